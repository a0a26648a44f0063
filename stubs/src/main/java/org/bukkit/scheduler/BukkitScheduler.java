// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the ticks that the host advances, in the order they were scheduled. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, t -> task.run(), delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, t -> task.run(), delay, period);
    }

    public void runTaskTimer(Plugin plugin, Consumer<BukkitTask> task, long delay, long period) {
        schedule(plugin, task, delay, period);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.forEach(task -> {
            if (task.getOwner() == plugin) task.cancel();
        });
    }

    /** Host: advances one tick and runs what is due. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            task.runIfDue(currentTick);
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    private BukkitTask schedule(Plugin plugin, Consumer<BukkitTask> body, long delay, long period) {
        // A period of 0 runs once here; Bukkit repeats it every tick.
        BukkitTask task = new BukkitTask(plugin, body, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }
}
