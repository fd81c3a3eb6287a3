package org.jalrerex.chatguard.commands;

import java.util.Arrays;
import java.util.Date;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Puts a name on the server's NAME ban list and kicks the player if online. The next login is
 * refused by BanListener with the ban-system lines from config.
 */
public class BanCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("chatguard.ban")) {
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /ban <player> [reason]");
            return true;
        }

        // Offline names can be banned too; an online player is kicked below.
        Player target = Bukkit.getPlayer(args[0]);
        String name = target != null ? target.getName() : args[0];

        String reason = args.length > 1
                ? String.join(" ", Arrays.copyOfRange(args, 1, args.length))
                : "Banned by an operator";

        BanList banList = Bukkit.getBanList(BanList.Type.NAME);
        banList.addBan(name, reason, (Date) null, sender.getName());

        if (target != null)
            target.kickPlayer(ChatColor.RED + "You have been banned!\n" + ChatColor.GRAY + "Reason: " + reason);

        sender.sendMessage(ChatColor.GREEN + "Banned " + name + " for " + reason);

        Bukkit.broadcastMessage(
                ChatColor.DARK_GRAY + "[" + ChatColor.RED + "BAN" + ChatColor.DARK_GRAY + "] " +
                        ChatColor.YELLOW + name +
                        ChatColor.WHITE + " was banned by " +
                        sender.getName() +
                        ChatColor.GRAY + " (" + reason + ")"
        );

        return true;
    }
}
