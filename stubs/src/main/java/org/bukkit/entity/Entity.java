// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class Entity {
    protected final Server server;
    private final UUID uniqueId;
    private final EntityType type;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean removed;

    public Entity(Server server, EntityType type, Location location) {
        this(server, UUID.randomUUID(), type, location);
    }

    protected Entity(Server server, UUID uniqueId, EntityType type, Location location) {
        this.server = server;
        this.uniqueId = uniqueId;
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() { return uniqueId; }
    public EntityType getType() { return type; }
    public Server getServer() { return server; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    /**
     * Teleporting succeeds every time, where Bukkit refuses for an entity that has passengers or
     * has been removed.
     */
    public boolean teleport(Location target) {
        location = target.clone();
        return true;
    }

    public boolean isDead() {
        return removed;
    }

    public boolean isValid() {
        return !isDead();
    }

    public void remove() {
        removed = true;
        server.removeEntity(this);
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        metadata.get(key).add(value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, List.of()));
    }

    public boolean hasMetadata(String key) {
        return !metadata.getOrDefault(key, List.of()).isEmpty();
    }
}
