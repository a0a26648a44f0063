// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    Plugin getOwningPlugin();

    default String asString() {
        return value() == null ? "" : value().toString();
    }

    default double asDouble() {
        // A numeric string gives 0.0 here; Bukkit parses it.
        return value() instanceof Number n ? n.doubleValue() : 0.0;
    }
}
