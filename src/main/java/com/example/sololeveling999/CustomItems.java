/*
 * Makes the plugin's two special items, a named nether star and a named blaze rod, and tells them
 * from ordinary items by a one-byte flag in the item's persistent data. Each create method calls
 * createMarkedItem with its own key string, and each check calls isMarked with the same string, so
 * neither item passes the other's check.
 */
package com.example.sololeveling999;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Creates the plugin's own items and recognises them by a key of the plugin in the item's
 * persistent data, so a renamed copy of the same material never counts.
 */
public class CustomItems {
    /**
     * Each item needs its own key string, because a check looks only for its own key.
     */
    private static final String SYSTEM_QUEST_KEY = "system_quest_item";
    private static final String FIREBALL_KEY = "fireball_item";

    private CustomItems() {
    }

    public static ItemStack createSystemQuestItem(SoloLeveling999 plugin) {
        return createMarkedItem(plugin, SYSTEM_QUEST_KEY, Material.NETHER_STAR, ChatColor.AQUA + "System Quest",
                List.of(ChatColor.GRAY + "Right-click to open the Job Change portal."));
    }

    public static boolean isSystemQuestItem(ItemStack item, SoloLeveling999 plugin) {
        return isMarked(item, plugin, SYSTEM_QUEST_KEY);
    }

    public static ItemStack createFireballItem(SoloLeveling999 plugin) {
        return createMarkedItem(plugin, FIREBALL_KEY, Material.BLAZE_ROD, ChatColor.GOLD + "Fireball",
                List.of(ChatColor.GRAY + "Right-click to cast a fireball with mana."));
    }

    public static boolean isFireballItem(ItemStack item, SoloLeveling999 plugin) {
        return isMarked(item, plugin, FIREBALL_KEY);
    }

    private static ItemStack createMarkedItem(SoloLeveling999 plugin, String key, Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        // Later checks only test that the flag is present; the stored value 1 is never read.
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, key), PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    private static boolean isMarked(ItemStack item, SoloLeveling999 plugin, String key) {
        // An empty hand gives a null item, and an item without meta cannot carry the flag.
        if (item == null || !item.hasItemMeta()) {
            return false;
        }
        // A new key built from the same plugin and string equals the one written at creation.
        return item.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, key), PersistentDataType.BYTE);
    }
}
