// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;

/** An item lying on the ground. */
public class Item extends Entity {
    private final ItemStack itemStack;

    public Item(Server server, Location location, ItemStack itemStack) {
        super(server, EntityType.ITEM, location);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
