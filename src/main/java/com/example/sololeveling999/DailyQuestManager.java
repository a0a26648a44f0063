/*
 * Gives each player at or above a minimum level two daily goals: kill some number of one mob type
 * and mine some number of one block type. The goals are stored in PlayerAttributes and saved
 * through AttributeManager.savePlayer. ensureDailyQuests rolls new goals once the refresh time has
 * passed or the stored quest data is incomplete. Join and level-up call it with chat messages,
 * while the trackers call it silently before counting, so progress is never added to an expired
 * quest. Finishing either goal adds to a mob EXP bonus percentage that refreshes do not reset.
 * Every entry point returns early when daily_quests.enabled is false or the player's attributes
 * are not loaded.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class DailyQuestManager {

    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;

    public DailyQuestManager(SoloLeveling999 plugin, AttributeManager attributeManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
    }

    public void handlePlayerJoin(Player player) {
        ensureDailyQuests(player, true);
    }

    public void handleLevelUp(Player player) {
        ensureDailyQuests(player, true);
    }

    /**
     * Rolling always replaces both quests together and resets their progress and completion flags;
     * below the minimum level nothing is set, so stored targets can stay empty.
     */
    public void ensureDailyQuests(Player player, boolean notify) {
        if (!plugin.getConfig().getBoolean("daily_quests.enabled", true)) {
            return;
        }

        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return;
        }

        int minLevel = plugin.getConfig().getInt("daily_quests.min_level", 5);
        if (attrs.getLevel() < minLevel) {
            return;
        }

        long now = System.currentTimeMillis();
        // A refresh time of 0, as loadPlayer reads for a new player, forces the first roll; with
        // nextRefreshAt 1,000,000 and now 1,000,000, the >= also rolls.
        boolean needsRefresh = attrs.getDailyQuestNextRefreshAt() <= 0L
                || now >= attrs.getDailyQuestNextRefreshAt()
                || attrs.getDailyKillGoal() <= 0
                || attrs.getDailyMineGoal() <= 0
                || attrs.getDailyKillTarget() == null
                || attrs.getDailyKillTarget().isEmpty()
                || attrs.getDailyMineTarget() == null
                || attrs.getDailyMineTarget().isEmpty();

        if (!needsRefresh) {
            return;
        }

        // Clamped to at least 1, because a goal of 0 or less is itself a refresh trigger above and
        // would make every call roll again.
        int killGoal = Math.max(1, plugin.getConfig().getInt("daily_quests.kill.amount", 5));

        int mineMin = Math.max(1, plugin.getConfig().getInt("daily_quests.mine.min_amount", 5));
        // mineMax is raised to mineMin so that nextInt always gets a valid range; the upper bound
        // is exclusive, hence +1. With min 5 and max 3, max becomes 5 and the goal is always 5.
        int mineMax = Math.max(mineMin, plugin.getConfig().getInt("daily_quests.mine.max_amount", 100));
        int mineGoal = ThreadLocalRandom.current().nextInt(mineMin, mineMax + 1);

        String killTarget = pickRandomMobName();
        String mineTarget = pickRandomBlockName();

        attrs.setDailyKillTarget(killTarget);
        attrs.setDailyKillGoal(killGoal);
        attrs.setDailyKillProgress(0);
        attrs.setDailyKillCompleted(false);

        attrs.setDailyMineTarget(mineTarget);
        attrs.setDailyMineGoal(mineGoal);
        attrs.setDailyMineProgress(0);
        attrs.setDailyMineCompleted(false);

        // The next refresh is measured from the moment of rolling, not from a fixed time of day.
        attrs.setDailyQuestNextRefreshAt(now + getRefreshMillis());
        // Saved straight away so the new quests and refresh time survive a restart.
        attributeManager.savePlayer(player);

        if (notify) {
            player.sendMessage(ChatColor.GOLD + "Daily quests refreshed.");
            player.sendMessage(ChatColor.YELLOW + "Kill Quest: " + killGoal + " " + formatFriendlyName(killTarget));
            player.sendMessage(ChatColor.YELLOW + "Mine Quest: " + mineGoal + " " + formatFriendlyName(mineTarget));
        }
    }

    public void trackMobKill(Player player, EntityType entityType) {
        if (!plugin.getConfig().getBoolean("daily_quests.enabled", true)) {
            return;
        }

        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return;
        }

        // This may roll new quests first, and the kill then counts toward the new target; a player
        // below the minimum level keeps an empty target, which no entity name matches.
        ensureDailyQuests(player, false);

        if (attrs.isDailyKillCompleted()) {
            return;
        }

        // Case-insensitive, so a target stored in any case still matches the enum name.
        if (!entityType.name().equalsIgnoreCase(attrs.getDailyKillTarget())) {
            return;
        }

        // Progress is capped at the goal: with goal 5 and progress 4, this kill makes it 5, sets
        // completed and grants the reward once, and the completed flag blocks further counting
        // until the next roll.
        int progress = Math.min(attrs.getDailyKillGoal(), attrs.getDailyKillProgress() + 1);
        attrs.setDailyKillProgress(progress);

        if (progress >= attrs.getDailyKillGoal()) {
            attrs.setDailyKillCompleted(true);
            rewardExpBonus(player, "Daily Kill Quest");
        } else {
            player.sendMessage(ChatColor.GRAY + "Daily Kill Quest: " + progress + "/" + attrs.getDailyKillGoal());
        }

        attributeManager.savePlayer(player);
    }

    public void trackBlockMined(Player player, Material material) {
        if (!plugin.getConfig().getBoolean("daily_quests.enabled", true)) {
            return;
        }

        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return;
        }

        ensureDailyQuests(player, false);

        if (attrs.isDailyMineCompleted()) {
            return;
        }

        if (!material.name().equalsIgnoreCase(attrs.getDailyMineTarget())) {
            return;
        }

        // Same capping as for kills; once completed, further blocks are ignored until the next
        // roll.
        int progress = Math.min(attrs.getDailyMineGoal(), attrs.getDailyMineProgress() + 1);
        attrs.setDailyMineProgress(progress);

        if (progress >= attrs.getDailyMineGoal()) {
            attrs.setDailyMineCompleted(true);
            rewardExpBonus(player, "Daily Mine Quest");
        } else {
            player.sendMessage(ChatColor.GRAY + "Daily Mine Quest: " + progress + "/" + attrs.getDailyMineGoal());
        }

        attributeManager.savePlayer(player);
    }

    /**
     * Truncated to whole seconds, and 0 both when no quest has been rolled yet and when the
     * refresh time has already passed.
     */
    public long getSecondsUntilRefresh(Player player) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null || attrs.getDailyQuestNextRefreshAt() <= 0L) {
            return 0L;
        }

        long remaining = attrs.getDailyQuestNextRefreshAt() - System.currentTimeMillis();
        if (remaining <= 0L) {
            return 0L;
        }

        return remaining / 1000L;
    }

    private void rewardExpBonus(Player player, String questName) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return;
        }

        double bonus = plugin.getConfig().getDouble("daily_quests.reward_exp_bonus_percent", 2.0);
        // Adds percentage points to the stored total; for example, 3.0 plus the default 2.0 gives
        // 5.0.
        attrs.setMobExpBonusPercent(attrs.getMobExpBonusPercent() + bonus);

        player.sendMessage(ChatColor.GREEN + questName + " completed.");
        player.sendMessage(ChatColor.GREEN + "Permanent mob EXP bonus increased by " + bonus + "%.");
        player.sendMessage(ChatColor.GREEN + "Total mob EXP bonus: " + String.format("%.2f", attrs.getMobExpBonusPercent()) + "%");
    }

    private long getRefreshMillis() {
        int refreshHours = Math.max(1, plugin.getConfig().getInt("daily_quests.refresh_hours", 24));
        // At least one hour; the long literals keep the product from overflowing int, e.g. 24
        // hours gives 86,400,000 ms.
        return refreshHours * 60L * 60L * 1000L;
    }

    private String pickRandomMobName() {
        List<String> configured = plugin.getConfig().getStringList("daily_quests.kill.mobs");
        List<String> valid = new ArrayList<>();

        // Names are upper-cased before valueOf; unknown names are dropped, and only living,
        // spawnable types are kept as kill targets.
        for (String name : configured) {
            try {
                EntityType type = EntityType.valueOf(name.toUpperCase());
                if (type.isAlive() && type.isSpawnable()) {
                    valid.add(type.name());
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        // ZOMBIE is used when the list is empty or every entry is rejected, so a roll always has a
        // target.
        if (valid.isEmpty()) {
            valid.add(EntityType.ZOMBIE.name());
        }

        return valid.get(ThreadLocalRandom.current().nextInt(valid.size()));
    }

    private String pickRandomBlockName() {
        List<String> configured = plugin.getConfig().getStringList("daily_quests.mine.blocks");
        List<String> valid = new ArrayList<>();

        for (String name : configured) {
            try {
                Material material = Material.valueOf(name.toUpperCase());
                // Only block materials are kept, so the target is something that can be placed and
                // mined.
                if (material.isBlock()) {
                    valid.add(material.name());
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        if (valid.isEmpty()) {
            valid.add(Material.STONE.name());
        }

        return valid.get(ThreadLocalRandom.current().nextInt(valid.size()));
    }

    /**
     * Turns enum-style names into display text, e.g. "IRON_ORE" becomes "Iron Ore"; empty pieces
     * from doubled underscores are skipped, and null or empty input gives "Unknown".
     */
    public String formatFriendlyName(String value) {
        if (value == null || value.isEmpty()) {
            return "Unknown";
        }

        String[] parts = value.toLowerCase().split("_");
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                builder.append(Character.toUpperCase(parts[i].charAt(0)))
                        .append(parts[i].substring(1));
                if (i < parts.length - 1) {
                    builder.append(" ");
                }
            }
        }

        return builder.toString();
    }
}
