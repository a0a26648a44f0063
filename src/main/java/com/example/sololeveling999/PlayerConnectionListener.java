/*
 * Bukkit listener that sets up each joining player's state across several managers and tears part
 * of it down on quit. It also blocks item use and block breaking below a level read from config.
 * On join, attributes are loaded and applied, then mana, awakening and daily quest handling run.
 * On quit, attributes and mana are dropped and any open portal is removed with a cooldown. The
 * level gate uses the key "required_level." plus the held material's name in lower case, and a
 * missing key or 0 means no limit.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

// Handles player join/quit events, ability/item restrictions, and applying stats
public class PlayerConnectionListener implements Listener {
    private final AttributeManager attributeManager;
    private final AttributeApplicator attributeApplicator;
    private final SoloLeveling999 plugin;
    private final ManaManager manaManager;
    private final AwakeningManager awakeningManager;
    private final PortalManager portalManager;
    private final DailyQuestManager dailyQuestManager;

    public PlayerConnectionListener(AttributeManager attributeManager, AttributeApplicator attributeApplicator,
                                    SoloLeveling999 plugin, ManaManager manaManager,
                                    AwakeningManager awakeningManager, PortalManager portalManager,
                                    DailyQuestManager dailyQuestManager) {
        this.attributeManager = attributeManager;
        this.attributeApplicator = attributeApplicator;
        this.plugin = plugin;
        this.manaManager = manaManager;
        this.awakeningManager = awakeningManager;
        this.portalManager = portalManager;
        this.dailyQuestManager = dailyQuestManager;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Loading comes first, so every later call in this handler runs after the player's
        // attributes are held by the manager.
        attributeManager.loadPlayer(player);
        attributeApplicator.applyAttributes(player);
        manaManager.ensurePlayer(player);
        awakeningManager.handlePlayerJoin(player);
        dailyQuestManager.handlePlayerJoin(player);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        attributeManager.unloadPlayer(player);
        manaManager.removePlayer(player);
        // Passing true starts the portal cooldown even on logout, and PortalManager keeps
        // cooldowns by UUID, so it still applies after a rejoin; with no portal open nothing
        // happens and no cooldown starts.
        portalManager.removePortal(player, true);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        // Bukkit gives no item for an empty-hand interaction, so nothing is checked then.
        if (item == null) return;

        // Quest and fireball items skip the level gate entirely, whatever the config says for
        // their material.
        if (CustomItems.isSystemQuestItem(item, plugin) || CustomItems.isFireballItem(item, plugin)) {
            return;
        }

        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        // A player whose attributes are not loaded is not restricted.
        if (attrs == null) return;

        // For example, a DIAMOND_SWORD is looked up under "required_level.diamond_sword".
        String requiredLevelPath = "required_level." + item.getType().name().toLowerCase();
        int requiredLevel = plugin.getConfig().getInt(requiredLevelPath, 0);

        // With a requirement of 10, a level 9 player is blocked and a level 10 player passes.
        if (requiredLevel > 0 && attrs.getLevel() < requiredLevel) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You need to be at least level " + requiredLevel + " to use this item.");
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null) return;

        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) return;

        String requiredLevelPath = "required_level." + item.getType().name().toLowerCase();
        int requiredLevel = plugin.getConfig().getInt(requiredLevelPath, 0);

        if (requiredLevel > 0 && attrs.getLevel() < requiredLevel) {
            // Cancelling the event stops the block from breaking.
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You need to be at least level " + requiredLevel + " to use this tool.");
        }
    }
}
