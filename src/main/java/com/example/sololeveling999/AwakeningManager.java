/*
 * Takes a classless player to a class choice. On join and on level-up it gives the System Quest
 * item to players who qualify. If the inventory is full, the item is dropped and a once-a-second
 * timer puts it back once a slot is free. Using the item checks arena state, class and level, then
 * asks PortalManager for a portal. handleClassSelection checks the class requirements, removes the
 * portal and starts the arena with a return location. Every handler reads attributes from
 * AttributeManager and stops early when the player has not been loaded there.
 */
package com.example.sololeveling999;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AwakeningManager {

    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final PortalManager portalManager;
    private final ArenaManager arenaManager;
    /** The quest item last dropped for each player because their inventory was full. */
    private final Map<UUID, Item> droppedQuestItems = new HashMap<>();

    public AwakeningManager(SoloLeveling999 plugin, AttributeManager attributeManager, PortalManager portalManager, ArenaManager arenaManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.portalManager = portalManager;
        this.arenaManager = arenaManager;
    }

    /**
     * Join and level-up use the same check, so a player who logs in already at the level and one
     * who reaches it while online both get the item.
     */
    public void handlePlayerJoin(Player player) {
        giveQuestItemIfEligible(player);
    }

    public void handleLevelUp(Player player) {
        giveQuestItemIfEligible(player);
    }

    /**
     * Gives false for every refusal and otherwise whatever spawnPortal returns; the arena check
     * comes first, so a player already fighting sees the arena message rather than a class or
     * level one.
     */
    public boolean handleQuestItemUse(Player player) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return false;
        }

        if (arenaManager.isInArena(player)) {
            player.sendMessage(ChatColor.RED + "You are already in the job change arena.");
            return false;
        }

        if (attrs.getPlayerClass() != PlayerClass.NONE) {
            player.sendMessage(ChatColor.RED + "You have already chosen a class.");
            return false;
        }

        int requiredLevel = plugin.getConfig().getInt("awakening.level", 40);
        // With awakening.level unset the required level is 40, so a level-39 player is refused.
        if (attrs.getLevel() < requiredLevel) {
            player.sendMessage(ChatColor.RED + "You must reach level " + requiredLevel + " to awaken.");
            return false;
        }

        return portalManager.spawnPortal(player);
    }

    public void handleClassSelection(Player player, PlayerClass playerClass) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return;
        }

        // Class and requirements are checked again here because choosing a class is a separate
        // call from using the item.
        if (attrs.getPlayerClass() != PlayerClass.NONE) {
            player.sendMessage(ChatColor.RED + "You have already chosen a class.");
            return;
        }

        if (!ClassRequirementUtil.meetsRequirements(plugin, attrs, playerClass)) {
            player.sendMessage(ChatColor.RED + "You do not meet the requirements for that class.");
            return;
        }

        // Read before removePortal runs; when the portal manager has no location, the player's
        // current position is used.
        Location returnLocation = portalManager.getReturnLocation(player);
        if (returnLocation == null) {
            returnLocation = player.getLocation();
        }

        portalManager.removePortal(player, true);
        arenaManager.startArena(player, playerClass, returnLocation);
    }

    /**
     * Gives the item only to classless players at or above the awakening level who do not already
     * carry one. Called on join and on level-up, so the hasQuestItem check and taking back an
     * earlier dropped item prevent duplicates.
     */
    public void giveQuestItemIfEligible(Player player) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return;
        }

        if (attrs.getPlayerClass() != PlayerClass.NONE) {
            return;
        }

        int requiredLevel = plugin.getConfig().getInt("awakening.level", 40);
        if (attrs.getLevel() < requiredLevel) {
            return;
        }

        if (hasQuestItem(player)) {
            return;
        }

        // A quest item still lying dropped for the player is taken back first, so only the one
        // handed out below is ever out.
        Item earlier = droppedQuestItems.remove(player.getUniqueId());
        if (earlier != null) {
            earlier.remove();
        }

        ItemStack questItem = CustomItems.createSystemQuestItem(plugin);
        // firstEmpty gives -1 when no slot is empty; a slot holding a partial stack does not count
        // as space here.
        if (player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(questItem);
            player.sendMessage(ChatColor.GREEN + "You have received the System Quest item.");
            return;
        }

        Item dropped = player.getWorld().dropItemNaturally(player.getLocation(), questItem);
        // Recorded so that a later call to giveQuestItemIfEligible can remove this entity before
        // handing out a new one.
        droppedQuestItems.put(player.getUniqueId(), dropped);
        player.sendMessage(ChatColor.YELLOW + "Your inventory is full. The System Quest item will return when space is available.");

        // Every second, move the dropped item back once the player has free space
        plugin.getServer().getScheduler().runTaskTimer(plugin, task -> {
            // Stops the timer once the player is offline or the item is gone, e.g. picked up or
            // despawned; without this the task would keep running.
            if (!player.isOnline() || dropped.isDead() || !dropped.isValid()) {
                task.cancel();
                return;
            }

            if (player.getInventory().firstEmpty() != -1) {
                // The stack is copied into the inventory and the entity removed in the same tick,
                // so only one copy exists.
                player.getInventory().addItem(dropped.getItemStack());
                dropped.remove();
                task.cancel();
            }
        }, 20L, 20L);
    }

    public boolean hasQuestItem(Player player) {
        // Only inventory slots are scanned; an item still lying on the ground is tracked through
        // droppedQuestItems instead.
        for (ItemStack item : player.getInventory().getContents()) {
            if (CustomItems.isSystemQuestItem(item, plugin)) {
                return true;
            }
        }
        return false;
    }
}
