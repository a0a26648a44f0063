/*
 * Watches the movement of players who own a portal, and on the move that first brings them into
 * its centre, opens class selection for classless players or tells the rest they already have a
 * class. The set of UUIDs inside makes this fire once per entry rather than on every move. An
 * entry is cleared when the player steps out or no longer has a portal.
 */
package com.example.sololeveling999;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PortalListener implements Listener {
    private final PortalManager portalManager;
    private final QuestGUI questGUI;
    private final AttributeManager attributeManager;
    /**
     * UUIDs of players whose last checked destination was inside their own portal's centre.
     */
    private final Set<UUID> insidePortal = new HashSet<>();

    public PortalListener(PortalManager portalManager, QuestGUI questGUI, AttributeManager attributeManager) {
        this.portalManager = portalManager;
        this.questGUI = questGUI;
        this.attributeManager = attributeManager;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        PortalInstance portal = portalManager.getPortal(player);
        if (portal == null) {
            // Clearing here means a player whose portal is gone is prompted again on entering a
            // later portal.
            insidePortal.remove(player.getUniqueId());
            return;
        }

        Location to = event.getTo();
        if (to == null) return;
        boolean inPortal = portal.isInsideCenter(to);
        // Edge trigger: only the move from outside to inside acts, so standing still inside does
        // not reopen the menu.
        if (inPortal && !insidePortal.contains(player.getUniqueId())) {
            insidePortal.add(player.getUniqueId());
            PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
            // Only a loaded player with class NONE gets the selection screen; any other case,
            // including unloaded attributes, gets the refusal message.
            if (attrs != null && attrs.getPlayerClass() == PlayerClass.NONE) {
                questGUI.openClassSelection(player);
            } else {
                player.sendMessage(ChatColor.RED + "You already have a class.");
            }
        } else if (!inPortal) {
            insidePortal.remove(player.getUniqueId());
        }
    }
}
