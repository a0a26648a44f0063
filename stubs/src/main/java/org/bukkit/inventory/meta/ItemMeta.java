// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants;
    private final PersistentDataContainer persistentData;

    public ItemMeta() {
        enchants = new LinkedHashMap<>();
        persistentData = new PersistentDataContainer();
    }

    public ItemMeta(ItemMeta other) {
        displayName = other.displayName;
        lore = other.lore == null ? null : new ArrayList<>(other.lore);
        enchants = new LinkedHashMap<>(other.enchants);
        persistentData = new PersistentDataContainer(other.persistentData);
    }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { this.displayName = name; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public PersistentDataContainer getPersistentDataContainer() { return persistentData; }

    /** Without ignoreLevelRestriction, a level above the enchantment's maximum is refused. */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Unlike the server's ItemMeta, a level below the enchantment's start level is accepted
        // here, and true comes back even when that level was already set.
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) return false;
        enchants.put(enchantment, level);
        return true;
    }

    public int getEnchantLevel(Enchantment enchantment) {
        return enchants.getOrDefault(enchantment, 0);
    }
}
