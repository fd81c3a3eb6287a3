package org.jalrerex.chatguard.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Logger;

/**
 * Posts a line to a Discord webhook as {"content": "..."}. The request runs off the calling thread,
 * and a failure, such as an empty or bad URL or a refused connection, is logged, never thrown.
 */
public class DiscordWebhook {

    private static final Logger LOGGER = Logger.getLogger("ChatGuardX");

    public static void send(String url, String content) {

        CompletableFuture.runAsync(() -> {

            try {

                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setDoOutput(true);

                try (OutputStream out = connection.getOutputStream()) {
                    out.write(("{\"content\": \"" + escape(content) + "\"}")
                            .getBytes(StandardCharsets.UTF_8));
                }

                int code = connection.getResponseCode();

                if (code >= 300)
                    LOGGER.warning("Discord webhook answered " + code);

                connection.disconnect();

            } catch (Exception e) {

                LOGGER.warning("Discord webhook failed: " + e);
            }
        });
    }

    // JSON string escaping: quotes, backslashes and control characters.
    private static String escape(String text) {

        StringBuilder sb = new StringBuilder();

        for (char c : text.toCharArray()) {

            if (c == '"' || c == '\\')
                sb.append('\\').append(c);
            else if (c < 0x20)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }

        return sb.toString();
    }
}
