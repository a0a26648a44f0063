// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType;

    public CreatureSpawner(Block block) {
        super(block);
        spawnedType = block.getWorld().getSpawnerTypeAt(block.getX(), block.getY(), block.getZ());
    }

    public void setSpawnedType(EntityType type) {
        spawnedType = type;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!super.update(force, applyPhysics)) return false;
        block.getWorld().setSpawnerTypeAt(block.getX(), block.getY(), block.getZ(), spawnedType);
        return true;
    }
}
