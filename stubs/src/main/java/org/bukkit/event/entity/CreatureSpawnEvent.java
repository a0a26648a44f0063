// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.CancellableEvent;

public class CreatureSpawnEvent extends CancellableEvent {
    /**
     * Only SPAWNER exists here, while Bukkit's SpawnReason has many more values.
     */
    public enum SpawnReason {
        SPAWNER
    }

    private final LivingEntity entity;
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason spawnReason) {
        this.entity = entity;
        this.spawnReason = spawnReason;
    }

    public LivingEntity getEntity() { return entity; }
    public SpawnReason getSpawnReason() { return spawnReason; }
    public Location getLocation() { return entity.getLocation(); }
}
