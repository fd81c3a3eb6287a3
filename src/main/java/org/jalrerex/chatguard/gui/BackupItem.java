/*
 * Builds the paper icon shown for one backup file. Its yellow display name is the file name, which
 * BackupGUIListener strips back to find the file, and its lore gives a click hint and the file
 * size.
 */
package org.jalrerex.chatguard.gui;

import java.io.File;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BackupItem {

    public static ItemStack create(File file) {

        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(
                ChatColor.YELLOW + file.getName());

        // File.length returns 0 for a missing file, so the size then reads "0 bytes".
        meta.setLore(Arrays.asList(

                ChatColor.GRAY + "Click to view backup",

                ChatColor.DARK_GRAY +
                        "Size: " +
                        file.length() +
                        " bytes"));

        item.setItemMeta(meta);

        return item;
    }
}
