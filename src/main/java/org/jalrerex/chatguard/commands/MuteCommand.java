/*
 * Mutes an online player for a set time. It checks permission and arguments, rejects a player who
 * is already muted, and parses the duration. It then stores an absolute expiry in MuteData and
 * notifies the target, the sender and the whole server. The expiry is the current epoch
 * milliseconds plus the parsed duration.
 */
package org.jalrerex.chatguard.commands;

import org.jalrerex.chatguard.data.MuteData;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MuteCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("chatguard.mute")) {
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        // At least three arguments are needed: player, time, and one or more reason words joined
        // by spaces.
        if (args.length < 3) {
            sender.sendMessage(ChatColor.RED + "Usage: /chatmute <player> <time> <reason>");
            sender.sendMessage(ChatColor.GRAY + "Example: /chatmute Steve 10m spam chat");
            return true;
        }

        // Bukkit.getPlayer only finds online players and may match a name prefix, so offline
        // players cannot be muted this way.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player not found.");
            return true;
        }

        String time = args[1];

        StringBuilder reasonBuilder = new StringBuilder();
        for (int i = 2; i < args.length; i++) {
            reasonBuilder.append(args[i]).append(" ");
        }
        String reason = reasonBuilder.toString().trim();

        // Already muted check
        if (MuteData.isMuted(target.getUniqueId())) {
            sender.sendMessage(ChatColor.YELLOW + "Player is already muted.");
            return true;
        }

        long duration = parseDuration(time);
        // Zero, negative, unknown-suffix and non-numeric times all arrive here as values of zero
        // or below.
        if (duration <= 0) {
            sender.sendMessage(ChatColor.RED + "Invalid time format! Use: 10m, 1h, 1d");
            return true;
        }

        // ===== SAVE DATA =====
        MuteData.mute(
                target.getUniqueId(),
                target.getName(),
                reason,
                sender.getName(),
                System.currentTimeMillis() + duration
        );

        // ===== MESSAGE TO PLAYER =====
        target.sendMessage(ChatColor.RED + "You have been muted!");
        target.sendMessage(ChatColor.GRAY + "Reason: " + ChatColor.WHITE + reason);
        // The time is echoed exactly as typed, not normalised from the parsed milliseconds.
        target.sendMessage(ChatColor.GRAY + "Duration: " + ChatColor.WHITE + time);

        // ===== MESSAGE TO SENDER =====
        sender.sendMessage(ChatColor.GREEN + "Muted " + target.getName() + " for " + time);

        // ===== BROADCAST =====
        Bukkit.broadcastMessage(
                ChatColor.DARK_GRAY + "[" + ChatColor.RED + "MUTE" + ChatColor.DARK_GRAY + "] " +
                        ChatColor.YELLOW + target.getName() +
                        ChatColor.WHITE + " was muted by " +
                        sender.getName() +
                        ChatColor.GRAY + " (" + time + ")"
        );

        return true;
    }

    /**
     * Converts a count with suffix m, h or d to milliseconds: "10m" gives 600000, "1h" gives
     * 3600000, "2d" gives 172800000. replace strips every occurrence of the letter, not just the
     * trailing one. A non-number throws NumberFormatException, which is caught, and any other
     * suffix such as "30s" falls through; both return -1.
     */
    private long parseDuration(String time) {
        try {
            if (time.endsWith("m"))
                return Long.parseLong(time.replace("m", "")) * 60L * 1000L;

            if (time.endsWith("h"))
                return Long.parseLong(time.replace("h", "")) * 60L * 60L * 1000L;

            if (time.endsWith("d"))
                return Long.parseLong(time.replace("d", "")) * 24L * 60L * 60L * 1000L;

        } catch (Exception ignored) {}

        return -1;
    }
}
