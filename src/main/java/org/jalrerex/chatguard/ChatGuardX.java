/*
 * Bukkit plugin entry point that, on enable, writes the default config, builds one DataManager,
 * initializes it and starts its automatic backups, then wires up the command executors and event
 * listeners. The single DataManager is passed into the clear, backup and history commands and the
 * join listener, and is exposed through getDataManager. The backup view command and the backup GUI
 * listener get the plugin data folder instead.
 */
package org.jalrerex.chatguard;

import org.jalrerex.chatguard.commands.BackupViewCommand;
import org.jalrerex.chatguard.commands.BanCommand;
import org.jalrerex.chatguard.commands.BanIPCommand;
import org.jalrerex.chatguard.commands.ChatBackupCommand;
import org.jalrerex.chatguard.commands.ChatClearCommand;
import org.jalrerex.chatguard.commands.ChatGuardXAuthCommand;
import org.jalrerex.chatguard.commands.ChatHistoryCommand;
import org.jalrerex.chatguard.commands.MuteCommand;
import org.jalrerex.chatguard.commands.ReloadCommand;
import org.jalrerex.chatguard.commands.UnmuteCommand;
import org.jalrerex.chatguard.data.DataManager;
import org.jalrerex.chatguard.gui.BackupGUIListener;
import org.jalrerex.chatguard.listener.BanListener;
import org.jalrerex.chatguard.listener.ChatListener;
import org.jalrerex.chatguard.listener.CommandBlockListener;
import org.jalrerex.chatguard.listener.JoinListener;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatGuardX extends JavaPlugin {

    /**
     * Stays null until onEnable runs, so getDataManager returns null before the plugin is enabled.
     */
    private DataManager dataManager;

    @Override
    public void onEnable() {

        saveDefaultConfig();

        // The manager is created and started before registerCommands and the listeners because
        // several of them receive it in their constructors; done later, they would capture null.
        dataManager = new DataManager(this);
        dataManager.initialize();
        dataManager.startAutoBackup();

        registerCommands();

        // ================= LISTENERS =================
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        getServer().getPluginManager().registerEvents(new JoinListener(dataManager, this), this);

        getServer().getPluginManager().registerEvents(new CommandBlockListener(this), this);

        // This listener and BackupViewCommand both get the plugin data folder; BackupViewCommand
        // resolves its "backups" subfolder itself.
        getServer().getPluginManager().registerEvents(
                new BackupGUIListener(getDataFolder()),
                this
        );

        getServer().getPluginManager().registerEvents(new BanListener(), this);

        getLogger().info("ChatGuardX ENABLED SUCCESSFULLY");
    }

    /**
     * getCommand returns null for a name the plugin descriptor does not declare, so each lookup is
     * checked first; an undeclared command is skipped instead of throwing a NullPointerException
     * during enable.
     */
    private void registerCommands() {

        if (getCommand("chatmute") != null)
            getCommand("chatmute").setExecutor(new MuteCommand());

        if (getCommand("chatunmute") != null)
            getCommand("chatunmute").setExecutor(new UnmuteCommand());

        if (getCommand("chatclear") != null)
            getCommand("chatclear").setExecutor(new ChatClearCommand(dataManager));

        if (getCommand("chatbackup") != null)
            getCommand("chatbackup").setExecutor(new ChatBackupCommand(dataManager));

        if (getCommand("chatguardxreload") != null)
            getCommand("chatguardxreload").setExecutor(new ReloadCommand(this));

        if (getCommand("chatguardxauth") != null)
            getCommand("chatguardxauth").setExecutor(new ChatGuardXAuthCommand());

        if (getCommand("backupview") != null)
            getCommand("backupview").setExecutor(new BackupViewCommand(getDataFolder()));

        if (getCommand("ban") != null)
            getCommand("ban").setExecutor(new BanCommand());

        if (getCommand("banip") != null)
            getCommand("banip").setExecutor(new BanIPCommand());

        if (getCommand("chathistory") != null)
            getCommand("chathistory").setExecutor(new ChatHistoryCommand(dataManager));
    }

    @Override
    public void onDisable() {
        getLogger().info("ChatGuardX DISABLED");
    }

    /**
     * Returns the instance shared with the commands and listeners, not a copy.
     */
    public DataManager getDataManager() {
        return dataManager;
    }
}
