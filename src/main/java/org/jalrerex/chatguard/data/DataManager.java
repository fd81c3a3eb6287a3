/*
 * Keeps chat-log lines both in memory and appended to logs/chatlog.txt under the plugin data
 * folder, and keeps per-player warning counts and last messages in memory only. Backups are YAML
 * files written from the in-memory list, so they hold exactly the entries added since the last
 * clear. The methods that touch the list or the log file are synchronized on the instance, because
 * chat listeners call addChatLog from asynchronous threads while the auto-backup timer runs on the
 * server thread.
 */
package org.jalrerex.chatguard.data;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

public class DataManager {

    /**
     * Entries added since the last clear, in arrival order; createBackup reads this list, not the
     * file on disk.
     */
    private final List<String> chatLogs = new ArrayList<>();

    /**
     * A player with no key has zero warnings, which getOrDefault covers.
     */
    private final Map<UUID, Integer> warnings = new HashMap<>();

    private final Map<UUID, String> lastMessage = new HashMap<>();

    private final JavaPlugin plugin;

    /**
     * The folders are created here already, so the log and backup writers find their parent
     * directories even if initialize is never called.
     */
    public DataManager(JavaPlugin plugin) {

        this.plugin = plugin;

        createFolders();
    }

    // CHAT LOG
    public synchronized void addChatLog(String player, String message) {

        // Each entry reads "[yyyy-MM-dd HH:mm:ss] player: message", and the same text goes to
        // memory and to the file.
        String log = "[" + time() + "] " + player + ": " + message;

        chatLogs.add(log);

        File logFile = new File(plugin.getDataFolder(), "logs/chatlog.txt");

        try {

            if (!logFile.getParentFile().exists())
                logFile.getParentFile().mkdirs();

            // The file is opened in append mode and closed after each entry, so every line reaches
            // the file at once and earlier lines stay; a write error is printed and the in-memory
            // entry is still kept.
            try (FileWriter fw = new FileWriter(logFile, true)) {

                fw.write(log + "\n");

            }

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public synchronized List<String> getChatLogs() {

        // A copy, so callers can go through it while chat threads keep logging.
        return new ArrayList<>(chatLogs);
    }

    public synchronized void clearChatLogs() {

        chatLogs.clear();

        File logFile = new File(plugin.getDataFolder(), "logs/chatlog.txt");

        // Opening without append truncates the file to empty. Unlike addChatLog this does not
        // create the logs folder first, so if the folder is gone the IOException is printed and
        // only the memory list is cleared.
        try (FileWriter fw = new FileWriter(logFile, false)) {

            fw.write("");

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    // WARNINGS
    public void addWarning(UUID uuid) {

        // The first warning stores 0 + 1 = 1, the next 2, and so on.
        warnings.put(uuid, warnings.getOrDefault(uuid, 0) + 1);
    }

    public int getWarnings(UUID uuid) {

        return warnings.getOrDefault(uuid, 0);
    }

    public void resetWarnings(UUID uuid) {

        // Removing the key makes getWarnings report 0 again.
        warnings.remove(uuid);
    }

    // LAST MESSAGE
    public void setLastMessage(UUID uuid, String msg) {

        lastMessage.put(uuid, msg);
    }

    public String getLastMessage(UUID uuid) {

        // A player with no stored message gets the literal text "None".
        return lastMessage.getOrDefault(uuid, "None");
    }

    // BACKUP SYSTEM
    public synchronized void createBackup(String admin) {

        File folder = new File(plugin.getDataFolder(), "backups");

        if (!folder.exists())
            folder.mkdirs();

        // Names have one-second resolution, so two backups in the same second target the same file
        // and the second overwrites the first.
        File file = new File(
                folder,
                "backup_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".yml");

        try (FileWriter writer = new FileWriter(file)) {

            writer.write("backup:\n");

            writer.write("  admin: " + admin + "\n");

            writer.write("  time: " + time() + "\n");

            writer.write("  total_messages: " + chatLogs.size() + "\n");

            writer.write("messages:\n");

            for (String log : chatLogs) {

                // Backslashes are doubled before quotes are escaped. In the other order the
                // backslash added before each quote would itself be doubled, and the quote would
                // then end the YAML string early.
                writer.write("  - \"" + log.replace("\\", "\\\\").replace("\"", "\\\"") + "\"\n");
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    // AUTO BACKUP
    public void startAutoBackup() {

        // Delay and period are both 12000 * 60 = 720000 server ticks, which is ten hours at the
        // normal 20 ticks per second; the task runs on the server thread.
        plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {

            // Held across both calls, so no entry is logged between the backup and the clear.
            synchronized (this) {

                // createBackup and clearChatLogs are synchronized themselves, and Java monitors
                // are reentrant, so taking the lock here first does not block them.
                createBackup("AUTO-SYSTEM");

                clearChatLogs();
            }

            plugin.getLogger().info(
                    "[ChatGuardX] Auto Backup Completed!");

        }, 12000 * 60, 12000 * 60);
    }

    // FOLDERS
    private void createFolders() {

        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // repeated calls are harmless.
        new File(plugin.getDataFolder(), "backups").mkdirs();

        new File(plugin.getDataFolder(), "logs").mkdirs();
    }

    // TIME
    private String time() {

        // A new formatter is made on each call. SimpleDateFormat instances are not thread-safe,
        // and this runs on asynchronous chat threads as well as on the server thread.
        return new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // INITIALIZE
    public void initialize() {

        // Repeats the folder creation done in the constructor, then prints the banner to the
        // plugin logger.
        createFolders();

        plugin.getLogger().info(
                "================================");

        plugin.getLogger().info(
                " ChatGuardX DataManager Loaded ");

        plugin.getLogger().info(
                " Backup System ENABLED ");

        plugin.getLogger().info(
                " Auto Backup READY ");

        plugin.getLogger().info(
                "================================");
    }
}
