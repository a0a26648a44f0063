// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event;

public interface Listener {
}
