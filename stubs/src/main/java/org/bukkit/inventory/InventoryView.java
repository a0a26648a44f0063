// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/** An open screen: the player and the inventory shown on top. */
public class InventoryView {
    private final Player player;
    private final Inventory topInventory;

    public InventoryView(Player player, Inventory topInventory) {
        this.player = player;
        this.topInventory = topInventory;
    }

    public Player getPlayer() { return player; }
    public Inventory getTopInventory() { return topInventory; }
    public String getTitle() { return topInventory.getTitle(); }
}
