/*
 * Builds and opens a three-row chest view showing a player's current attribute values and unspent
 * stat points as labeled concrete blocks. open takes the player's PlayerAttributes from
 * AttributeManager, turns each value into an icon through createItem, and places the icons in
 * fixed slots. The view is built fresh on each call, so it shows values as they were when it was
 * opened. The class only builds and shows the view.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StatsGUI {
    private final AttributeManager attributeManager;

    public StatsGUI(AttributeManager attributeManager) {
        this.attributeManager = attributeManager;
    }

    public void open(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        // A player with no attributes record gets nothing: no view opens and no message is sent.
        if (attributes == null) return;

        // A size of 27 gives three rows of nine, with slot = row × 9 + column. So slots 10, 12, 14
        // and 16 are the odd columns of the middle row, 22 is bottom-center, 18 is bottom-left and
        // 26 is bottom-right.
        Inventory gui = Bukkit.createInventory(null, 27, "Stats");

        // Create stat items
        ItemStack agility = createItem(Material.BLACK_CONCRETE, "Agility", "Agility: " + attributes.getAgility());
        // Every stat uses the same block, so only the display name and lore tell the icons apart.
        ItemStack strength = createItem(Material.BLACK_CONCRETE, "Strength", "Strength: " + attributes.getStrength());
        ItemStack vitality = createItem(Material.BLACK_CONCRETE, "Vitality", "Vitality: " + attributes.getVitality());
        ItemStack intelligence = createItem(Material.BLACK_CONCRETE, "Intelligence", "Intelligence: " + attributes.getIntelligence());
        ItemStack attackSpeed = createItem(Material.BLACK_CONCRETE, "Attack Speed", "Attack Speed: " + attributes.getAttackSpeed());

        // Add items to GUI
        gui.setItem(10, agility);
        gui.setItem(12, strength);
        gui.setItem(14, vitality);
        gui.setItem(16, intelligence);
        gui.setItem(22, attackSpeed);

        // Add available points indicator
        ItemStack statPoints = createItem(Material.GREEN_CONCRETE, "Available Stat Points", 
            "Points: " + attributes.getStatPoints());
        gui.setItem(26, statPoints);

        // Add close button
        ItemStack close = createItem(Material.RED_CONCRETE, "Close", "");
        // Even the empty lore string becomes one blank lore line, because createItem always adds
        // exactly one entry.
        gui.setItem(18, close);

        player.openInventory(gui);
    }

    private ItemStack createItem(Material material, String name, String lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Ampersand color codes in names or lore are turned into real colors, so text containing
        // "&a" would appear green.
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        List<String> lores = new ArrayList<>();
        lores.add(ChatColor.translateAlternateColorCodes('&', lore));
        meta.setLore(lores);
        item.setItemMeta(meta);
        return item;
    }
}
