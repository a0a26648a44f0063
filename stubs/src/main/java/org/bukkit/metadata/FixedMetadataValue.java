// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public record FixedMetadataValue(Plugin owningPlugin, Object value) implements MetadataValue {
    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
