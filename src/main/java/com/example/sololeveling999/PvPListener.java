/*
 * Runs on every player death. The victim's EXP loss is handled first, then a player killer other
 * than the victim gets the PvP reward through EXPManager.
 */
package com.example.sololeveling999;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Applies the EXP loss of a dying player and rewards the player who killed them.
 */
public class PvPListener implements Listener {
    private final EXPManager expManager;
    private final SoloLeveling999 plugin;

    public PvPListener(EXPManager expManager, SoloLeveling999 plugin) {
        this.expManager = expManager;
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        expManager.handleExpLossOnDeath(victim);

        Player killer = victim.getKiller();
        // getKiller is null for deaths not caused by a player, and a player who kills themselves
        // earns nothing.
        if (killer != null && !killer.equals(victim)) {
            expManager.addPvpExp(killer, victim);
        }
    }
}
