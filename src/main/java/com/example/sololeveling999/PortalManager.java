/*
 * Builds a temporary 5-by-5 portal per player in a vertical plane at the block they look at: a
 * bedrock frame around a 3-by-3 air interior. It tracks the portal and puts the old blocks back on
 * removal. spawnPortal checks for an open portal, the cooldown and a target block, then searches
 * for a safe bottom height. It saves each block before overwriting it into a PortalInstance and
 * schedules expiry. removePortal is the one teardown path, used by the expiry task and by outside
 * callers: it cancels the task, restores the saved blocks and may start a cooldown. The three
 * maps, all keyed by player UUID, carry this shared state.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class PortalManager {
    private final SoloLeveling999 plugin;
    /**
     * At most one portal per player; a key being present is what counts as having a portal.
     */
    private final Map<UUID, PortalInstance> activePortals = new HashMap<>();
    /**
     * Absolute end time in milliseconds; stale entries stay in the map but fall below the current
     * time.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    /**
     * Each portal's expiry task is cancelled on removal; otherwise an old task could remove a
     * newer portal of the same player, since it checks only that the UUID has one.
     */
    private final Map<UUID, BukkitTask> expiryTasks = new HashMap<>();

    public PortalManager(SoloLeveling999 plugin) {
        this.plugin = plugin;
    }

    public boolean hasActivePortal(Player player) {
        return activePortals.containsKey(player.getUniqueId());
    }

    public PortalInstance getPortal(Player player) {
        return activePortals.get(player.getUniqueId());
    }

    public Location getReturnLocation(Player player) {
        PortalInstance instance = getPortal(player);
        return instance != null ? instance.getReturnLocation() : null;
    }

    /**
     * Returns true only when a portal was built; each refusal sends a message and returns false.
     */
    public boolean spawnPortal(Player player) {
        UUID uuid = player.getUniqueId();
        if (activePortals.containsKey(uuid)) {
            player.sendMessage(ChatColor.RED + "You already have an active portal.");
            return false;
        }

        long now = System.currentTimeMillis();
        long cooldown = cooldowns.getOrDefault(uuid, 0L);
        if (cooldown > now) {
            // Rounds up to whole seconds: 1500 ms left gives 2s, 1000 gives 1s and 1 ms gives 1s.
            long seconds = (cooldown - now + 999) / 1000;
            player.sendMessage(ChatColor.RED + "Portal is on cooldown. " + seconds + "s remaining.");
            return false;
        }

        int range = plugin.getConfig().getInt("awakening.portal_max_distance", 30);
        // Fluids are skipped, and the result is null when no block lies within range.
        Block target = player.getTargetBlockExact(range, FluidCollisionMode.NEVER);
        if (target == null || target.getType().isAir()) {
            player.sendMessage(ChatColor.RED + "Look at a nearby block to spawn your portal.");
            return false;
        }

        Location base = target.getLocation();
        Vector direction = player.getLocation().getDirection();
        // For example, direction (0.8, y, 0.3) builds along X; when the X and Z sizes are equal
        // the test fails and the portal runs along Z.
        boolean facingAlongX = Math.abs(direction.getX()) > Math.abs(direction.getZ());

        int centerX = base.getBlockX();
        int centerZ = base.getBlockZ();
        // One above the targeted block, so the bottom frame row sits on it when no adjustment is
        // needed.
        int desiredBottomY = base.getBlockY() + 1;
        int adjustRange = plugin.getConfig().getInt("awakening.portal_y_search_range", 30);
        Integer safeBottom = findSafeBottomY(base, centerX, centerZ, facingAlongX, desiredBottomY, adjustRange);

        if (safeBottom == null) {
            player.sendMessage(ChatColor.RED + "No safe place found for the portal near where you are looking.");
            return false;
        }

        int bottomY = safeBottom;
        // Centre is the middle row of the five-row frame, at whole block coordinates.
        Location center = new Location(base.getWorld(), centerX, bottomY + 2, centerZ);
        List<BlockState> originals = new ArrayList<>();

        int minX;
        int maxX;
        int minZ;
        int maxZ;

        // Build the portal along the player's horizontal facing axis.
        // - If the player is mainly facing along +/-X, build in XY plane (constant Z)
        // - Otherwise, build in ZY plane (constant X)
        if (facingAlongX) {
            minX = centerX - 2;
            maxX = centerX + 2;
            minZ = centerZ;
            maxZ = centerZ;
        } else {
            minX = centerX;
            maxX = centerX;
            minZ = centerZ - 2;
            maxZ = centerZ + 2;
        }

        int minY = bottomY;
        int maxY = bottomY + 4;

        // All 25 blocks are saved before being overwritten so removal can restore them; setType
        // with false turns off physics while placing.
        for (int y = minY; y <= maxY; y++) {
            if (facingAlongX) {
                for (int x = minX; x <= maxX; x++) {
                    Block block = base.getWorld().getBlockAt(x, y, centerZ);
                    originals.add(block.getState());
                    boolean frame = x == minX || x == maxX || y == minY || y == maxY;
                    block.setType(frame ? Material.BEDROCK : Material.AIR, false);
                }
            } else {
                for (int z = minZ; z <= maxZ; z++) {
                    Block block = base.getWorld().getBlockAt(centerX, y, z);
                    originals.add(block.getState());
                    boolean frame = z == minZ || z == maxZ || y == minY || y == maxY;
                    block.setType(frame ? Material.BEDROCK : Material.AIR, false);
                }
            }
        }

        // Interior bounds: with centreX 100 along X this gives x 99 to 101 at one z, and rows
        // minY+1 to maxY-1.
        int centralMinX = facingAlongX ? centerX - 1 : centerX;
        int centralMaxX = facingAlongX ? centerX + 1 : centerX;
        int centralMinZ = facingAlongX ? centerZ : centerZ - 1;
        int centralMaxZ = facingAlongX ? centerZ : centerZ + 1;

        // The player's location is cloned so later moves don't shift the stored return point.
        PortalInstance instance = new PortalInstance(uuid, center, player.getLocation().clone(),
                centralMinX, centralMaxX, minY + 1, maxY - 1, centralMinZ, centralMaxZ, originals);
        activePortals.put(uuid, instance);

        String questName = plugin.getConfig().getString("awakening.quest_name", "Job Change");
        // The Y shown is the bottom frame row, not the centre's height.
        player.sendMessage(ChatColor.GREEN + "Your " + questName + " Portal Has Spawned At "
                + ChatColor.AQUA + centerX + " " + bottomY + " " + centerZ);

        int lifetime = plugin.getConfig().getInt("awakening.portal_lifetime_seconds", 120);
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            if (activePortals.containsKey(uuid)) {
                removePortal(player, true);
                player.sendMessage(ChatColor.YELLOW + "Your portal has expired.");
            }
        }, lifetime * 20L);
        expiryTasks.put(uuid, task);

        return true;
    }

    public void removePortal(Player player, boolean applyCooldown) {
        UUID uuid = player.getUniqueId();
        // Removing first makes a second call a no-op, and no cooldown starts when there was no
        // portal.
        PortalInstance instance = activePortals.remove(uuid);
        if (instance == null) return;

        BukkitTask task = expiryTasks.remove(uuid);
        if (task != null) {
            task.cancel();
        }

        for (BlockState state : instance.getReplacedBlocks()) {
            // Force is true, so each saved state is written back even if the block has since
            // changed type; physics stays off.
            state.update(true, false);
        }

        if (applyCooldown) {
            int cooldownSeconds = plugin.getConfig().getInt("awakening.portal_cooldown_seconds", 60);
            // The default of 60 seconds sets the end to now plus 60000 ms.
            cooldowns.put(uuid, System.currentTimeMillis() + cooldownSeconds * 1000L);
        }
    }

    private Integer findSafeBottomY(Location base, int centerX, int centerZ, boolean facingAlongX,
                                    int desiredBottomY, int maxAdjustment) {
        // Heights are tried in the order desired, +1, -1, +2, -2 up to the limit, so a range of 30
        // tests up to 61 heights; the first that passes wins, higher before lower at equal
        // distance, and a negative limit returns null at once.
        for (int offset = 0; offset <= maxAdjustment; offset++) {
            // Try first above, then below for each offset (0 only once)
            int[] candidates = offset == 0 ? new int[]{0} : new int[]{offset, -offset};
            for (int delta : candidates) {
                int candidateBottomY = desiredBottomY + delta;
                if (isSafePortalPosition(base, centerX, centerZ, facingAlongX, candidateBottomY)) {
                    return candidateBottomY;
                }
            }
        }
        return null;
    }

    private boolean isSafePortalPosition(Location base, int centerX, int centerZ, boolean facingAlongX, int bottomY) {
        if (base.getWorld() == null) return false;

        int minHeight = base.getWorld().getMinHeight();
        int maxHeight = base.getWorld().getMaxHeight();

        // Need a solid floor row under the portal and an air row directly above its top frame.
        if (bottomY - 1 < minHeight || bottomY + 5 >= maxHeight) {
            return false;
        }

        if (facingAlongX) {
            int minX = centerX - 2;
            int maxX = centerX + 2;
            for (int x = minX; x <= maxX; x++) {
                // Only the floor and the row above are checked here; blocks inside the frame area
                // are replaced whatever they are, unless another open portal stands there.
                if (!base.getWorld().getBlockAt(x, bottomY - 1, centerZ).getType().isSolid()) return false;
                if (!base.getWorld().getBlockAt(x, bottomY + 5, centerZ).getType().isAir()) return false;
            }
        } else {
            int minZ = centerZ - 2;
            int maxZ = centerZ + 2;
            for (int z = minZ; z <= maxZ; z++) {
                if (!base.getWorld().getBlockAt(centerX, bottomY - 1, z).getType().isSolid()) return false;
                if (!base.getWorld().getBlockAt(centerX, bottomY + 5, z).getType().isAir()) return false;
            }
        }

        // No block of another open portal may fall in the area, or this portal would save that
        // portal's frame as its originals and put it back for good on removal.
        for (PortalInstance other : activePortals.values()) {
            for (BlockState state : other.getReplacedBlocks()) {
                Block block = state.getBlock();
                // The box matches exactly the five-block span the new portal would overwrite:
                // width 2 either side along its axis, zero across it, and rows bottomY to
                // bottomY+4.
                if (block.getWorld().equals(base.getWorld()) && block.getY() >= bottomY && block.getY() <= bottomY + 4
                        && Math.abs(block.getX() - centerX) <= (facingAlongX ? 2 : 0)
                        && Math.abs(block.getZ() - centerZ) <= (facingAlongX ? 0 : 2)) {
                    return false;
                }
            }
        }

        return true;
    }
}
