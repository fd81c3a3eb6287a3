package org.jalrerex.chatguard.gui;

import java.util.List;

import org.jalrerex.chatguard.data.DataManager;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Shows the chat log as paper items in a 54-slot chest view, each named by its log entry. With
 * more than 54 entries only the newest 54 are shown.
 */
public class ChatHistoryGUI {

    private final DataManager dataManager;

    public ChatHistoryGUI(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void open(Player player) {

        Inventory gui = Bukkit.createInventory(
                null,
                54,
                ChatColor.DARK_GRAY + "Chat History"
        );

        List<String> logs = dataManager.getChatLogs();

        for (String log : logs.subList(Math.max(0, logs.size() - 54), logs.size())) {

            ItemStack item = new ItemStack(Material.PAPER);
            ItemMeta meta = item.getItemMeta();

            meta.setDisplayName(log);

            item.setItemMeta(meta);
            gui.addItem(item);
        }

        player.openInventory(gui);
    }
}
