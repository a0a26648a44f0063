// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(true, true), SKELETON(true, true), CREEPER(true, true), SPIDER(true, true), COW(true, true),
    PIG(true, true), SHEEP(true, true), CHICKEN(true, true), PLAYER(true, false), ITEM(false, false),
    FIREBALL(false, true);

    private final boolean alive;
    private final boolean spawnable;

    EntityType(boolean alive, boolean spawnable) {
        this.alive = alive;
        this.spawnable = spawnable;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isSpawnable() {
        return spawnable;
    }
}
