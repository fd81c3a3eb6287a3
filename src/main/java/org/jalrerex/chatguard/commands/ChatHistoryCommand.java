/*
 * Opens a chat history GUI, backed by the shared DataManager, for the player who runs it;
 * non-player senders get a refusal. No permission is checked here.
 */
package org.jalrerex.chatguard.commands;

import org.jalrerex.chatguard.data.DataManager;
import org.jalrerex.chatguard.gui.ChatHistoryGUI;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatHistoryCommand implements CommandExecutor {

    private final DataManager dataManager;

    public ChatHistoryCommand(DataManager dm) {
        this.dataManager = dm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (sender instanceof Player p) {
            // A new GUI object is built for every invocation instead of being reused.
            new ChatHistoryGUI(dataManager).open(p);
        } else {
            sender.sendMessage("Only players can use this command.");
        }

        return true;
    }
}
