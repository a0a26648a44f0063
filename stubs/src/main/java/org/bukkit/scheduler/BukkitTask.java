// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

/** A scheduled task: due at a tick, then again every period ticks while the period is positive. */
public class BukkitTask {
    private final Plugin owner;
    private final Consumer<BukkitTask> body;
    private final long period;
    private long nextTick;
    private boolean cancelled;

    BukkitTask(Plugin owner, Consumer<BukkitTask> body, long nextTick, long period) {
        this.owner = owner;
        this.body = body;
        this.nextTick = nextTick;
        this.period = period;
    }

    public Plugin getOwner() { return owner; }
    public boolean isCancelled() { return cancelled; }

    public void cancel() {
        cancelled = true;
    }

    void runIfDue(long tick) {
        if (cancelled || tick < nextTick) return;
        body.accept(this);
        if (period > 0) nextTick += period;
        else cancelled = true;
    }
}
