package org.jalrerex.chatguard.commands;

import org.jalrerex.chatguard.ChatGuardX;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Reads config.yml again. The listeners ask the plugin for its config on every event, so the new
 * values apply at once.
 */
public class ReloadCommand implements CommandExecutor {

    private final ChatGuardX plugin;

    public ReloadCommand(ChatGuardX plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("chatguard.reload")) {
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        plugin.reloadConfig();

        sender.sendMessage(ChatColor.GREEN + "ChatGuardX config reloaded.");
        return true;
    }
}
