/*
 * Keeps each online player's current mana in memory by UUID and shows it on the action bar or on a
 * per-player boss bar, as "mana.display" selects. start runs a task every 20 ticks that adds
 * "mana.regen_per_second" to every online player. getMana, addMana and consumeMana all end in
 * setMana, which clamps to 0..max and refreshes the display. Maximum mana is recomputed from
 * config and intelligence on each call rather than stored, and handleAttributeUpdate trims current
 * mana when the maximum has dropped.
 */
package com.example.sololeveling999;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Manages mage mana pools, regeneration and display.
 */
public class ManaManager {

    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    /**
     * A missing entry means the player is filled to full mana on first lookup through
     * ensurePlayer.
     */
    private final Map<UUID, Integer> manaMap = new HashMap<>();
    /**
     * Holds bars only while the display mode is BOSS_BAR; in any other mode the player's bar is
     * removed on the next update.
     */
    private final Map<UUID, BossBar> bossBars = new HashMap<>();

    private BukkitTask regenTask;

    public ManaManager(SoloLeveling999 plugin, AttributeManager attributeManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
    }

    public void start() {
        // Calling stop first keeps two timers from running at once, but it also clears all mana,
        // so every player is refilled to full on the next tick.
        stop();
        regenTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            int regen = plugin.getConfig().getInt("mana.regen_per_second", 0);
            for (Player player : Bukkit.getOnlinePlayers()) {
                ensurePlayer(player);
                // With regen at zero or below, each tick still refreshes the display so the mana
                // readout keeps being shown.
                if (regen > 0) {
                    addMana(player, regen);
                } else {
                    updateDisplay(player);
                }
            }
        }, 20L, 20L);
    }

    public void stop() {
        if (regenTask != null) {
            regenTask.cancel();
            regenTask = null;
        }
        for (BossBar bar : bossBars.values()) {
            bar.removeAll();
        }
        bossBars.clear();
        manaMap.clear();
    }

    public void ensurePlayer(Player player) {
        if (!manaMap.containsKey(player.getUniqueId())) {
            // New entries start at full mana.
            manaMap.put(player.getUniqueId(), getMaxMana(player));
        }
        updateDisplay(player);
    }

    public void removePlayer(Player player) {
        manaMap.remove(player.getUniqueId());
        BossBar bar = bossBars.remove(player.getUniqueId());
        if (bar != null) {
            bar.removeAll();
        }
    }

    public int getMana(Player player) {
        ensurePlayer(player);
        // The 0 default is only a fallback, since ensurePlayer has just put an entry for this
        // player.
        return manaMap.getOrDefault(player.getUniqueId(), 0);
    }

    public int getMaxMana(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) {
            // Players without attributes get only the base mana.
            return plugin.getConfig().getInt("mana.base", 20);
        }
        int baseMana = plugin.getConfig().getInt("mana.base", 20);
        int manaPerPoint = plugin.getConfig().getInt("intelligence.mana_per_point", 4);
        double intelligence = attributes.getIntelligence();
        double multiplier = ClassBonusUtil.getMultiplier(plugin, attributes, "intelligence");
        // Example: base 20, intelligence 5, multiplier 1.0 and 4 per point give a bonus of 20 and
        // a maximum of 40.
        int bonus = (int) Math.round(intelligence * multiplier * manaPerPoint);
        // Keeps the maximum from going negative when config values are negative.
        return Math.max(0, baseMana + bonus);
    }

    public void setMana(Player player, int amount) {
        int max = getMaxMana(player);
        // Example with max 40: an amount of 55 stores 40 and an amount of -3 stores 0.
        int clamped = Math.max(0, Math.min(max, amount));
        manaMap.put(player.getUniqueId(), clamped);
        updateDisplay(player);
    }

    public void addMana(Player player, int amount) {
        int current = getMana(player);
        setMana(player, current + amount);
    }

    public boolean consumeMana(Player player, int amount) {
        int current = getMana(player);
        if (current < amount) {
            return false;
        }
        setMana(player, current - amount);
        return true;
    }

    public void handleAttributeUpdate(Player player) {
        int current = getMana(player);
        int max = getMaxMana(player);
        // Only lowers mana; a raised maximum is not filled up here.
        if (current > max) {
            setMana(player, max);
        } else {
            updateDisplay(player);
        }
    }

    private void updateDisplay(Player player) {
        String display = plugin.getConfig().getString("mana.display", "ACTION_BAR");
        // Players not yet in the map are shown as full.
        int current = manaMap.getOrDefault(player.getUniqueId(), getMaxMana(player));
        int max = getMaxMana(player);
        String message = "Mana: " + current + " / " + max;

        if ("BOSS_BAR".equalsIgnoreCase(display)) {
            BossBar bar = bossBars.computeIfAbsent(player.getUniqueId(), uuid -> {
                // Each player's bar is created once and afterwards only its title and progress
                // change.
                BossBar created = Bukkit.createBossBar(message, BarColor.BLUE, BarStyle.SEGMENTED_10);
                created.addPlayer(player);
                return created;
            });
            bar.setTitle(message);
            // A zero maximum would divide by zero, so progress falls back to 0; the clamp keeps it
            // within the 0..1 range setProgress accepts.
            double progress = max > 0 ? (double) current / max : 0.0;
            bar.setProgress(Math.max(0.0, Math.min(1.0, progress)));
        } else {
            // Any display value other than BOSS_BAR, including unknown ones, uses the action bar
            // and drops an existing boss bar.
            BossBar bar = bossBars.remove(player.getUniqueId());
            if (bar != null) {
                bar.removeAll();
            }
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
        }
    }
}
