/*
 * Writes the current chat log to a timestamped YAML-style file. The file has a header with admin,
 * reason, time and message count, then one quoted list entry per message. The command path checks
 * chatguard.backup and reports the boolean from createBackup. createAutoBackup uses the same
 * writer with "SYSTEM" as admin.
 */
package org.jalrerex.chatguard.commands;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jalrerex.chatguard.data.DataManager;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ChatBackupCommand implements CommandExecutor {

    private final DataManager dataManager;

    public ChatBackupCommand(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args
    ) {

        if (!sender.hasPermission("chatguard.backup")) {
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        if (!createBackup(sender.getName(), args)) {
            sender.sendMessage(ChatColor.RED + "Chat backup failed!");
            return true;
        }

        sender.sendMessage(ChatColor.GREEN + "Chat backup created successfully!");
        return true;
    }

    // ================= MANUAL BACKUP =================
    public boolean createBackup(String admin, String[] args) {

        // Arguments are joined with single spaces and trimmed; for example ["spam", "raid"]
        // becomes "spam raid". Null or empty args keep the default.
        String reason = "Manual Backup";

        if (args != null && args.length > 0) {

            StringBuilder sb = new StringBuilder();

            for (String s : args)
                sb.append(s).append(" ");

            reason = sb.toString().trim();
        }

        try {

            // This relative path resolves against the server's working directory, not
            // getDataFolder(). It matches the folder BackupViewCommand lists only when the data
            // folder is plugins/ChatGuardX.
            File folder = new File("plugins/ChatGuardX/backups");

            if (!folder.exists())
                folder.mkdirs();

            // Names have one-second resolution, so two backups in the same second share a name;
            // FileWriter without append overwrites the earlier one.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());

            File file = new File(folder, time + ".yml");

            // One copy of the log serves the count and the list, so the two always match.
            List<String> logs = dataManager.getChatLogs();

            // Try-with-resources closes the writer even if a write throws; the IOException then
            // reaches the catch below and the method returns false.
            try (FileWriter writer = new FileWriter(file)) {

                writer.write("backup:\n");
                writer.write("  admin: " + admin + "\n");
                writer.write("  reason: " + reason + "\n");
                writer.write("  time: " + time + "\n");
                writer.write("  total_messages: " + logs.size() + "\n\n");

                writer.write("messages:\n");

                // Example: a log entry a\b "hi" is written as - "a\\b 'hi'".
                for (String log : logs) {

                    // prevent YAML break: a backslash would start an escape inside the quotes
                    writer.write("  - \"" + log.replace("\\", "\\\\").replace("\"", "'") + "\"\n");
                }
            }

            return true;

        } catch (IOException e) {
            // On failure the stack trace goes to stderr, and the command caller tells the sender
            // the backup failed.
            e.printStackTrace();
            return false;
        }
    }

    // ================= AUTO BACKUP =================
    public void createAutoBackup() {
        // The two words become the reason "Auto Backup"; the success flag is discarded.
        createBackup("SYSTEM", new String[]{"Auto", "Backup"});
    }
}
