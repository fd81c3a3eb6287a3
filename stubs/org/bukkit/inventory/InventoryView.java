/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {

    String getTitle();

    HumanEntity getPlayer();

    ItemStack getItem(int slot);
}
