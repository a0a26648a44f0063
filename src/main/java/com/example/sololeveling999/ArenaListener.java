/*
 * Routes Bukkit block, entity and player events to an ArenaManager, which holds all arena state.
 * The listener decides only block-edit permission and applies a stored respawn point. Inside a
 * player's own arena, block breaks are cancelled except for spawners the manager reports as
 * breakable. Block placement is cancelled for any player inside any active arena. Deaths, spawns
 * and quits are passed on unchanged.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class ArenaListener implements Listener {
    private final ArenaManager arenaManager;

    public ArenaListener(ArenaManager arenaManager) {
        this.arenaManager = arenaManager;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        ArenaManager.ArenaSession session = arenaManager.getSession(player);
        // Outside their own arena, with or without a session, a player is still blocked from
        // breaking inside any active arena, so no one can damage another player's arena.
        if (session == null || !session.isInside(block.getLocation())) {
            if (arenaManager.getSessionByLocation(block.getLocation()) != null) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "You cannot break blocks in an arena.");
            }
            return;
        }
        // Allow breaking spawners only on final wave when required
        if (block.getType() == Material.SPAWNER && arenaManager.isSpawnerBreakable(player, block)) {
            // The event is left uncancelled here, so the spawner really breaks while the manager
            // removes it from the session's list.
            arenaManager.handleSpawnerBreak(player, block);
            return;
        }
        // Any other block in the player's own arena is refused, including a spawner before wave 5
        // or one not on the session's list.
        event.setCancelled(true);
        player.sendMessage(ChatColor.RED + "You cannot break blocks in the arena.");
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (arenaManager.getSessionByLocation(event.getBlock().getLocation()) != null) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(ChatColor.RED + "You cannot place blocks in the arena.");
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Every entity death is forwarded; the manager ignores entities that carry none of its
        // owner metadata.
        arenaManager.handleMobDeath(event.getEntity());
    }

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        arenaManager.handleCreatureSpawn(event);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        arenaManager.handlePlayerDeath(event.getEntity());
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // The stored location is removed as it is read, so it applies to one respawn only; null
        // leaves the normal respawn point in place.
        Location location = arenaManager.consumePendingRespawn(event.getPlayer());
        if (location != null) {
            event.setRespawnLocation(location);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        arenaManager.handlePlayerQuit(event.getPlayer());
    }
}
