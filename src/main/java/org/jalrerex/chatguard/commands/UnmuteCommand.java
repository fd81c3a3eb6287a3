/*
 * Lifts a mute from an online player. It requires chatguard.unmute, resolves the player, confirms
 * MuteData reports them muted, removes the entry, then notifies the target, the sender and the
 * server.
 */
package org.jalrerex.chatguard.commands;

import java.util.UUID;

import org.jalrerex.chatguard.data.MuteData;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnmuteCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("chatguard.unmute")) {
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /chatunmute <player>");
            return true;
        }

        // Lookup covers online players only, so a muted player who has logged off cannot be
        // unmuted through this command.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return true;
        }

        UUID uuid = target.getUniqueId();

        // Without this check the broadcast would announce an unmute that changed nothing.
        if (!MuteData.isMuted(uuid)) {
            sender.sendMessage(ChatColor.YELLOW + "Player is not muted.");
            return true;
        }

        // ===== REMOVE MUTE =====
        MuteData.unmute(uuid);

        // ===== MESSAGES =====
        target.sendMessage(ChatColor.GREEN + "You have been unmuted!");
        sender.sendMessage(ChatColor.GREEN + "Unmuted " + target.getName());

        // ===== BROADCAST =====
        Bukkit.broadcastMessage(
                ChatColor.DARK_GRAY + "[" + ChatColor.GREEN + "UNMUTE" + ChatColor.DARK_GRAY + "] " +
                        ChatColor.YELLOW + target.getName() +
                        ChatColor.WHITE + " was unmuted by " +
                        sender.getName()
        );

        return true;
    }
}
