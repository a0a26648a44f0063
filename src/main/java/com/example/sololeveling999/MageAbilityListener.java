/*
 * Casts a fireball when a Mage right-clicks with the custom fireball item, and adds
 * intelligence-based damage when that fireball hits something. The interact handler checks item,
 * click type, class and mana in that order, then launches a LargeFireball and stores the extra
 * damage on it as metadata. The damage handler reads that metadata back, so only fireballs
 * launched here receive the bonus.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

/**
 * Handles mage abilities such as fireball casting when using the custom fireball item.
 */
public class MageAbilityListener implements Listener {

    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final ManaManager manaManager;

    public MageAbilityListener(SoloLeveling999 plugin, AttributeManager attributeManager, ManaManager manaManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.manaManager = manaManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        // The item check comes first so every other interaction passes through untouched and
        // uncancelled.
        if (!CustomItems.isFireballItem(item, plugin)) {
            return;
        }

        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // Cancelled before the class and mana checks, so the item's normal right-click use is
        // blocked even when the cast fails.
        event.setCancelled(true);
        Player player = event.getPlayer();
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null || attributes.getPlayerClass() != PlayerClass.MAGE) {
            player.sendMessage(ChatColor.RED + "Only Mages can use this item.");
            return;
        }

        int cost = plugin.getConfig().getInt("mana.fireball_cost", 5);
        // consumeMana deducts only on success, so a refused cast costs no mana; cost defaults to
        // 5.
        if (!manaManager.consumeMana(player, cost)) {
            player.sendMessage(ChatColor.RED + "Not enough mana.");
            return;
        }

        LargeFireball fireball = player.launchProjectile(LargeFireball.class);
        // Normalizing makes the speed 1.2 in the look direction whatever the length of the
        // direction vector.
        Vector velocity = player.getLocation().getDirection().normalize().multiply(1.2);
        fireball.setVelocity(velocity);

        // Example: intelligence 10 with class multiplier 1.5 gives 15, times the default 2.0 per
        // point gives 30 extra damage.
        double intelligence = attributes.getIntelligence() * ClassBonusUtil.getMultiplier(plugin, attributes, "intelligence");
        double magicDamagePerPoint = plugin.getConfig().getDouble("intelligence.magic_damage_per_point", 2.0);
        double extraDamage = intelligence * magicDamagePerPoint;
        fireball.setMetadata("mage_fireball_damage", new FixedMetadataValue(plugin, extraDamage));
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof LargeFireball)) {
            return;
        }
        LargeFireball fireball = (LargeFireball) event.getDamager();
        if (!fireball.hasMetadata("mage_fireball_damage")) {
            return;
        }
        // Reads the first metadata value under this key, which the interact handler stored as a
        // double.
        double extra = fireball.getMetadata("mage_fireball_damage").get(0).asDouble();
        // The bonus is added on top of whatever damage the event already carries.
        event.setDamage(event.getDamage() + extra);
    }
}
