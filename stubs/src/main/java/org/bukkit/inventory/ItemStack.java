// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of the item's meta, so changes count only once set back. */
    public ItemMeta getItemMeta() {
        // Never null here, even for air, unlike Bukkit.
        return meta == null ? new ItemMeta() : new ItemMeta(meta);
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : new ItemMeta(meta);
        return true;
    }
}
