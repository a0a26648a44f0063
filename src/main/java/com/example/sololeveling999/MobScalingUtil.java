/*
 * Strengthens a mob based on the average level of players near it, by raising its base attack
 * damage and maximum health. Players in the same world within "mob_scaling.radius" blocks
 * contribute their levels. The average, minus a random amount, becomes the mob level, which is
 * split into strength and vitality points by the configured ratio and multiplied by the
 * stat_scaling values.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Utility used to scale spawned mobs based on nearby players.
 */
public class MobScalingUtil {

    private MobScalingUtil() {}

    public static void applyScaling(SoloLeveling999 plugin, AttributeManager attributeManager, LivingEntity entity, ArenaManager.ArenaSession session) {
        if (!plugin.getConfig().getBoolean("mob_scaling.enabled", true)) {
            return;
        }

        int radius = plugin.getConfig().getInt("mob_scaling.radius", 50);
        int minSub = plugin.getConfig().getInt("mob_scaling.random_subtract_min", 1);
        int maxSub = plugin.getConfig().getInt("mob_scaling.random_subtract_max", 10);
        int minLevel = plugin.getConfig().getInt("mob_scaling.min_level", 1);
        double strengthRatio = plugin.getConfig().getDouble("mob_scaling.strength_ratio", 0.5);
        double vitalityRatio = plugin.getConfig().getDouble("mob_scaling.vitality_ratio", 0.5);

        List<Integer> levels = new ArrayList<>();
        for (Player player : entity.getWorld().getPlayers()) {
            // Compares squared distances to skip a square root; the default radius 50 becomes
            // 2500.
            if (player.getLocation().distanceSquared(entity.getLocation()) <= radius * radius) {
                PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
                if (attributes != null) {
                    levels.add(attributes.getLevel());
                }
            }
        }

        int baseLevel;
        if (levels.isEmpty()) {
            baseLevel = minLevel;
        } else {
            int sum = 0;
            for (int level : levels) {
                sum += level;
            }
            // Integer division rounds down, e.g. levels 7 and 8 give 15 / 2 = 7.
            baseLevel = Math.max(minLevel, sum / levels.size());
        }

        // The upper bound of nextInt is exclusive, so the result lies in minSub..maxSub; the
        // Math.max keeps the bound above the origin, giving exactly minSub when maxSub is below
        // minSub.
        int subtract = ThreadLocalRandom.current().nextInt(minSub, Math.max(minSub + 1, maxSub + 1));
        int mobLevel = Math.max(minLevel, baseLevel - subtract);
        // Example: base 7 minus 3 gives mob level 4; ratio 0.5 gives 2 strength and 2 vitality
        // points, so +0.2 damage and +1.0 health with default scales.
        int totalPoints = Math.max(1, mobLevel);
        int strengthPoints = (int) Math.round(totalPoints * strengthRatio);
        // Vitality takes the remainder so the points always sum to the total, e.g. 5 × 0.5 = 2.5
        // rounds to 3 strength, leaving 2 vitality.
        int vitalityPoints = totalPoints - strengthPoints;

        double strengthScale = plugin.getConfig().getDouble("stat_scaling.strength", 0.1);
        double vitalityScale = plugin.getConfig().getDouble("stat_scaling.vitality", 0.5);

        AttributeInstance damage = entity.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        // Entities without this attribute return null and keep their damage unchanged.
        if (damage != null) {
            damage.setBaseValue(damage.getBaseValue() + strengthPoints * strengthScale);
        }

        AttributeInstance maxHealth = entity.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (maxHealth != null) {
            maxHealth.setBaseValue(maxHealth.getBaseValue() + vitalityPoints * vitalityScale);
            // Sets health to the new base maximum so the mob starts at full scaled health.
            entity.setHealth(maxHealth.getBaseValue());
        }
    }
}
