// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.boss;

public enum BarColor {
    BLUE
}
