/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {

    InventoryView openInventory(Inventory inventory);
}
