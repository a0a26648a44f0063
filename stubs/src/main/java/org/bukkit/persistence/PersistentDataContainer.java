// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Values stored on an item under namespaced keys. */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values;

    public PersistentDataContainer() {
        values = new HashMap<>();
    }

    public PersistentDataContainer(PersistentDataContainer other) {
        values = new HashMap<>(other.values);
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getComplexType().isInstance(values.get(key));
    }
}
