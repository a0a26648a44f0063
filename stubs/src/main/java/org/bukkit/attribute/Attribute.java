// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH, GENERIC_ATTACK_DAMAGE, GENERIC_MOVEMENT_SPEED, GENERIC_ATTACK_SPEED
}
