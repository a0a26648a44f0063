package com.example.sololeveling999;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

/**
 * Rewrites the player's base attributes from stats, class multipliers and config scales, so
 * repeated calls give the same result.
 */
public class AttributeApplicator {

    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final ManaManager manaManager;

    public AttributeApplicator(SoloLeveling999 plugin, AttributeManager attributeManager, ManaManager manaManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.manaManager = manaManager;
    }

    public void applyAttributes(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) {
            return;
        }

        // Get stat multipliers from config
        double agilityScale = plugin.getConfig().getDouble("stat_scaling.agility", 0.005);
        double strengthScale = plugin.getConfig().getDouble("stat_scaling.strength", 0.1);
        double vitalityScale = plugin.getConfig().getDouble("stat_scaling.vitality", 0.5);
        double attackSpeedScale = plugin.getConfig().getDouble("stat_scaling.attack_speed", 0.05);

        double agility = attributes.getAgility() * ClassBonusUtil.getMultiplier(plugin, attributes, "agility");
        double strength = attributes.getStrength() * ClassBonusUtil.getMultiplier(plugin, attributes, "strength");
        double vitality = attributes.getVitality() * ClassBonusUtil.getMultiplier(plugin, attributes, "vitality");
        double attackSpeedValue = attributes.getAttackSpeed() * ClassBonusUtil.getMultiplier(plugin, attributes, "attack_speed");

        // Movement speed
        AttributeInstance movementSpeed = player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
        if (movementSpeed != null) {
            // Base movement speed is 0.1. We will adjust it based on agility.
            double baseSpeed = 0.1;
            // setBaseValue overwrites rather than adds, so any other base change to these
            // attributes is lost on each call.
            movementSpeed.setBaseValue(baseSpeed + (agility * agilityScale));
        }

        // Attack Damage
        AttributeInstance attackDamage = player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE);
        if (attackDamage != null) {
            // Base attack damage is 1.0. We will adjust it based on strength.
            double baseDamage = 1.0;
            attackDamage.setBaseValue(baseDamage + (strength * strengthScale));
        }

        // Max Health
        AttributeInstance maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (maxHealth != null) {
            // Base max health is 20. We will adjust it based on vitality.
            double baseHealth = 20.0;
            // Example: vitality 10 at scale 0.5 gives 25 max health.
            maxHealth.setBaseValue(baseHealth + (vitality * vitalityScale));
        }

        // Attack Speed
        AttributeInstance attackSpeed = player.getAttribute(Attribute.GENERIC_ATTACK_SPEED);
        if (attackSpeed != null) {
            // Base attack speed is 4.0. We will adjust it based on the attack_speed stat.
            double baseAttackSpeed = 4.0;
            attackSpeed.setBaseValue(baseAttackSpeed + (attackSpeedValue * attackSpeedScale));
        }

        // Mana is refreshed last so it sees the updated stats; a null manager skips it.
        if (manaManager != null) {
            manaManager.handleAttributeUpdate(player);
        }
    }
}
