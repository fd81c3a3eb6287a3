/*
 * Stores one mute per player as a small YAML-like text file named by UUID under
 * plugins/ChatGuardX/mutes, resolved against the server's working directory. mute writes the file.
 * isMuted reads it back and deletes it once the expiry time in milliseconds has passed, and unmute
 * deletes it directly. Nothing is kept in memory, so every check reads the disk.
 */
package org.jalrerex.chatguard.data;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

public class MuteData {

    private static final File FOLDER =
            new File("plugins/ChatGuardX/mutes");

    public static void mute(
            UUID uuid,
            String player,
            String reason,
            String by,
            long expiryTime) {

        try {

            if (!FOLDER.exists())
                FOLDER.mkdirs();

            File file = new File(
                    FOLDER,
                    uuid + ".yml");

            // A FileWriter without append replaces any earlier file, so muting a player again
            // overwrites the reason, author and expiry.
            FileWriter writer =
                    new FileWriter(file);

            writer.write("player: " + player + "\n");
            writer.write("reason: " + reason + "\n");
            writer.write("by: " + by + "\n");
            writer.write("created: " + System.currentTimeMillis() + "\n");
            writer.write("expires: " + expiryTime + "\n");

            writer.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static boolean isMuted(UUID uuid) {

        File file = new File(
                FOLDER,
                uuid + ".yml");

        if (!file.exists())
            return false;

        try {

            List<String> lines =
                    Files.readAllLines(
                            file.toPath());

            for (String line : lines) {

                if (line.startsWith("expires:")) {

                    // For "expires: 1700", splitting at ":" gives " 1700", which trims to 1700.
                    long expires = Long.parseLong(
                            line.split(":")[1].trim());

                    // With expires 1000 and the clock at 1001 the mute is over: the file is
                    // removed and the player may chat again.
                    if (System.currentTimeMillis() > expires) {

                        file.delete();
                        return false;
                    }
                }
            }

            // A file with no expires line counts as a mute with no end.
            return true;

        } catch (Exception e) {

            // An unreadable file, or an expiry that is not a number, also counts as muted.
            return true;
        }
    }

    public static void unmute(UUID uuid) {

        File file = new File(
                FOLDER,
                uuid + ".yml");

        if (file.exists())
            file.delete();
    }
}
