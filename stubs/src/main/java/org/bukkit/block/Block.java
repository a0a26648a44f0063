// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** A view of one position in a world; reads and writes go straight to the world. */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public Material getType() {
        return world.getTypeAt(x, y, z);
    }

    public void setType(Material type) {
        setType(type, true);
    }

    public void setType(Material type, boolean applyPhysics) {
        // applyPhysics is ignored here, while Bukkit updates the neighbours when it is true.
        world.setTypeAt(x, y, z, type);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** A snapshot of this block, a CreatureSpawner for a spawner. */
    public BlockState getState() {
        return getType() == Material.SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
    }
}
