/*
 * Holds one open portal, with every field fixed at construction. The replaced-block list is kept
 * and returned as the same object it was given. The only logic is isInsideCenter, a whole-block
 * box test in the center's world.
 */
package com.example.sololeveling999;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.BlockState;

/**
 * One player's open portal: where it stands, where its owner opened it from, the block bounds of
 * its central opening (inclusive) and the states of the blocks it replaced.
 */
public class PortalInstance {
    private final UUID owner;
    private final Location center;
    private final Location returnLocation;
    private final int minX;
    private final int maxX;
    private final int minY;
    private final int maxY;
    private final int minZ;
    private final int maxZ;
    /**
     * Stored as passed in, so the getter hands callers this same list.
     */
    private final List<BlockState> replacedBlocks;

    public PortalInstance(UUID owner, Location center, Location returnLocation, int minX, int maxX, int minY, int maxY,
                          int minZ, int maxZ, List<BlockState> replacedBlocks) {
        this.owner = owner;
        this.center = center;
        this.returnLocation = returnLocation;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.minZ = minZ;
        this.maxZ = maxZ;
        this.replacedBlocks = replacedBlocks;
    }

    public Location getReturnLocation() {
        return returnLocation;
    }

    public List<BlockState> getReplacedBlocks() {
        return replacedBlocks;
    }

    public boolean isInsideCenter(Location location) {
        // Worlds are compared first, because block coordinates alone would match the same box in
        // any world.
        if (location == null || location.getWorld() == null || !location.getWorld().equals(center.getWorld())) {
            return false;
        }
        // getBlockX floors, so x -0.5 falls in block -1 and (0.5, 65.9, 2.2) falls in block (0,
        // 65, 2); both ends of each bound count.
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }
}
