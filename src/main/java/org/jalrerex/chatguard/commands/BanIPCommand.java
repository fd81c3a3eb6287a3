/*
 * Handles /banip. After the permission and argument checks, it turns the target into an address,
 * adds that address to the server's IP ban list with no expiry and the sender as source, kicks
 * each online player connected from it, and broadcasts the ban. The private address helper gives
 * the textual host address, and that same form is used for the ban entry and for matching online
 * players.
 */
package org.jalrerex.chatguard.commands;

import java.util.ArrayList;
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
 * Bans an address: an online player's name stands for that player's address, anything else is
 * taken as the address itself. The server refuses later logins from it.
 */
public class BanIPCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("chatguard.banip")) {
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /banip <player|address> [reason]");
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        // An online player's name wins over a literal address, while an offline name such as Bob
        // is banned as the text Bob.
        String address = target != null ? address(target) : args[0];

        // Words after the target are rejoined with single spaces, and with none a default reason
        // is used.
        String reason = args.length > 1
                ? String.join(" ", Arrays.copyOfRange(args, 1, args.length))
                : "Banned by an operator";

        BanList banList = Bukkit.getBanList(BanList.Type.IP);
        banList.addBan(address, reason, (Date) null, sender.getName());

        // A copy, because each kick takes a player out of the online list.
        for (Player player : new ArrayList<>(Bukkit.getOnlinePlayers())) {
            // Matching is by exact string equality, so a typed address only catches players whose
            // getHostAddress text is identical.
            if (address.equals(address(player)))
                player.kickPlayer(ChatColor.RED + "Your IP has been banned!\n" + ChatColor.GRAY + "Reason: " + reason);
        }

        sender.sendMessage(ChatColor.GREEN + "Banned IP " + address + " for " + reason);

        Bukkit.broadcastMessage(
                ChatColor.DARK_GRAY + "[" + ChatColor.RED + "BAN-IP" + ChatColor.DARK_GRAY + "] " +
                        ChatColor.YELLOW + (target != null ? target.getName() : address) +
                        ChatColor.WHITE + " was IP banned by " +
                        sender.getName() +
                        ChatColor.GRAY + " (" + reason + ")"
        );

        return true;
    }

    private String address(Player player) {
        return player.getAddress().getAddress().getHostAddress();
    }
}
