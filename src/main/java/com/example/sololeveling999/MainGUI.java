package com.example.sololeveling999;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The 27-slot "Main Menu": slot 11 leads to the Stats screen (see GUIListener) and slot 15 shows
 * the player's profile.
 */
public class MainGUI {
    private final AttributeManager attributeManager;

    public MainGUI(AttributeManager attributeManager) {
        this.attributeManager = attributeManager;
    }

    /**
     * Attributes are read fresh each time the menu opens, and nothing here updates the screen
     * while it stays open.
     */
    public void open(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        // As in StatsGUI, nothing opens without loaded attributes.
        if (attributes == null) return;

        // The null holder leaves the title and the slot positions as the only things that set this
        // screen apart; 27 slots are three rows of nine.
        Inventory gui = Bukkit.createInventory(null, 27, "Main Menu");

        gui.setItem(11, createItem(Material.BOOK, ChatColor.AQUA + "Stats",
                List.of(ChatColor.GRAY + "Click to spend your stat points.")));
        // EXP toward the next level uses the same 10 x level requirement as EXPManager.
        gui.setItem(15, createItem(Material.NETHER_STAR, ChatColor.GOLD + player.getName(), List.of(
                ChatColor.YELLOW + "Level: " + attributes.getLevel(),
                ChatColor.YELLOW + "EXP: " + attributes.getExp() + " / " + (10 * attributes.getLevel()),
                ChatColor.YELLOW + "Stat Points: " + attributes.getStatPoints(),
                ChatColor.YELLOW + "Class: " + attributes.getPlayerClass().name())));

        player.openInventory(gui);
    }

    /**
     * Unlike CustomItems, these icons carry no persistent key, so they are never recognised as
     * plugin items.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
