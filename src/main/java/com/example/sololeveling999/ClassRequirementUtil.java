/*
 * Decides whether a player's stats meet a class's minimums, read from
 * class_requirements.<class>.<stat> for the five base stats. Only stats present in the config
 * become requirements, so a class with no entries accepts any loaded player.
 */
package com.example.sololeveling999;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClassRequirementUtil {
    private ClassRequirementUtil() {
    }

    public static boolean meetsRequirements(SoloLeveling999 plugin, PlayerAttributes attrs, PlayerClass playerClass) {
        if (attrs == null) {
            return false;
        }

        // Stops at the first stat below its minimum; for example, agility 20 against a required 25
        // gives false.
        Map<String, Integer> reqs = getRequirements(plugin, playerClass);
        for (Map.Entry<String, Integer> entry : reqs.entrySet()) {
            int required = entry.getValue();
            int current = getAttributeValue(attrs, entry.getKey());
            if (current < required) {
                return false;
            }
        }

        return true;
    }

    public static Map<String, Integer> getRequirements(SoloLeveling999 plugin, PlayerClass playerClass) {
        // LinkedHashMap keeps the fixed order agility, strength, vitality, attack_speed,
        // intelligence for callers that list the requirements.
        Map<String, Integer> reqs = new LinkedHashMap<>();
        String base = "class_requirements." + playerClass.name().toLowerCase() + ".";

        addIfPresent(plugin, reqs, base, "agility");
        addIfPresent(plugin, reqs, base, "strength");
        addIfPresent(plugin, reqs, base, "vitality");
        addIfPresent(plugin, reqs, base, "attack_speed");
        addIfPresent(plugin, reqs, base, "intelligence");
        return reqs;
    }

    private static void addIfPresent(SoloLeveling999 plugin, Map<String, Integer> reqs, String base, String key) {
        String path = base + key;
        // Checking contains first means an absent stat is skipped instead of being required at 0.
        if (plugin.getConfig().contains(path)) {
            reqs.put(key, plugin.getConfig().getInt(path, 0));
        }
    }

    private static int getAttributeValue(PlayerAttributes attrs, String key) {
        switch (key) {
            case "agility":
                return attrs.getAgility();
            case "strength":
                return attrs.getStrength();
            case "vitality":
                return attrs.getVitality();
            case "attack_speed":
                return attrs.getAttackSpeed();
            case "intelligence":
                return attrs.getIntelligence();
            // Every key that getRequirements can add has a case here; any other key counts as 0.
            default:
                return 0;
        }
    }
}
