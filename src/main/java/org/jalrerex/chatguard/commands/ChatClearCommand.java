/*
 * Clears the stored chat log and records one SYSTEM entry naming the admin and reason. It then
 * broadcasts 150 blank lines so earlier messages scroll out of view, followed by a framed notice.
 * Requires chatguard.chatclear.
 */
package org.jalrerex.chatguard.commands;

import org.jalrerex.chatguard.data.DataManager;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ChatClearCommand implements CommandExecutor {

    private final DataManager dataManager;

    public ChatClearCommand(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("chatguard.chatclear")) {
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        String admin = sender.getName();

        String reason = "Manual Chat Clear";

        // Reason words are joined with spaces and trimmed; with no arguments, "Manual Chat Clear"
        // is used.
        if (args.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : args)
                sb.append(s).append(" ");
            reason = sb.toString().trim();
        }

        // The log is cleared first, so this entry is the one that stays in it.
        dataManager.clearChatLogs();

        dataManager.addChatLog(
                "SYSTEM",
                "Chat cleared by " + admin + " | Reason: " + reason
        );

        // 150 blank lines push prior chat out of each client's visible chat window; the messages
        // are hidden, not removed client-side.
        for (int i = 0; i < 150; i++) {
            Bukkit.broadcastMessage(" ");
        }

        Bukkit.broadcastMessage(ChatColor.GRAY + "--------------------------------");
        Bukkit.broadcastMessage(ChatColor.AQUA + "Chat cleared by " + ChatColor.YELLOW + admin);
        Bukkit.broadcastMessage(ChatColor.GRAY + "Reason: " + ChatColor.WHITE + reason);
        Bukkit.broadcastMessage(ChatColor.GREEN + "Chat log saved in system memory.");
        Bukkit.broadcastMessage(ChatColor.GRAY + "--------------------------------");

        return true;
    }
}
