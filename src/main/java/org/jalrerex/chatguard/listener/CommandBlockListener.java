package org.jalrerex.chatguard.listener;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Blocks listed commands for players who are neither operators nor holders of
 * chatguard.blockbypass.
 */
public class CommandBlockListener implements Listener {

    private final JavaPlugin plugin;

    public CommandBlockListener(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {

        // The message keeps its leading slash, so config entries must include it, e.g. "/pl". Only
        // the first word is compared, so "/pl" does not block "/plugins", but it does block
        // "/bukkit:pl" because a plugin namespace is dropped first.
        String raw = event.getMessage().toLowerCase();

        // extract base command
        String cmd = raw.split(" ")[0];

        if (cmd.contains(":"))
            cmd = "/" + cmd.substring(cmd.indexOf(':') + 1);

        if (!plugin.getConfig().getBoolean("blocked-commands.enabled")) {
            return;
        }

        // OPERATORS FULL ACCESS
        if (event.getPlayer().isOp()) {
            return;
        }

        // BYPASS PERMISSION
        if (event.getPlayer().hasPermission("chatguard.blockbypass")) {
            return;
        }

        List<String> blocked = plugin.getConfig().getStringList("blocked-commands.commands");

        for (String blockedCmd : blocked) {

            // Entries are trimmed and lowercased, so spacing and case in config do not matter.
            String clean = blockedCmd.toLowerCase().trim();

            if (cmd.equals(clean)) {

                event.setCancelled(true);

                event.getPlayer().sendMessage(
                        ChatColor.RED + "This command is blocked!"
                );

                return;
            }
        }
    }
}
