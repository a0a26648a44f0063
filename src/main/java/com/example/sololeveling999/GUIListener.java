/*
 * Turns clicks in the "Stats" and "Main Menu" inventory views into actions, matching each view by
 * its exact title text. In the stats menu, a click on one of five fixed slots spends one unspent
 * point on one attribute if that attribute is below its cap from AttributeManager. It then
 * re-applies attributes through AttributeApplicator and reopens StatsGUI so the shown numbers
 * match. The main menu only forwards one slot to the stats menu. Both menus cancel every click, so
 * items can't be moved out of them.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * This listener is responsible for handling all clicks inside the plugin's custom GUIs.
 */
public class GUIListener implements Listener {

    /**
     * Supplies each player's PlayerAttributes, whose setters are changed in place here, and the
     * per-attribute caps.
     */
    private final AttributeManager attributeManager;
    private final StatsGUI statsGUI;
    private final MainGUI mainGUI;
    /**
     * Pushes changed attribute values onto the player straight after a point is spent.
     */
    private final AttributeApplicator attributeApplicator;

    public GUIListener(AttributeManager attributeManager, StatsGUI statsGUI, MainGUI mainGUI, AttributeApplicator attributeApplicator) {
        this.attributeManager = attributeManager;
        this.statsGUI = statsGUI;
        this.mainGUI = mainGUI;
        this.attributeApplicator = attributeApplicator;
    }

    /**
     * Handles all inventory click events for custom GUIs.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks from anything other than a player are ignored and left uncancelled.
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        // Menus are told apart only by title, so any inventory view titled exactly "Stats" or
        // "Main Menu" is handled by this code.
        String title = event.getView().getTitle();

        if (title.equals("Stats")) {
            event.setCancelled(true); // Prevent item removal

            PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
            // With no loaded attributes the click stays cancelled but nothing else happens, not
            // even the close button.
            if (attributes == null) return;

            // The raw slot counts the menu's slots first, so clicks in the player's own inventory
            // never match these numbers.
            int slot = event.getRawSlot();

            // Handle stat allocation only if the player has unspent points.
            if (attributes.getStatPoints() > 0) {
                // Each case checks the cap before changing anything, so a capped stat costs no
                // point; e.g. with 3 points and strength at its cap, a click on slot 12 leaves 3
                // points and only sends the cap message.
                switch (slot) {
                    case 10: // Agility
                        // The check is strict less-than, so a stat can reach the cap value exactly
                        // and never pass it.
                        if (attributes.getAgility() < attributeManager.getAttributeCap("agility")) {
                            attributes.setAgility(attributes.getAgility() + 1);
                            attributes.setStatPoints(attributes.getStatPoints() - 1);
                            attributeApplicator.applyAttributes(player); // Apply immediately
                        } else {
                            player.sendMessage(ChatColor.RED + "You have reached the maximum cap for Agility!");
                        }
                        break;
                    case 12: // Strength
                        if (attributes.getStrength() < attributeManager.getAttributeCap("strength")) {
                            attributes.setStrength(attributes.getStrength() + 1);
                            attributes.setStatPoints(attributes.getStatPoints() - 1);
                            attributeApplicator.applyAttributes(player); // Apply immediately
                        } else {
                            player.sendMessage(ChatColor.RED + "You have reached the maximum cap for Strength!");
                        }
                        break;
                    case 14: // Vitality
                        if (attributes.getVitality() < attributeManager.getAttributeCap("vitality")) {
                            attributes.setVitality(attributes.getVitality() + 1);
                            attributes.setStatPoints(attributes.getStatPoints() - 1);
                            attributeApplicator.applyAttributes(player); // Apply immediately
                        } else {
                            player.sendMessage(ChatColor.RED + "You have reached the maximum cap for Vitality!");
                        }
                        break;
                    case 16: // Intelligence
                        if (attributes.getIntelligence() < attributeManager.getAttributeCap("intelligence")) {
                            attributes.setIntelligence(attributes.getIntelligence() + 1);
                            attributes.setStatPoints(attributes.getStatPoints() - 1);
                            attributeApplicator.applyAttributes(player); // Apply immediately
                        } else {
                            player.sendMessage(ChatColor.RED + "You have reached the maximum cap for Intelligence!");
                        }
                        break;
                    case 22: // Attack Speed
                        if (attributes.getAttackSpeed() < attributeManager.getAttributeCap("attack_speed")) {
                            attributes.setAttackSpeed(attributes.getAttackSpeed() + 1);
                            attributes.setStatPoints(attributes.getStatPoints() - 1);
                            attributeApplicator.applyAttributes(player); // Apply immediately
                        } else {
                            player.sendMessage(ChatColor.RED + "You have reached the maximum cap for Attack Speed!");
                        }
                        break;
                    default:
                        // Do nothing if an empty slot is clicked
                        break;
                }

                // Refresh the GUI to show updated stats/points
                statsGUI.open(player);
            }

            // Handle the close button click.
            if (slot == 18) {
                // The close slot is checked after the allocation block, so while points remain the
                // menu is first reopened and then closed in the same click.
                player.closeInventory();
            }

        } else if (title.equals("Main Menu")) {
            event.setCancelled(true);
            int slot = event.getRawSlot();
            // Slot 11 opens the stats menu; any other slot does nothing beyond the cancel above.
            if (slot == 11) {
                statsGUI.open(player);
            }
        }
    }
}
