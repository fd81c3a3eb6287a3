/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** Puts each item in the first empty slot; what does not fit is returned by its argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
