/*
 * Handles clicks in the four quest menus that QuestGUI builds, recognising each by its exact view
 * title and acting on fixed raw slots. Every click in such a view is cancelled first, so items can
 * be neither taken nor moved, even in the player's own inventory below. Clicks by anything that is
 * not a player are ignored.
 */
package com.example.sololeveling999;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class QuestGUIListener implements Listener {
    private final QuestGUI questGUI;
    private final AwakeningManager awakeningManager;

    public QuestGUIListener(QuestGUI questGUI, AwakeningManager awakeningManager) {
        this.questGUI = questGUI;
        this.awakeningManager = awakeningManager;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        String title = event.getView().getTitle();

        if (title.equals("Quests")) {
            event.setCancelled(true);

            // Raw slots 0 to 26 belong to the 27-slot chest. Clicks in the player's own inventory
            // have higher raw slots, so they match none of these checks.
            if (event.getRawSlot() == 11) {
                questGUI.openDailyQuestDetail(player);
            }

            if (event.getRawSlot() == 15) {
                questGUI.openJobChangeDetail(player);
            }

            if (event.getRawSlot() == 22) {
                player.closeInventory();
            }
            return;
        }

        if (title.equals("Daily Quests")) {
            event.setCancelled(true);
            if (event.getRawSlot() == 22) {
                player.closeInventory();
            }
            return;
        }

        if (title.equals("Job Change Quest")) {
            event.setCancelled(true);
            if (event.getRawSlot() == 18) {
                player.closeInventory();
            }
            return;
        }

        if (title.equals("Choose Your Class")) {
            event.setCancelled(true);

            if (event.getRawSlot() == 18) {
                player.closeInventory();
                return;
            }

            // A locked class leaves its slot empty, so this stops a click on an empty slot 11, 13
            // or 15 from selecting that class.
            if (event.getCurrentItem() == null || event.getCurrentItem().getType().isAir()) {
                return;
            }

            // These slots must match where openClassSelection places each class. The menu closes
            // after handleClassSelection returns.
            switch (event.getRawSlot()) {
                case 11:
                    awakeningManager.handleClassSelection(player, PlayerClass.WARRIOR);
                    player.closeInventory();
                    break;
                case 13:
                    awakeningManager.handleClassSelection(player, PlayerClass.ARCHER);
                    player.closeInventory();
                    break;
                case 15:
                    awakeningManager.handleClassSelection(player, PlayerClass.MAGE);
                    player.closeInventory();
                    break;
            }
        }
    }
}
