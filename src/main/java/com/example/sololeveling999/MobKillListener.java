package com.example.sololeveling999;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Handles mob kills and block breaks for EXP and the daily quest.
 */
public class MobKillListener implements Listener {

    private final EXPManager expManager;
    private final DailyQuestManager dailyQuestManager;

    public MobKillListener(EXPManager expManager, DailyQuestManager dailyQuestManager) {
        this.expManager = expManager;
        this.dailyQuestManager = dailyQuestManager;
    }

    /**
     * This method is triggered when any entity dies.
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {

        // Only handle mobs killed by a player
        if (event.getEntity().getKiller() != null) {
            Player killer = event.getEntity().getKiller();

            // Award EXP for the kill
            expManager.addExp(killer, event.getEntityType());

            // Track the kill for the daily quest
            if (dailyQuestManager != null) {
                // The quest manager is optional; a null value disables kill tracking without
                // affecting EXP.
                dailyQuestManager.trackMobKill(killer, event.getEntityType());
            }
        }
    }

    /**
     * This method is triggered when a player breaks a block.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        // Skip if the daily quest manager is unavailable
        if (dailyQuestManager != null) {
            // Track the block break for the daily quest
            dailyQuestManager.trackBlockMined(event.getPlayer(), event.getBlock().getType());
        }
    }
}
