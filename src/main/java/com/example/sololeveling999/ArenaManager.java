/*
 * Runs one-player wave arenas. startArena picks a slot index, builds a walled box offset along x
 * by that index, teleports the player in and schedules wave 1. Each spawned mob gets its owner's
 * UUID as metadata and is tracked in the session, and when the last tracked mob of waves 1 to 4
 * dies the next wave is scheduled. Wave 5 places spawners, and breaking them all completes the run
 * and sets the chosen class, while death or quit fails it. Both outcomes end in cleanupSession,
 * which clears mobs and blocks, drops the session and returns its index for reuse.
 */
package com.example.sololeveling999;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class ArenaManager {
    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final AttributeApplicator attributeApplicator;
    /**
     * Keyed by owner UUID, so a player has at most one session; location lookups scan every value.
     */
    private final Map<UUID, ArenaSession> sessions = new HashMap<>();
    /**
     * Return points for players who were dead when their run failed, held until their respawn
     * event reads them.
     */
    private final Map<UUID, Location> pendingRespawn = new HashMap<>();
    /**
     * Indices released by ended sessions are popped before nextIndex grows, so slots are reused.
     * For example, with 0, 1 and 2 in use and 1 ending, the next start gets 1.
     */
    private final Deque<Integer> freeIndices = new ArrayDeque<>();
    private int nextIndex = 0;
    private final Random random = new Random();

    public ArenaManager(SoloLeveling999 plugin, AttributeManager attributeManager, AttributeApplicator attributeApplicator) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.attributeApplicator = attributeApplicator;
    }

    public boolean isInArena(Player player) {
        return sessions.containsKey(player.getUniqueId());
    }

    public ArenaSession getSession(Player player) {
        return sessions.get(player.getUniqueId());
    }

    /**
     * Returns the first session whose box holds the location, in map iteration order, or null when
     * none does.
     */
    public ArenaSession getSessionByLocation(Location location) {
        for (ArenaSession session : sessions.values()) {
            if (session.isInside(location)) {
                return session;
            }
        }
        return null;
    }

    public void startArena(Player player, PlayerClass chosenClass, Location returnLocation) {
        if (sessions.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "You are already in an arena.");
            return;
        }
        // The index only selects the arena's x offset; it is pushed back in cleanupSession.
        int index = freeIndices.isEmpty() ? nextIndex++ : freeIndices.pop();
        ArenaSession session = createSession(player, chosenClass, returnLocation, index);
        sessions.put(player.getUniqueId(), session);
        buildArena(session);
        player.teleport(session.getCenter());
        player.sendMessage(ChatColor.GOLD + "Job Change Arena started. Survive the waves!");
        // Waits 40 ticks (two seconds at 20 ticks per second) before wave 1.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> startWave(session, 1), 40L);
    }

    private ArenaSession createSession(Player player, PlayerClass chosenClass, Location returnLocation, int index) {
        int size = plugin.getConfig().getInt("awakening.arena.size", 20);
        int height = plugin.getConfig().getInt("awakening.arena.height", 10);
        int spacing = plugin.getConfig().getInt("awakening.arena.spacing", 200);
        int baseX = plugin.getConfig().getInt("awakening.arena.base_x", 0);
        int baseY = plugin.getConfig().getInt("awakening.arena.base_y", 80);
        int baseZ = plugin.getConfig().getInt("awakening.arena.base_z", 0);
        String worldName = plugin.getConfig().getString("awakening.arena.world", "");
        // A missing or empty world name uses the player's world, and so does a name with no loaded
        // world, through the null check below.
        World world = worldName != null && !worldName.isEmpty() ? plugin.getServer().getWorld(worldName) : player.getWorld();
        if (world == null) world = player.getWorld();
        // With the defaults (size 20, spacing 200, base 0,80,0) and index 2, the origin is x 400,
        // and the box spans x 400..419, z 0..19 and y 80..90.
        int originX = baseX + index * spacing;
        Location origin = new Location(world, originX, baseY, baseZ);
        return new ArenaSession(player.getUniqueId(), chosenClass, returnLocation, origin, size, height, index);
    }

    private void buildArena(ArenaSession session) {
        World world = session.origin.getWorld();
        int minX = session.minX;
        int maxX = session.maxX;
        int minY = session.minY;
        int maxY = session.maxY;
        int minZ = session.minZ;
        int maxZ = session.maxZ;

        // Fill the floor with grass and walls with leaves while clearing the interior.
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                Block floor = world.getBlockAt(x, minY, z);
                floor.setType(Material.GRASS_BLOCK, false);
            }
        }
        // Layers above the floor: the top layer (maxY) becomes a leaf roof, the perimeter columns
        // become leaf walls, and everything else is cleared to air. With height 10 and floor at
        // 80, the air runs 81..89 and the roof sits at 90.
        for (int y = minY + 1; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    boolean wall = x == minX || x == maxX || z == minZ || z == maxZ;
                    Block block = world.getBlockAt(x, y, z);
                    if (y == maxY) {
                        block.setType(Material.OAK_LEAVES, false);
                    } else if (wall) {
                        block.setType(Material.OAK_LEAVES, false);
                    } else {
                        block.setType(Material.AIR, false);
                    }
                }
            }
        }

        // Place two trees in opposite corners
        placeTree(world, session, minX + 3, minZ + 3);
        placeTree(world, session, maxX - 3, maxZ - 3);
    }

    /**
     * Builds a three-log trunk from one block above the floor, then a single leaf layer on top.
     * Placed three blocks in from a corner, the 5x5 leaf spread reaches one block from the walls
     * at most.
     */
    private void placeTree(World world, ArenaSession session, int x, int z) {
        int baseY = session.minY + 1;
        for (int y = 0; y < 3; y++) {
            world.getBlockAt(x, baseY + y, z).setType(Material.OAK_LOG, false);
        }
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // A distance limit of 3 drops only the four corners of the 5x5 square, where
                // |dx|+|dz| is 4.
                if (Math.abs(dx) + Math.abs(dz) <= 3) {
                    world.getBlockAt(x + dx, baseY + 3, z + dz).setType(Material.OAK_LEAVES, false);
                }
            }
        }
    }

    private void startWave(ArenaSession session, int wave) {
        // Scheduled waves may fire after the session ended; unless this very session is still the
        // owner's, they stop, so a stale wave never runs in a newer session's slot.
        if (sessions.get(session.owner) != session) return;
        // Resetting the sets means only this wave's mobs and spawners decide when it ends.
        session.wave = wave;
        session.aliveMobs.clear();
        session.spawnerLocations.clear();

        // Mob counts: wave 1 has 10, wave 2 has 15, and waves 3 and 4 have 25 each. Wave 5 has
        // spawners instead, and any number outside 1 to 5 completes the session.
        switch (wave) {
            case 1 -> spawnMobs(session, EntityType.ZOMBIE, 10);
            case 2 -> {
                spawnMobs(session, EntityType.ZOMBIE, 10);
                spawnMobs(session, EntityType.SKELETON, 5);
            }
            case 3 -> {
                spawnMobs(session, EntityType.ZOMBIE, 15);
                spawnMobs(session, EntityType.SKELETON, 10);
            }
            case 4 -> {
                spawnMobs(session, EntityType.ZOMBIE, 10);
                spawnMobs(session, EntityType.SKELETON, 10);
                spawnMobs(session, EntityType.CREEPER, 5);
            }
            case 5 -> {
                spawnSpawners(session);
                session.ownerPlayer().sendMessage(ChatColor.YELLOW + "Destroy all spawners to win!");
            }
            default -> completeSession(session);
        }
    }

    /**
     * Only living entities are tracked, so anything else spawned can never hold a wave open.
     */
    private void spawnMobs(ArenaSession session, EntityType type, int count) {
        World world = session.origin.getWorld();
        for (int i = 0; i < count; i++) {
            Location loc = getRandomInteriorLocation(session);
            Entity entity = world.spawnEntity(loc, type);
            if (entity instanceof LivingEntity) {
                LivingEntity living = (LivingEntity) entity;
                // A despawned mob fires no death event and would stay in aliveMobs, stalling the
                // wave, so despawning at a distance is turned off.
                living.setRemoveWhenFarAway(false);
                // This metadata is what getSessionFromEntity reads to link a dying mob back to its
                // session.
                living.setMetadata("awakening_owner", new FixedMetadataValue(plugin, session.owner.toString()));
                session.aliveMobs.add(entity.getUniqueId());
                MobScalingUtil.applyScaling(plugin, attributeManager, living, session);
            }
        }
    }

    /**
     * Places nine spawners, four zombie, four skeleton and one creeper, at random spots one block
     * above the floor. Two picks can land on the same block; the later type then replaces the
     * earlier and the set holds that location once.
     */
    private void spawnSpawners(ArenaSession session) {
        World world = session.origin.getWorld();
        List<EntityType> spawnerTypes = new ArrayList<>();
        for (int i = 0; i < 4; i++) spawnerTypes.add(EntityType.ZOMBIE);
        for (int i = 0; i < 4; i++) spawnerTypes.add(EntityType.SKELETON);
        spawnerTypes.add(EntityType.CREEPER);
        for (EntityType type : spawnerTypes) {
            Location loc = getRandomInteriorLocation(session);
            Block block = world.getBlockAt(loc);
            block.setType(Material.SPAWNER, false);
            CreatureSpawner spawner = (CreatureSpawner) block.getState();
            spawner.setSpawnedType(type);
            // Writing the state back with force and no physics puts the spawned type into the
            // world block; the snapshot alone changes nothing.
            spawner.update(true, false);
            // Stored as a block location so it equals the block.getLocation() keys compared later
            // when the spawner is broken.
            session.spawnerLocations.add(block.getLocation());
        }
    }

    /**
     * Picks a block at least two in from each edge, on the layer above the floor, centred with
     * +0.5. For size 20, nextInt(16) gives offsets 2..17, while the wall stands at offset 19. A
     * size of 4 or less gives nextInt a non-positive bound, which throws.
     */
    private Location getRandomInteriorLocation(ArenaSession session) {
        int x = session.minX + 2 + random.nextInt(session.size - 4);
        int z = session.minZ + 2 + random.nextInt(session.size - 4);
        int y = session.minY + 1;
        return new Location(session.origin.getWorld(), x + 0.5, y, z + 0.5);
    }

    /**
     * Mobs whose session has already ended find no session and are ignored.
     */
    public void handleMobDeath(Entity entity) {
        ArenaSession session = getSessionFromEntity(entity);
        if (session == null) return;
        session.aliveMobs.remove(entity.getUniqueId());
        // Only waves 1 to 4 advance on mob deaths, and the next wave starts 60 ticks later. In
        // wave 5, spawner mobs are tracked, but the wave ends only when the spawners are gone.
        if (session.wave < 5 && session.aliveMobs.isEmpty()) {
            int nextWave = session.wave + 1;
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> startWave(session, nextWave), 60L);
        }
    }

    public void handleSpawnerBreak(Player player, Block block) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null) return;
        if (session.wave != 5) return;
        Location key = block.getLocation();
        // remove returns true only for a tracked spawner, so other blocks or repeat breaks change
        // nothing; breaking the last one ends the run as a win.
        if (session.spawnerLocations.remove(key)) {
            if (session.spawnerLocations.isEmpty()) {
                killRemainingMobs(session);
                completeSession(session);
            }
        }
    }

    public boolean isSpawnerBreakable(Player player, Block block) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null) return false;
        // Spawners count only in the player's own session during wave 5, and only at recorded
        // locations.
        if (session.wave != 5) return false;
        return session.spawnerLocations.contains(block.getLocation());
    }

    public void handleCreatureSpawn(CreatureSpawnEvent event) {
        // Only spawner-caused spawns inside a session box are tagged and tracked, the same way as
        // spawnMobs, so deaths and cleanup cover them too.
        if (event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.SPAWNER) return;
        for (ArenaSession session : sessions.values()) {
            if (session.isInside(event.getLocation())) {
                LivingEntity entity = event.getEntity();
                entity.setMetadata("awakening_owner", new FixedMetadataValue(plugin, session.owner.toString()));
                session.aliveMobs.add(entity.getUniqueId());
                MobScalingUtil.applyScaling(plugin, attributeManager, entity, session);
                return;
            }
        }
    }

    public void handlePlayerDeath(Player player) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null) return;
        failSession(session, ChatColor.RED + "You failed the job change quest. Try again.");
    }

    public void handlePlayerQuit(Player player) {
        ArenaSession session = sessions.get(player.getUniqueId());
        if (session == null) return;
        failSession(session, ChatColor.RED + "You left the arena. The quest has failed.");
    }

    /**
     * A dead player cannot be teleported, so the return point is kept for the respawn event; a
     * living player is moved now. Cleanup runs even when the owner is offline.
     */
    private void failSession(ArenaSession session, String message) {
        Player player = session.ownerPlayer();
        if (player != null) {
            player.sendMessage(message);
            if (player.isDead()) {
                pendingRespawn.put(player.getUniqueId(), session.returnLocation);
            } else if (session.returnLocation != null) {
                player.teleport(session.returnLocation);
            }
        }
        cleanupSession(session);
    }

    /**
     * The class is set only when the player has attributes, and applyAttributes then recomputes
     * stats from it. Quest items are removed, and the player is sent back before cleanup.
     */
    private void completeSession(ArenaSession session) {
        Player player = session.ownerPlayer();
        if (player != null) {
            PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
            if (attributes != null) {
                attributes.setPlayerClass(session.chosenClass);
                attributeApplicator.applyAttributes(player);
            }
            removeQuestItem(player);
            player.sendMessage(ChatColor.GREEN + "Class unlocked: " + session.chosenClass.name());
            player.sendMessage(ChatColor.YELLOW + "Use /sololeveling999 class to claim your reward.");
            if (session.returnLocation != null) {
                player.teleport(session.returnLocation);
            }
        }
        cleanupSession(session);
    }

    private void removeQuestItem(Player player) {
        // Scans every slot of the inventory and empties each slot that holds a system quest item.
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            if (CustomItems.isSystemQuestItem(player.getInventory().getItem(i), plugin)) {
                player.getInventory().setItem(i, null);
            }
        }
    }

    /**
     * Clears mobs, spawners and the whole box to air, unregisters the session, and frees its index
     * so a later startArena rebuilds that slot.
     */
    private void cleanupSession(ArenaSession session) {
        killRemainingMobs(session);
        clearSpawners(session);
        clearArenaBlocks(session);
        sessions.remove(session.owner);
        freeIndices.push(session.index);
    }

    public Location consumePendingRespawn(Player player) {
        return pendingRespawn.remove(player.getUniqueId());
    }

    private void killRemainingMobs(ArenaSession session) {
        // The loop runs over a copy, so it is unaffected if aliveMobs changes while mobs die.
        for (UUID mobId : new HashSet<>(session.aliveMobs)) {
            Entity entity = Bukkit.getEntity(mobId);
            // Mobs that are gone or not loaded come back null and are skipped.
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).setHealth(0);
            } else if (entity != null) {
                entity.remove();
            }
        }
        session.aliveMobs.clear();
    }

    private void clearSpawners(ArenaSession session) {
        for (Location loc : session.spawnerLocations) {
            Block block = loc.getBlock();
            if (block.getType() == Material.SPAWNER) {
                block.setType(Material.AIR, false);
            }
        }
        session.spawnerLocations.clear();
    }

    private void clearArenaBlocks(ArenaSession session) {
        World world = session.origin.getWorld();
        for (int x = session.minX; x <= session.maxX; x++) {
            for (int y = session.minY; y <= session.maxY; y++) {
                for (int z = session.minZ; z <= session.maxZ; z++) {
                    world.getBlockAt(x, y, z).setType(Material.AIR, false);
                }
            }
        }
    }

    private ArenaSession getSessionFromEntity(Entity entity) {
        if (!entity.hasMetadata("awakening_owner")) return null;
        // Reads the first metadata value; a string that is not a UUID yields null instead of
        // throwing.
        String ownerId = entity.getMetadata("awakening_owner").get(0).asString();
        try {
            UUID uuid = UUID.fromString(ownerId);
            return sessions.get(uuid);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Bounds are inclusive block coordinates: x and z each span size blocks from the origin, and y
     * spans height+1 layers from the floor (minY) to the roof (maxY).
     */
    public static class ArenaSession {
        private final UUID owner;
        private final PlayerClass chosenClass;
        private final Location returnLocation;
        private final Location origin;
        private final int size;
        private final int height;
        private final int index;
        private final int minX;
        private final int maxX;
        private final int minY;
        private final int maxY;
        private final int minZ;
        private final int maxZ;
        /**
         * Starts at 0 and is set by startWave, with 5 marking the spawner wave.
         */
        private int wave;
        private final Set<UUID> aliveMobs = new HashSet<>();
        private final Set<Location> spawnerLocations = new HashSet<>();

        public ArenaSession(UUID owner, PlayerClass chosenClass, Location returnLocation, Location origin, int size, int height, int index) {
            this.owner = owner;
            this.chosenClass = chosenClass;
            this.returnLocation = returnLocation;
            this.origin = origin;
            this.size = size;
            this.height = height;
            this.index = index;
            this.minX = origin.getBlockX();
            this.minY = origin.getBlockY();
            this.minZ = origin.getBlockZ();
            this.maxX = minX + size - 1;
            this.maxZ = minZ + size - 1;
            this.maxY = minY + height;
        }

        public boolean isInside(Location location) {
            if (location == null || location.getWorld() == null) return false;
            if (!location.getWorld().equals(origin.getWorld())) return false;
            int x = location.getBlockX();
            int y = location.getBlockY();
            int z = location.getBlockZ();
            return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
        }

        /**
         * Stands one block above the floor in the middle of the box; for size 20 and minX 400, x
         * is 410.0.
         */
        public Location getCenter() {
            return new Location(origin.getWorld(), minX + size / 2.0, minY + 1, minZ + size / 2.0);
        }

        /**
         * Returns null while the owner is offline, which callers check before messaging or
         * teleporting.
         */
        public Player ownerPlayer() {
            return Bukkit.getPlayer(owner);
        }
    }
}
