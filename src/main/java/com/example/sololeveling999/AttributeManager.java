/*
 * Keeps each online player's levelling, stats, class and daily-quest data in an in-memory map
 * keyed by UUID, backed by attributes.yml in the plugin data folder. The constructor runs setup,
 * which creates the folder and file if needed and loads the YAML tree once. loadPlayer copies a
 * player's players.<uuid> section into a new PlayerAttributes, or a default one if none exists.
 * savePlayer writes one player's values back and saves the file, saveAttributes does the same for
 * every loaded player with a single save, and unloadPlayer saves before dropping the entry. Other
 * managers read through getPlayerAttributes, which gives null until loadPlayer has run for that
 * player.
 */
package com.example.sololeveling999;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class AttributeManager {

    private final SoloLeveling999 plugin;
    /**
     * Live copy of each loaded player's data; an entry exists only between loadPlayer and
     * unloadPlayer, and changes reach disk only when one of the save methods runs.
     */
    private final HashMap<UUID, PlayerAttributes> attributesMap = new HashMap<>();

    private File attributesFile;
    /**
     * Loaded once in setup; set calls change only this in-memory tree until save writes the whole
     * tree back to attributesFile.
     */
    private FileConfiguration attributesConfig;

    public AttributeManager(SoloLeveling999 plugin) {
        this.plugin = plugin;
        setup();
    }

    public void setup() {
        // The data folder has to exist before attributes.yml can be created inside it.
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdir();
        }

        attributesFile = new File(plugin.getDataFolder(), "attributes.yml");
        if (!attributesFile.exists()) {
            try {
                attributesFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A newly created empty file loads as an empty configuration, so every player then takes
        // the default branch in loadPlayer.
        attributesConfig = YamlConfiguration.loadConfiguration(attributesFile);
    }

    public void saveAttributes() {
        // Only UUIDs still in the map are overwritten; sections for players who are not loaded
        // keep the values last written for them.
        for (UUID uuid : attributesMap.keySet()) {
            PlayerAttributes attrs = attributesMap.get(uuid);
            String path = "players." + uuid.toString();

            attributesConfig.set(path + ".level", attrs.getLevel());
            attributesConfig.set(path + ".exp", attrs.getExp());
            attributesConfig.set(path + ".stat_points", attrs.getStatPoints());
            attributesConfig.set(path + ".agility", attrs.getAgility());
            attributesConfig.set(path + ".strength", attrs.getStrength());
            attributesConfig.set(path + ".vitality", attrs.getVitality());
            attributesConfig.set(path + ".attack_speed", attrs.getAttackSpeed());
            attributesConfig.set(path + ".intelligence", attrs.getIntelligence());
            // Stored as the enum constant's name so loadPlayer can turn it back with valueOf.
            attributesConfig.set(path + ".class", attrs.getPlayerClass().name());
            attributesConfig.set(path + ".class_reward_claimed", attrs.isClassRewardClaimed());
            attributesConfig.set(path + ".mob_exp_bonus_percent", attrs.getMobExpBonusPercent());

            // Daily quest values nest under the player's path, e.g.
            // players.<uuid>.daily.kill.progress.
            attributesConfig.set(path + ".daily.next_refresh_at", attrs.getDailyQuestNextRefreshAt());
            attributesConfig.set(path + ".daily.kill.target", attrs.getDailyKillTarget());
            attributesConfig.set(path + ".daily.kill.goal", attrs.getDailyKillGoal());
            attributesConfig.set(path + ".daily.kill.progress", attrs.getDailyKillProgress());
            attributesConfig.set(path + ".daily.kill.completed", attrs.isDailyKillCompleted());
            attributesConfig.set(path + ".daily.mine.target", attrs.getDailyMineTarget());
            attributesConfig.set(path + ".daily.mine.goal", attrs.getDailyMineGoal());
            attributesConfig.set(path + ".daily.mine.progress", attrs.getDailyMineProgress());
            attributesConfig.set(path + ".daily.mine.completed", attrs.isDailyMineCompleted());
        }

        try {
            attributesConfig.save(attributesFile);
        } catch (IOException e) {
            // The failure is only printed, so callers are not told that the save did not reach
            // disk.
            e.printStackTrace();
        }
    }

    public void loadPlayer(Player player) {
        UUID uuid = player.getUniqueId();

        // With no saved section the player gets a fresh PlayerAttributes with that class's own
        // defaults; either branch replaces any entry already in the map.
        if (attributesConfig.contains("players." + uuid.toString())) {
            PlayerAttributes attrs = new PlayerAttributes();
            String path = "players." + uuid.toString();

            // Keys read without a default come back as 0 when absent.
            attrs.setLevel(attributesConfig.getInt(path + ".level"));
            attrs.setExp(attributesConfig.getInt(path + ".exp"));
            attrs.setStatPoints(attributesConfig.getInt(path + ".stat_points"));
            attrs.setAgility(attributesConfig.getInt(path + ".agility"));
            attrs.setStrength(attributesConfig.getInt(path + ".strength"));
            attrs.setVitality(attributesConfig.getInt(path + ".vitality"));
            attrs.setAttackSpeed(attributesConfig.getInt(path + ".attack_speed"));
            attrs.setIntelligence(attributesConfig.getInt(path + ".intelligence", 0));

            String classStr = attributesConfig.getString(path + ".class", "NONE");
            try {
                // Upper-casing lets a value stored in lower case still match the enum constant; a
                // missing key gives "NONE" and an unknown name falls back to NONE through the
                // catch.
                attrs.setPlayerClass(PlayerClass.valueOf(classStr.toUpperCase()));
            } catch (IllegalArgumentException e) {
                attrs.setPlayerClass(PlayerClass.NONE);
            }
            attrs.setClassRewardClaimed(attributesConfig.getBoolean(path + ".class_reward_claimed", false));

            attrs.setMobExpBonusPercent(attributesConfig.getDouble(path + ".mob_exp_bonus_percent", 0.0));

            // A missing refresh time reads as 0 and missing targets as empty strings, and
            // DailyQuestManager.ensureDailyQuests treats either one as a reason to roll new
            // quests.
            attrs.setDailyQuestNextRefreshAt(attributesConfig.getLong(path + ".daily.next_refresh_at", 0L));
            attrs.setDailyKillTarget(attributesConfig.getString(path + ".daily.kill.target", ""));
            attrs.setDailyKillGoal(attributesConfig.getInt(path + ".daily.kill.goal", 0));
            attrs.setDailyKillProgress(attributesConfig.getInt(path + ".daily.kill.progress", 0));
            attrs.setDailyKillCompleted(attributesConfig.getBoolean(path + ".daily.kill.completed", false));
            attrs.setDailyMineTarget(attributesConfig.getString(path + ".daily.mine.target", ""));
            attrs.setDailyMineGoal(attributesConfig.getInt(path + ".daily.mine.goal", 0));
            attrs.setDailyMineProgress(attributesConfig.getInt(path + ".daily.mine.progress", 0));
            attrs.setDailyMineCompleted(attributesConfig.getBoolean(path + ".daily.mine.completed", false));

            attributesMap.put(uuid, attrs);
        } else {
            attributesMap.put(uuid, new PlayerAttributes());
        }
    }

    public void unloadPlayer(Player player) {
        // Saving has to come first, because savePlayer writes nothing for a UUID that is no longer
        // in the map.
        savePlayer(player);
        attributesMap.remove(player.getUniqueId());
    }

    public void savePlayer(Player player) {
        UUID uuid = player.getUniqueId();
        // Players not in the map are skipped without writing; unlike saveAttributes, each call
        // saves the whole file to disk.
        if (attributesMap.containsKey(uuid)) {
            PlayerAttributes attrs = attributesMap.get(uuid);
            String path = "players." + uuid.toString();

            // These keys must match both saveAttributes and loadPlayer, otherwise a value written
            // here will not be read back.
            attributesConfig.set(path + ".level", attrs.getLevel());
            attributesConfig.set(path + ".exp", attrs.getExp());
            attributesConfig.set(path + ".stat_points", attrs.getStatPoints());
            attributesConfig.set(path + ".agility", attrs.getAgility());
            attributesConfig.set(path + ".strength", attrs.getStrength());
            attributesConfig.set(path + ".vitality", attrs.getVitality());
            attributesConfig.set(path + ".attack_speed", attrs.getAttackSpeed());
            attributesConfig.set(path + ".intelligence", attrs.getIntelligence());
            attributesConfig.set(path + ".class", attrs.getPlayerClass().name());
            attributesConfig.set(path + ".class_reward_claimed", attrs.isClassRewardClaimed());
            attributesConfig.set(path + ".mob_exp_bonus_percent", attrs.getMobExpBonusPercent());

            attributesConfig.set(path + ".daily.next_refresh_at", attrs.getDailyQuestNextRefreshAt());
            attributesConfig.set(path + ".daily.kill.target", attrs.getDailyKillTarget());
            attributesConfig.set(path + ".daily.kill.goal", attrs.getDailyKillGoal());
            attributesConfig.set(path + ".daily.kill.progress", attrs.getDailyKillProgress());
            attributesConfig.set(path + ".daily.kill.completed", attrs.isDailyKillCompleted());
            attributesConfig.set(path + ".daily.mine.target", attrs.getDailyMineTarget());
            attributesConfig.set(path + ".daily.mine.goal", attrs.getDailyMineGoal());
            attributesConfig.set(path + ".daily.mine.progress", attrs.getDailyMineProgress());
            attributesConfig.set(path + ".daily.mine.completed", attrs.isDailyMineCompleted());

            try {
                attributesConfig.save(attributesFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public PlayerAttributes getPlayerAttributes(Player player) {
        // Null for a player who was never loaded or who has been unloaded; the other managers
        // check for this before use.
        return attributesMap.get(player.getUniqueId());
    }

    public int getAttributeCap(String attributeName) {
        // Reads attribute_caps.<name> from the main plugin config, not from attributes.yml; with
        // no entry, getAttributeCap("strength") returns 1000.
        return plugin.getConfig().getInt("attribute_caps." + attributeName, 1000);
    }
}
