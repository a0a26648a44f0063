// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Base of the player events; the cancelled flag counts only for those that implement Cancellable. */
public abstract class PlayerEvent extends Event {
    private final Player player;
    private boolean cancelled;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Bukkit's PlayerEvent itself has no such flag.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
