// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
