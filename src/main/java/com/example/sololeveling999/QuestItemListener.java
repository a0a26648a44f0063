package com.example.sololeveling999;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Turns a right-click with the System Quest item into an attempt to open the awakening portal.
 */
public class QuestItemListener implements Listener {
    private final SoloLeveling999 plugin;
    private final AwakeningManager awakeningManager;

    public QuestItemListener(SoloLeveling999 plugin, AwakeningManager awakeningManager) {
        this.plugin = plugin;
        this.awakeningManager = awakeningManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Left-clicks and physical actions are ignored. Both kinds of right-click count, so the
        // item works when aimed at air or at a block.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        // The plugin's key is checked, not the material, so a plain nether star does nothing here.
        if (!CustomItems.isSystemQuestItem(event.getItem(), plugin)) {
            return;
        }

        // The item's own use is always cancelled; the manager tells the player why a portal did
        // not open.
        event.setCancelled(true);
        awakeningManager.handleQuestItemUse(event.getPlayer());
    }
}
