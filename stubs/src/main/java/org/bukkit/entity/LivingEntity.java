// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

/** Mobs start at 20 health with 2 attack damage; players get the vanilla player attributes. */
public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private double health = 20;
    private boolean removeWhenFarAway = true;
    private Player killer;

    public LivingEntity(Server server, EntityType type, Location location) {
        this(server, UUID.randomUUID(), type, location);
    }

    protected LivingEntity(Server server, UUID uniqueId, EntityType type, Location location) {
        super(server, uniqueId, type, location);
        boolean player = type == EntityType.PLAYER;
        // Mobs of every type get the same attribute values here, where Bukkit gives each type its
        // own, such as 10 max health for a cow.
        attributes.put(Attribute.GENERIC_MAX_HEALTH, new AttributeInstance(20));
        attributes.put(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeInstance(player ? 1 : 2));
        attributes.put(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeInstance(player ? 0.1 : 0.23));
        if (player) {
            attributes.put(Attribute.GENERIC_ATTACK_SPEED, new AttributeInstance(4));
        }
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getHealth() {
        return health;
    }

    /** Health runs from 0 to the max health; 0 leaves the entity dead. */
    public void setHealth(double health) {
        if (health < 0 || health > getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()) {
            throw new IllegalArgumentException("Health must be between 0 and the max health, was " + health);
        }
        this.health = health;
    }

    @Override
    public boolean isDead() {
        return health <= 0 || super.isDead();
    }

    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    public void setRemoveWhenFarAway(boolean remove) { this.removeWhenFarAway = remove; }
}
