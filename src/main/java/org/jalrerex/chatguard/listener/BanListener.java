/*
 * Turns away logins of players on the server's name ban list, showing a three-line message taken
 * from the ChatGuardX config. The ban entry only decides whether to refuse the login; its reason
 * and expiry are not read.
 */
package org.jalrerex.chatguard.listener;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class BanListener implements Listener {

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {

        Player player = event.getPlayer();

        BanList banList = Bukkit.getBanList(BanList.Type.NAME);

        BanEntry ban = banList.getBanEntry(player.getName());

        if (ban != null) {

            FileConfiguration config =
                    Bukkit.getPluginManager()
                            .getPlugin("ChatGuardX")
                            .getConfig();

            String discord =
                    config.getString("ban-system.discord-link");

            // Color codes are converted before {discord} is filled in, so an "&" inside the link
            // stays as written.
            String line1 =
                    color(config.getString("ban-system.ban-message.line1"))
                            .replace("{discord}", discord);

            String line2 =
                    color(config.getString("ban-system.ban-message.line2"))
                            .replace("{discord}", discord);

            String line3 =
                    color(config.getString("ban-system.ban-message.line3"))
                            .replace("{discord}", discord);

            // The three lines are joined with newlines, and KICK_BANNED refuses the login before
            // the player enters.
            event.disallow(
                    PlayerLoginEvent.Result.KICK_BANNED,
                    line1 + "\n" + line2 + "\n" + line3
            );
        }
    }

    private String color(String msg) {

        // Every "&" becomes the section sign, so "&cBanned" turns into the red color code followed
        // by "Banned".
        return msg.replace("&", "§");
    }
}
