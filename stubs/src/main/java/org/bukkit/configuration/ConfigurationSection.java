// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths ("a.b.c"), each dot a nested section. */
public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    /** The keys directly under this section. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        return values.get(path.substring(0, dot)) instanceof ConfigurationSection section
                ? section.get(path.substring(dot + 1)) : null;
    }

    /** Sets a value, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) values.remove(path);
            else values.put(path, value instanceof Map<?, ?> map ? new ConfigurationSection().load(map) : value);
            return;
        }
        String head = path.substring(0, dot);
        if (!(values.get(head) instanceof ConfigurationSection)) {
            if (value == null) return;
            values.put(head, new ConfigurationSection());
        }
        ((ConfigurationSection) values.get(head)).set(path.substring(dot + 1), value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    /**
     * Every non-null element is turned into a string here, where Bukkit keeps only strings and
     * primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> raw) {
            raw.stream().filter(item -> item != null).forEach(item -> list.add(item.toString()));
        }
        return list;
    }

    /** Adds the map's entries to this section, nested maps as nested sections. */
    protected ConfigurationSection load(Map<?, ?> map) {
        map.forEach((key, value) -> values.put(String.valueOf(key), value instanceof Map<?, ?> inner ? new ConfigurationSection().load(inner) : value));
        return this;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return map;
    }
}
