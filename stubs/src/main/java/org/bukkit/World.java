// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;

/** A flat world: stone up to GROUND_HEIGHT (exclusive), air above, with the blocks that were set kept aside. */
public class World {
    public static final int GROUND_HEIGHT = 64;

    private final Server server;
    private final String name;
    private final Map<List<Integer>, Material> changed = new HashMap<>();
    private final Map<List<Integer>, EntityType> spawnerTypes = new HashMap<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, GROUND_HEIGHT, 0.5);
    }

    /**
     * A fixed point at the top of the ground is returned for every world, where Bukkit gives the
     * spawn point stored for the world.
     */
    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Material getTypeAt(int x, int y, int z) {
        Material set = changed.get(List.of(x, y, z));
        if (set != null) return set;
        return y >= getMinHeight() && y < GROUND_HEIGHT ? Material.STONE : Material.AIR;
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        changed.put(List.of(x, y, z), type);
        if (type != Material.SPAWNER) spawnerTypes.remove(List.of(x, y, z));
    }

    public EntityType getSpawnerTypeAt(int x, int y, int z) {
        return spawnerTypes.get(List.of(x, y, z));
    }

    public void setSpawnerTypeAt(int x, int y, int z, EntityType type) {
        spawnerTypes.put(List.of(x, y, z), type);
    }

    /**
     * No CreatureSpawnEvent is fired here; the entity is only registered, where Bukkit fires one
     * for a living entity it spawns this way.
     */
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = type == EntityType.FIREBALL ? new LargeFireball(server, location)
                : type.isAlive() ? new LivingEntity(server, type, location) : new Entity(server, type, location);
        server.addEntity(entity);
        return entity;
    }

    /**
     * The item lands exactly at the given location, with no random offset as in Bukkit.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        Item dropped = new Item(server, location, item);
        server.addEntity(dropped);
        return dropped;
    }

    /** Host action: a spawner block spawns one mob of its type above it; a cancelled spawn is removed. */
    public LivingEntity spawnFromSpawner(Block spawner) {
        EntityType type = getSpawnerTypeAt(spawner.getX(), spawner.getY(), spawner.getZ());
        LivingEntity entity = (LivingEntity) spawnEntity(spawner.getLocation().add(0.5, 1, 0.5), type);
        CreatureSpawnEvent event = new CreatureSpawnEvent(entity, CreatureSpawnEvent.SpawnReason.SPAWNER);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) entity.remove();
        return entity;
    }

    public List<Entity> getEntities() {
        return server.getEntitiesIn(this);
    }

    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }
}
