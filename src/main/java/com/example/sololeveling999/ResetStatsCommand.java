/*
 * Admin command that moves a named online player's allocated attribute points back into their
 * unspent pool. It then reapplies attribute effects and tells both the sender and the player how
 * many points were returned.
 */
package com.example.sololeveling999;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResetStatsCommand implements CommandExecutor {
    private final AttributeManager attributeManager;

    public ResetStatsCommand(AttributeManager attributeManager) {
        this.attributeManager = attributeManager;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            sender.sendMessage("Usage: /resetstats <player>");
            return true;
        }

        // getPlayer only finds online players, so an offline name gets the not-found reply.
        Player targetPlayer = sender.getServer().getPlayer(args[0]);
        if (targetPlayer == null) {
            sender.sendMessage("Player not found: " + args[0]);
            return true;
        }

        PlayerAttributes attributes = attributeManager.getPlayerAttributes(targetPlayer);
        if (attributes == null) {
            sender.sendMessage("Player attributes not found for: " + targetPlayer.getName());
            return true;
        }

        // Sums all five attributes before zeroing them. For example, agility 3, strength 5,
        // vitality 2, attack speed 0 and intelligence 4 add 14 points to the existing stat points.
        int totalAllocatedPoints = attributes.getAgility() + attributes.getStrength() +
                attributes.getVitality() + attributes.getAttackSpeed() +
                attributes.getIntelligence();

        attributes.setAgility(0);
        attributes.setStrength(0);
        attributes.setVitality(0);
        attributes.setAttackSpeed(0);
        attributes.setIntelligence(0);

        attributes.setStatPoints(attributes.getStatPoints() + totalAllocatedPoints);

        // Looks up the plugin by its registered name and reapplies attributes only if both the
        // plugin and its applicator exist, so the player's live stats follow the zeroed values.
        SoloLeveling999 plugin = (SoloLeveling999) targetPlayer.getServer().getPluginManager().getPlugin("SoloLeveling999");
        if (plugin != null) {
            AttributeApplicator applicator = plugin.getAttributeApplicator();
            if (applicator != null) {
                applicator.applyAttributes(targetPlayer);
            }
        }

        sender.sendMessage("Stats for " + targetPlayer.getName() + " have been reset. " + totalAllocatedPoints + " points returned.");
        targetPlayer.sendMessage("Your stats have been reset by an admin. " + totalAllocatedPoints + " points have been returned to you.");
        return true;
    }
}
