// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event;

/** Stand-in helper: an event that keeps its cancelled flag. */
public abstract class CancellableEvent extends Event implements Cancellable {
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
