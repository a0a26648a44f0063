// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.enchantments;

public enum Enchantment {
    SHARPNESS(5), MENDING(1), INFINITY(1);

    private final int maxLevel;

    Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
