/*
 * Turns a class passive into a stat multiplier of 1.0 plus class_passives.<class>.<statKey>, with
 * negative values treated as 0. For example, a value of 0.15 gives 1.15. Null attributes and
 * classless players get 1.0.
 */
package com.example.sololeveling999;

public class ClassBonusUtil {
    private ClassBonusUtil() {
    }

    public static double getMultiplier(SoloLeveling999 plugin, PlayerAttributes attrs, String statKey) {
        if (attrs == null) {
            return 1.0;
        }

        PlayerClass playerClass = attrs.getPlayerClass();
        if (playerClass == null || playerClass == PlayerClass.NONE) {
            return 1.0;
        }

        String classPath = playerClass.name().toLowerCase();
        double bonus = plugin.getConfig().getDouble("class_passives." + classPath + "." + statKey, 0.0);
        return 1.0 + Math.max(0.0, bonus);
    }
}
