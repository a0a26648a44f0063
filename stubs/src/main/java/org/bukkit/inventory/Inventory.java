// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

/** A fixed number of slots, with the title that its screen shows. */
public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() { return title; }
    public int getSize() { return contents.length; }
    public ItemStack getItem(int slot) { return contents[slot]; }
    public void setItem(int slot, ItemStack item) { contents[slot] = item; }
    public ItemStack[] getContents() { return contents.clone(); }

    public int firstEmpty() {
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null || contents[i].getType().isAir()) return i;
        }
        return -1;
    }

    /** Puts each item in the first empty slot; what finds no slot comes back keyed by its argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Only empty slots are used; Bukkit's addItem first tops up matching stacks.
            int slot = firstEmpty();
            if (slot < 0) {
                leftover.put(i, items[i]);
            } else {
                contents[slot] = items[i];
            }
        }
        return leftover;
    }
}
