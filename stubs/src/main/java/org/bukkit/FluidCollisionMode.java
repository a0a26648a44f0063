// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit;

public enum FluidCollisionMode {
    /**
     * Bukkit also has ALWAYS and SOURCE_ONLY.
     */
    NEVER
}
