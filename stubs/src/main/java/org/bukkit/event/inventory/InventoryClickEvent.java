// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the inventory shown on top of an open view. */
public class InventoryClickEvent extends CancellableEvent {
    private final InventoryView view;
    private final int slot;

    public InventoryClickEvent(InventoryView view, int slot) {
        this.view = view;
        this.slot = slot;
    }

    public InventoryView getView() { return view; }
    public Player getWhoClicked() { return view.getPlayer(); }
    public int getSlot() { return slot; }
    public ItemStack getCurrentItem() { return view.getTopInventory().getItem(slot); }
}
