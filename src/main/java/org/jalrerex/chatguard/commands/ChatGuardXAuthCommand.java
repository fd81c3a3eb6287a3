/*
 * Prints a short credit block to any sender, with no permission check. Only a Player gets the
 * extra coloured line. fromLegacyText turns the colour-coded string into components, which are
 * wrapped in one TextComponent for spigot().sendMessage. Console senders see only the plain lines.
 */
package org.jalrerex.chatguard.commands;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatGuardXAuthCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        sender.sendMessage(" ");
        sender.sendMessage(ChatColor.AQUA + "ChatGuardX Plugin");
        sender.sendMessage(ChatColor.YELLOW + "Made by NovaWorks");
        sender.sendMessage(ChatColor.GRAY + "Click link below:");

        if (sender instanceof Player p) {

            p.spigot().sendMessage(
                    new TextComponent(
                            TextComponent.fromLegacyText(
                                    ChatColor.GREEN + "https://novaworks.example"
                            )
                    )
            );

        }

        // Trailing blank line that matches the leading spacer.
        sender.sendMessage(" ");

        return true;
    }
}
