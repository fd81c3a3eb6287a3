/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Here setServer replaces any earlier server, unlike Bukkit, which throws once a server is
     * already set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static BanList getBanList(BanList.Type type) {
        return server.getBanList(type);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }
}
