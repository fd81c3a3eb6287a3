/*
 * Handles clicks in any inventory whose title contains "Chat Backups". The click is cancelled, the
 * clicked item's display name is taken as a file name in the backups folder, and that file is sent
 * line by line to the clicker as chat messages. It relies on items built by BackupItem, whose
 * display name is the colored file name.
 */
package org.jalrerex.chatguard.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class BackupGUIListener implements Listener {

    private final File backupFolder;

    public BackupGUIListener(File pluginFolder) {

        this.backupFolder =
                new File(pluginFolder, "backups");
    }

    @EventHandler

    public void onClick(InventoryClickEvent event) {

        // The title is matched by substring, so any inventory whose title contains this text is
        // handled.
        if (!event.getView().getTitle().contains("Chat Backups"))
            return;

        // The event is cancelled before the null check, so no click in this view moves items,
        // including clicks on empty slots.
        event.setCancelled(true);

        if (event.getCurrentItem() == null)
            return;

        // Stripping color codes removes the yellow prefix that BackupItem adds, leaving the bare
        // file name.
        String fileName =
                ChatColor.stripColor(
                        event.getCurrentItem()
                                .getItemMeta()
                                .getDisplayName());

        // A name containing a path separator gives a parent other than backupFolder, so the check
        // below refuses it.
        File file =
                new File(backupFolder, fileName);

        // only files directly inside the backup folder may be shown
        if (!file.exists() || !backupFolder.equals(file.getParentFile()))
            return;

        try (BufferedReader reader =
                     new BufferedReader(
                             new FileReader(file))) {

            event.getWhoClicked().sendMessage(" ");
            event.getWhoClicked().sendMessage(
                    ChatColor.YELLOW +
                            "===== BACKUP CONTENT =====");

            String line;

            // Each line becomes its own gray chat message, placed between the yellow header and
            // footer.
            while ((line = reader.readLine()) != null) {

                event.getWhoClicked().sendMessage(
                        ChatColor.GRAY + line);
            }

            event.getWhoClicked().sendMessage(
                    ChatColor.YELLOW +
                            "========================");

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
