/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;

    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy: changes show on the item only after setItemMeta. */
    public ItemMeta getItemMeta() {
        Meta copy = new Meta();
        copy.displayName = meta.displayName;
        copy.lore = meta.lore;
        return copy;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = (Meta) itemMeta;
        return true;
    }

    private static final class Meta implements ItemMeta {

        private String displayName;

        private List<String> lore;

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore;
        }
    }
}
