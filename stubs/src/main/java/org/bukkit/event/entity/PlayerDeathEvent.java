// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {
    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
