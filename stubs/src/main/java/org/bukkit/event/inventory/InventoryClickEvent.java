// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of an open view: the top inventory's slots come first, then the player's own. */
public class InventoryClickEvent extends CancellableEvent {
    private final InventoryView view;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public InventoryView getView() { return view; }
    public Player getWhoClicked() { return view.getPlayer(); }
    public int getRawSlot() { return rawSlot; }

    /** The slot within the clicked inventory; below the top, the player's rows 9-35 are shown before the hotbar 0-8. */
    public int getSlot() {
        int below = rawSlot - view.getTopInventory().getSize();
        return below < 0 ? rawSlot : below < 27 ? below + 9 : below - 27;
    }

    public ItemStack getCurrentItem() {
        Inventory top = view.getTopInventory();
        return (rawSlot < top.getSize() ? top : view.getPlayer().getInventory()).getItem(getSlot());
    }
}
