// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public class LargeFireball extends Entity {
    public LargeFireball(Server server, Location location) {
        super(server, EntityType.FIREBALL, location);
    }
}
