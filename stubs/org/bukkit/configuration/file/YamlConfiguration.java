/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<?, ?> root) {
        super(root);
    }

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists())
            return new YamlConfiguration(Map.of());
        try {
            Map<?, ?> root = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            return new YamlConfiguration(root == null ? Map.of() : root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
