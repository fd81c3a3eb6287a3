/*
 * Opens a 54-slot chest inventory with one item per file in the plugin's backups folder, or a
 * single barrier item when there are none. Only players holding chatguard.backupview can open it.
 * The constructor creates the folder, so the listing normally finds a directory.
 */
package org.jalrerex.chatguard.commands;

import java.io.File;

import org.jalrerex.chatguard.gui.BackupItem;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BackupViewCommand implements CommandExecutor {

    private final File backupFolder;

    public BackupViewCommand(File pluginFolder) {

        this.backupFolder = new File(pluginFolder, "backups");

        if (!backupFolder.exists()) {
            backupFolder.mkdirs();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        if (!player.hasPermission("chatguard.backupview")) {
            player.sendMessage(ChatColor.RED + "No permission!");
            return true;
        }

        Inventory gui = Bukkit.createInventory(
                null,
                54,
                ChatColor.DARK_GRAY + "Chat Backups"
        );

        // listFiles returns null if the path is not a directory or cannot be read, and gives no
        // ordering guarantee, so item order may vary between runs.
        File[] files = backupFolder.listFiles();

        if (files != null && files.length > 0) {

            // The loop is capped at 54, the inventory size, so files past the 54th are not shown;
            // addItem fills the first free slot each time.
            for (int i = 0; i < files.length && i < 54; i++) {

                // BackupGUIListener finds the file again from the name that BackupItem gives.
                gui.addItem(BackupItem.create(files[i]));
            }

        } else {

            // Slot 22 is the third row, fifth column of the 9-wide grid, near the middle of the
            // six rows.
            ItemStack empty = new ItemStack(Material.BARRIER);
            ItemMeta meta = empty.getItemMeta();

            meta.setDisplayName(ChatColor.RED + "No Backups Found");
            empty.setItemMeta(meta);

            gui.setItem(22, empty);
        }

        player.openInventory(gui);
        return true;
    }
}
