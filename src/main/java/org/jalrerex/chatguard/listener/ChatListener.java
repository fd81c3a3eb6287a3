/*
 * Checks each chat message against a fixed chain of filters and, if it passes, sends the message
 * itself instead of letting normal chat deliver it. The order is: chat switch, mute file,
 * per-player cooldown, word limit, caps share, blacklist words, blocked links. The first failure
 * cancels the event, tells the sender why and stops. A passing message gets emoji replacements, is
 * formatted from the config and sent to each online player, then goes to a Discord webhook when
 * enabled and into the DataManager chat log. Settings are read from the config on every message.
 */
package org.jalrerex.chatguard.listener;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.jalrerex.chatguard.ChatGuardX;
import org.jalrerex.chatguard.data.MuteData;
import org.jalrerex.chatguard.util.DiscordWebhook;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatListener implements Listener {

    private final JavaPlugin plugin;

    /**
     * AsyncChatEvent fires off the server thread, so this map is concurrent. It holds the time of
     * each player's last message that passed the cooldown.
     */
    private final Map<UUID, Long> cooldown = new ConcurrentHashMap<>();

    public ChatListener(
            JavaPlugin plugin
    ) {
        this.plugin = plugin;
    }

    /**
     * LOWEST priority runs this handler before other listeners, so its cancellations are already
     * in place when they see the event.
     */
    @EventHandler(
            priority = EventPriority.LOWEST
    )

    public void onChat(
            AsyncChatEvent event
    ) {

        Player player =
                event.getPlayer();

        FileConfiguration config =
                plugin.getConfig();

        // Plain-text serialization drops all formatting, so the filters see only the characters
        // typed.
        String message =
                PlainTextComponentSerializer
                        .plainText()
                        .serialize(
                                event.message()
                        );

        // CHAT DISABLED
        if (!config.getBoolean(
                "chat.enabled")) {

            event.setCancelled(true);

            player.sendMessage(
                    color(
                            "&cChat is currently disabled!"
                    )
            );

            return;
        }

        // GLOBAL MUTE FILE
        if (MuteData.isMuted(
                player.getUniqueId())) {

            event.setCancelled(true);

            player.sendMessage(
                    color(
                            "&cYou are muted from chat!"
                    )
            );

            return;
        }

        long now =
                System.currentTimeMillis();

        // A player with no entry gets 0, so the first message always passes the cooldown.
        long last =
                cooldown.getOrDefault(
                        player.getUniqueId(),
                        0L
                );

        // A missing setting reads as 0, which disables the cooldown. Example: with 2000 ms, a last
        // message at 10000 and now 11500, the gap of 1500 is below 2000 and the message is
        // blocked.
        long cooldownTime =
                config.getLong(
                        "limits.spam-cooldown-ms"
                );

        if (now - last < cooldownTime) {

            event.setCancelled(true);

            player.sendMessage(
                    color(
                            "&cPlease slow down!"
                    )
            );

            return;
        }

        // The stamp is set only after the cooldown passes, so blocked attempts do not extend the
        // wait. It is set before the later filters, though, so a message rejected for length, caps
        // or words still starts a new cooldown.
        cooldown.put(
                player.getUniqueId(),
                now
        );

        int maxWords =
                config.getInt(
                        "limits.max-words",
                        20
                );

        // Splitting on single spaces counts empty pieces, so "a  b" with two spaces gives three
        // words.
        if (message.split(" ")
                .length > maxWords) {

            event.setCancelled(true);

            player.sendMessage(
                    color(
                            "&cMessage too long! Max "
                                    + maxWords +
                                    " words allowed."
                    )
            );

            return;
        }

        int upper = 0;
        int letters = 0;

        // Only letters are counted, so digits, spaces and symbols affect neither total.
        for (char c :
                message.toCharArray()) {

            if (Character
                    .isLetter(c)) {

                letters++;

                if (Character
                        .isUpperCase(c)) {

                    upper++;
                }
            }
        }

        // Messages with five letters or fewer skip the caps check. With 6 letters, 5 of them upper
        // case, the share is 5 * 100.0 / 6 = 83.3, at or above the default 70, so the message is
        // blocked.
        if (letters > 5) {

            double percent =
                    (upper * 100.0)
                            / letters;

            double limit =
                    config.getDouble(
                            "limits.max-caps-percent",
                            70.0
                    );

            if (percent >= limit) {

                event.setCancelled(true);

                player.sendMessage(
                        color(
                                "&cToo many CAPS!"
                        )
                );

                return;
            }
        }

        // BLACKLIST
        for (String word :
                config.getStringList(
                        "filters.blacklist-words"
                )) {

            // The match is a case-insensitive substring, so an entry also matches inside longer
            // words.
            if (message
                    .toLowerCase()
                    .contains(word.toLowerCase())) {

                event.setCancelled(true);

                player.sendMessage(
                        color(
                                "&cBlocked word detected!"
                        )
                );

                return;
            }
        }

        // LINKS
        for (String link :
                config.getStringList(
                        "filters.blocked-links"
                )) {

            if (message
                    .toLowerCase()
                    .contains(link.toLowerCase())) {

                event.setCancelled(true);

                player.sendMessage(
                        color(
                                "&cLinks are not allowed!"
                        )
                );

                return;
            }
        }

        // EMOJIS
        if (config.getConfigurationSection(
                "emojis") != null) {

            // Only top-level keys of the emojis section are used. Each occurrence of a key's text
            // is replaced literally by its value, in the order the keys come back.
            for (String key :

                    config.getConfigurationSection(
                            "emojis")
                            .getKeys(false)) {

                String value =
                        config.getString(
                                "emojis." + key
                        );

                if (value != null) {

                    message =
                            message.replace(
                                    key,
                                    value
                            );
                }
            }
        }

        // Placeholders are filled after emoji replacement, so the broadcast shows the replaced
        // text.
        String format =
                config.getString(
                        "chat.format"
                );

        if (format != null) {

            format =
                    format.replace(
                            "{player}",
                            player.getName()
                    );

            format =
                    format.replace(
                            "{message}",
                            message
                    );
        }

        // The original event is always cancelled here, and the formatted line is sent to each
        // online player directly, so normal chat delivery never shows the message.
        event.setCancelled(true);

        for (Player p :
                plugin.getServer()
                        .getOnlinePlayers()) {

            // color runs after the player's text is inserted, so an "&" typed by the player also
            // becomes a color code.
            p.sendMessage(
                    color(format)
            );
        }

        // DISCORD
        if (config.getBoolean(
                "discord.enabled")) {

            String url =
                    config.getString(
                            "discord.webhook-url"
                    );

            if (url != null &&
                    !url.isEmpty()) {

                // The webhook gets the text after emoji replacement, without the chat format or
                // color codes.
                DiscordWebhook.send(

                        url,

                        player.getName()
                                + ": "
                                + message

                );
            }
        }

        // The log entry is added only when the plugin is the ChatGuardX main class. addChatLog is
        // synchronized, so a call from this async thread is serialized with the backup task.
        if (plugin.getServer()
                .getPluginManager()
                .getPlugin("ChatGuardX") != null) {

            if (plugin instanceof ChatGuardX guard) {

                guard.getDataManager()
                        .addChatLog(

                                player.getName(),
                                message

                        );
            }
        }

    }

    private String color(String msg) {

        // Replaces each "&" with the section sign that the client reads as a color or format code.
        return msg.replace(
                "&",
                "§"
        );
    }

}
