package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Handles all logic related to gaining, losing, and processing player experience.
 */
public class EXPManager {

    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final AwakeningManager awakeningManager;
    private final DailyQuestManager dailyQuestManager;

    public EXPManager(SoloLeveling999 plugin, AttributeManager attributeManager, AwakeningManager awakeningManager, DailyQuestManager dailyQuestManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.awakeningManager = awakeningManager;
        this.dailyQuestManager = dailyQuestManager;
    }

    /**
     * Adds experience to a player for killing a mob.
     * @param player The player to add EXP to.
     * @param mobType The type of mob killed.
     */
    public void addExp(Player player, EntityType mobType) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) return;

        String mobName = mobType.name();
        int expGained = 0;

        FileConfiguration config = plugin.getConfig();

        // Passive entries are checked first, so a mob listed under both sections earns the passive
        // amount; a mob in neither earns nothing and no message is sent.
        if (config.contains("exp.passive." + mobName)) {
            expGained = config.getInt("exp.passive." + mobName);
        } else if (config.contains("exp.hostile." + mobName)) {
            expGained = config.getInt("exp.hostile." + mobName);
        }

        if (expGained > 0) {
            // Apply the player's mob EXP bonus
            double bonusMultiplier = 1.0 + (Math.max(0.0, attributes.getMobExpBonusPercent()) / 100.0);
            expGained = (int) Math.round(expGained * bonusMultiplier);
            attributes.setExp(attributes.getExp() + expGained);
            player.sendMessage(ChatColor.GREEN + "+ " + expGained + " EXP");
            checkForLevelUp(player);
        }
    }

    /**
     * Adds experience to a player for killing another player (PvP).
     */
    public void addPvpExp(Player killer, Player defeated) {
        PlayerAttributes killerAttributes = attributeManager.getPlayerAttributes(killer);
        PlayerAttributes defeatedAttributes = attributeManager.getPlayerAttributes(defeated);
        if (killerAttributes == null || defeatedAttributes == null) return;

        // The fraction is truncated, so a level 3 victim gives 4 EXP and a level 0 victim gives
        // none, but the message is still sent.
        int pvpExpGained = (int) (defeatedAttributes.getLevel() * 1.5);
        killerAttributes.setExp(killerAttributes.getExp() + pvpExpGained);
        killer.sendMessage(ChatColor.GREEN + "+ " + pvpExpGained + " PvP EXP from defeating " + defeated.getName());
        checkForLevelUp(killer);
    }

    /**
     * Handles the loss of EXP when a player dies.
     */
    public void handleExpLossOnDeath(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) return;

        int expLossPercentage = plugin.getConfig().getInt("exp_loss_on_death", 0);
        if (expLossPercentage <= 0) return;

        int currentExp = attributes.getExp();
        // The loss is truncated toward zero. Example: 25 percent of 7 EXP is 1.75, so 1 EXP is
        // lost. Level is never reduced, only EXP within the current level.
        int expToLose = (int) (currentExp * (expLossPercentage / 100.0));
        int newExp = Math.max(0, currentExp - expToLose);
        attributes.setExp(newExp);
        player.sendMessage(ChatColor.RED + "You lost " + expToLose + " EXP due to death.");
    }

    /**
     * Checks if the player has enough EXP to level up and handles the level-up process.
     */
    public void checkForLevelUp(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) return;

        int currentLevel = attributes.getLevel();
        // The requirement grows linearly. A level 3 player needs 30 EXP, and any surplus carries
        // into the next level.
        int expToNextLevel = 10 * currentLevel;

        if (attributes.getExp() >= expToNextLevel) {
            int excessExp = attributes.getExp() - expToNextLevel;

            attributes.setLevel(currentLevel + 1);
            // Each level gained grants exactly one stat point.
            attributes.setStatPoints(attributes.getStatPoints() + 1);
            attributes.setExp(excessExp);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6You have reached level &b" + attributes.getLevel() + "&6!"));

            // The awakening and quest hooks fire once per level gained, so a large EXP gain
            // triggers them several times in sequence.
            if (awakeningManager != null) {
                awakeningManager.handleLevelUp(player);
            }
            if (dailyQuestManager != null) {
                dailyQuestManager.handleLevelUp(player);
            }

            // Keep levelling while leftover EXP is enough for the next level
            checkForLevelUp(player);
        }
    }
}
