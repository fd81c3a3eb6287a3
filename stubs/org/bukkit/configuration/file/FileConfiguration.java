/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

/** Values are read by dotted path, e.g. "chat.format", from the maps that SnakeYAML loaded. */
public abstract class FileConfiguration {

    private final Map<?, ?> root;

    protected FileConfiguration(Map<?, ?> root) {
        this.root = root;
    }

    /**
     * Bukkit's get falls back to defaults set on the configuration, but this stub never does.
     */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map))
                return null;
            value = map.get(key);
        }
        return value;
    }

    private static Set<String> keys(Map<?, ?> map) {
        Set<String> keys = new LinkedHashSet<>();
        map.keySet().forEach(key -> keys.add(String.valueOf(key)));
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        // The section's getKeys ignores deep and lists only direct keys, unlike Bukkit, where true
        // also lists nested paths.
        return get(path) instanceof Map<?, ?> map ? deep -> keys(map) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public long getLong(String path) {
        return get(path) instanceof Number value ? value.longValue() : 0L;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values)
            values.stream().filter(value -> value != null).forEach(value -> list.add(value.toString()));
        return list;
    }
}
