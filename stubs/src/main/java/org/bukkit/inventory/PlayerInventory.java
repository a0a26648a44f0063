// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;

/** A player's 36 slots; slot 0 is the one held in the main hand. */
public class PlayerInventory extends Inventory {
    public PlayerInventory(InventoryHolder holder) {
        super(holder, 36, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        // Always slot 0, not Bukkit's held slot.
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
