/*
 * Replaces the join and quit broadcast lines with short colored "[+] name" and "[-] name" forms,
 * and records both events as SYSTEM entries in the DataManager chat log. When Discord is enabled
 * in the config, both events are also posted to the webhook. Joining players get a welcome
 * message; leaving ones do not.
 */
package org.jalrerex.chatguard.listener;

import org.jalrerex.chatguard.data.DataManager;
import org.jalrerex.chatguard.util.DiscordWebhook;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class JoinListener implements Listener {

    private final DataManager dataManager;

    private final JavaPlugin plugin;

    public JoinListener(
            DataManager dataManager,
            JavaPlugin plugin) {

        this.dataManager = dataManager;
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // Sets the line every player sees in place of the default join text: gray "[", green "+",
        // gray "] ", then the name in white.
        event.setJoinMessage(
                ChatColor.GRAY +
                        "["
                        + ChatColor.GREEN +
                        "+"
                        + ChatColor.GRAY +
                        "] " +
                        ChatColor.WHITE +
                        player.getName()
        );

        // Logged under the name SYSTEM, so the entry lands in the same log and backups as chat,
        // e.g. "[time] SYSTEM: name joined the server".
        dataManager.addChatLog(
                "SYSTEM",
                player.getName()
                        + " joined the server"
        );

        player.sendMessage(
                ChatColor.AQUA +
                        "Welcome "
                        + player.getName()
        );

        // The config is read on every join, so a change to discord.enabled in the loaded config
        // applies from the next join.
        if (plugin.getConfig().getBoolean("discord.enabled")) {

            String webhook =
                    plugin.getConfig().getString("discord.webhook-url");

            DiscordWebhook.send(
                    webhook,
                    "🟢 Player Joined: "
                            + player.getName());
        }

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {

        Player player = event.getPlayer();

        event.setQuitMessage(
                ChatColor.GRAY +
                        "["
                        + ChatColor.RED +
                        "-"
                        + ChatColor.GRAY +
                        "] " +
                        ChatColor.WHITE +
                        player.getName()
        );

        // Quit entries are logged the same way, so the log shows both ends of each session.
        dataManager.addChatLog(
                "SYSTEM",
                player.getName()
                        + " left the server"
        );

        if (plugin.getConfig().getBoolean("discord.enabled")) {

            String webhook =
                    plugin.getConfig().getString("discord.webhook-url");

            DiscordWebhook.send(
                    webhook,
                    "🔴 Player Left: "
                            + player.getName());
        }
    }
}
