/*
 * Answers the command with up to ten players ranked by level, read from attributes.yml in the
 * plugin's data folder on every call rather than through AttributeManager.
 * getAllPlayerAttributesFromFile builds one PlayerAttributes for each UUID key under "players".
 * onCommand sorts those entries by level, highest first, and prints numbered lines.
 * getOfflinePlayerName gives a name for players who are not online.
 */
package com.example.sololeveling999;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles the /leaderboard command by reading from attributes.yml.
 */
public class LeaderboardCommand implements CommandExecutor {

    private final AttributeManager attributeManager;
    private final SoloLeveling999 plugin;

    public LeaderboardCommand(AttributeManager attributeManager, SoloLeveling999 plugin) {
        this.attributeManager = attributeManager;
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The file is read again on each command; a missing file gives an empty map and leads to
        // the "No players found" line.
        Map<UUID, PlayerAttributes> allAttributes = getAllPlayerAttributesFromFile();
        List<Map.Entry<UUID, PlayerAttributes>> sortedEntries = new ArrayList<>(allAttributes.entrySet());

        // Comparing b before a puts the highest level first; List.sort is stable, so equal levels
        // keep the HashMap's iteration order, which is unspecified.
        sortedEntries.sort((a, b) -> Integer.compare(b.getValue().getLevel(), a.getValue().getLevel()));

        sender.sendMessage(ChatColor.GOLD + "=== Top 10 Players by Level ===");

        int rank = 1;
        for (Map.Entry<UUID, PlayerAttributes> entry : sortedEntries) {
            // Because rank starts at 1 and rises once per printed line, this stops after exactly
            // ten lines.
            if (rank > 10) {
                break;
            }
            UUID uuid = entry.getKey();
            PlayerAttributes attributes = entry.getValue();
            Player player = Bukkit.getPlayer(uuid);
            // Online players get their current name; everyone else goes through the offline
            // lookup.
            String playerName = (player != null) ? player.getName() : getOfflinePlayerName(uuid);

            sender.sendMessage(ChatColor.YELLOW + String.format("%d. %s - Level %d", rank, playerName, attributes.getLevel()));
            rank++;
        }
        // Checked after the loop, so it prints only when the file is missing, has no "players"
        // section, or every key failed to parse as a UUID.
        if (sortedEntries.isEmpty()) {
            sender.sendMessage(ChatColor.GRAY + "No players found in the database.");
        }
        return true;
    }

    private Map<UUID, PlayerAttributes> getAllPlayerAttributesFromFile() {
        Map<UUID, PlayerAttributes> allAttributes = new HashMap<>();
        File attributesFile = new File(plugin.getDataFolder(), "attributes.yml");
        if (!attributesFile.exists()) {
            return allAttributes;
        }

        FileConfiguration attributesConfig = YamlConfiguration.loadConfiguration(attributesFile);
        if (attributesConfig.contains("players")) {
            for (String uuidStr : attributesConfig.getConfigurationSection("players").getKeys(false)) {
                try {
                    // UUID.fromString throws IllegalArgumentException on a malformed key; the
                    // catch below skips just that one entry.
                    UUID uuid = UUID.fromString(uuidStr);
                    PlayerAttributes attributes = new PlayerAttributes();
                    String path = "players." + uuidStr;
                    // getInt returns 0 for a missing path, so absent fields load as 0 instead of
                    // failing the entry.
                    attributes.setLevel(attributesConfig.getInt(path + ".level"));
                    attributes.setExp(attributesConfig.getInt(path + ".exp"));
                    attributes.setStatPoints(attributesConfig.getInt(path + ".stat_points"));
                    attributes.setAgility(attributesConfig.getInt(path + ".agility"));
                    attributes.setStrength(attributesConfig.getInt(path + ".strength"));
                    attributes.setVitality(attributesConfig.getInt(path + ".vitality"));
                    attributes.setAttackSpeed(attributesConfig.getInt(path + ".attack_speed"));
                    allAttributes.put(uuid, attributes);
                } catch (IllegalArgumentException ignored) {
                    // Invalid UUID format in file, skip
                }
            }
        }
        return allAttributes;
    }

    private String getOfflinePlayerName(UUID uuid) {
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
        // Names come from the server's own record only for players who have joined before.
        if (offlinePlayer.hasPlayedBefore()) {
            return offlinePlayer.getName();
        }
        // Fallback label is "Player-" plus the first eight characters of the UUID text, e.g.
        // "Player-1a2b3c4d" for a UUID starting with those characters.
        return "Player-" + uuid.toString().substring(0, 8);
    }
}
