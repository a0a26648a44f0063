/*
 * Checks EXP gains and losses, level-gated items and daily quests by changing the plugin config
 * inside each test, then reading the player's attributes and the messages sent. killMob spawns the
 * mob at the world spawn and kills it for the player, so every kill passes the plugin's death
 * handling.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ExpAndQuestTest extends PluginTestBase {

    private void killMob(Player killer, EntityType type) {
        server.kill((LivingEntity) world.spawnEntity(world.getSpawnLocation(), type), killer);
    }

    @Test
    void mobKillsGiveConfiguredExpAndLevelUps() {
        Player player = server.join("Alex");
        // A zombie gives 5 EXP at level 1, below the 10 needed for level 2.
        killMob(player, EntityType.ZOMBIE);
        assertEquals("+ 5 EXP", lastMessage(player));
        assertEquals(5, attrs(player).getExp());

        int sent = player.getMessages().size();
        plugin.getConfig().set("exp.hostile.SPIDER", null);
        killMob(player, EntityType.SPIDER);
        assertEquals(sent, player.getMessages().size(), "an unlisted mob gives nothing");

        // The creeper takes the total past 10, so the level rises to 2 with 3 EXP left and one
        // stat point.
        killMob(player, EntityType.CREEPER);
        assertTrue(wasSent(player, "You have reached level 2!"));
        assertEquals(List.of(2, 3, 1), List.of(attrs(player).getLevel(), attrs(player).getExp(), attrs(player).getStatPoints()));

        // A 50 percent bonus on a zombie set to 60 gives 90 EXP in one kill.
        attrs(player).setMobExpBonusPercent(50);
        plugin.getConfig().set("exp.hostile.ZOMBIE", 60);
        killMob(player, EntityType.ZOMBIE);
        // 3 + 90 EXP: 20 to level 3, 30 to level 4, 40 to level 5, 3 left.
        assertTrue(wasSent(player, "+ 90 EXP"));
        assertEquals(List.of(5, 3, 4), List.of(attrs(player).getLevel(), attrs(player).getExp(), attrs(player).getStatPoints()));
    }

    @Test
    void pvpKillRewardsTheKillerAndDeathCostsExp() {
        Player killer = server.join("Killer");
        Player victim = joinAtLevel("Victim", 3, 0);
        attrs(victim).setExp(8);
        // The killer's reward is given whatever the victim's loss setting is.
        server.kill(victim, killer);
        assertEquals("+ 4 PvP EXP from defeating Victim", lastMessage(killer));
        assertEquals(4, attrs(killer).getExp());
        assertEquals(8, attrs(victim).getExp(), "exp_loss_on_death 0 turns the loss off");

        // A setting of 25 costs 2 of the victim's 8 EXP, and a death with no killer rewards no
        // one, so the killer stays at 4.
        plugin.getConfig().set("exp_loss_on_death", 25);
        server.respawn(victim);
        server.kill(victim, null);
        assertEquals("You lost 2 EXP due to death.", lastMessage(victim));
        assertEquals(6, attrs(victim).getExp());
        assertEquals(4, attrs(killer).getExp());
    }

    @Test
    void levelGatedItemsAreRefusedBelowTheirLevel() {
        // Level 14 is below both the sword's 20 and the pickaxe's 15.
        Player player = joinAtLevel("Alex", 14, 0);
        player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
        assertFalse(server.interact(player, Action.RIGHT_CLICK_AIR));
        assertEquals("You need to be at least level 20 to use this item.", lastMessage(player));

        player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_PICKAXE));
        assertFalse(server.breakBlock(player, world.getBlockAt(3, 63, 3)));
        assertEquals("You need to be at least level 15 to use this tool.", lastMessage(player));
        assertEquals(Material.STONE, world.getBlockAt(3, 63, 3).getType());

        // At level 20 both limits are met, for air and block clicks alike.
        attrs(player).setLevel(20);
        assertTrue(server.breakBlock(player, world.getBlockAt(3, 63, 3)));
        player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
        assertTrue(server.interact(player, Action.RIGHT_CLICK_BLOCK));

        // Even with the blaze rod and nether star set to level 99, the messages come from the
        // class checks.
        plugin.getConfig().set("required_level.blaze_rod", 99);
        plugin.getConfig().set("required_level.nether_star", 99);
        attrs(player).setPlayerClass(PlayerClass.WARRIOR);
        player.getInventory().setItemInMainHand(CustomItems.createFireballItem(plugin));
        server.interact(player, Action.RIGHT_CLICK_AIR);
        assertEquals("Only Mages can use this item.", lastMessage(player));
        player.getInventory().setItemInMainHand(CustomItems.createSystemQuestItem(plugin));
        server.interact(player, Action.RIGHT_CLICK_AIR);
        assertEquals("You have already chosen a class.", lastMessage(player));
    }

    @Test
    void dailyQuestsAreIssuedCountedRewardedAndKept() {
        // Each list mixes a usable name with one that is not a mob or not a block, and the mine
        // range is given with min above max. The issued quests are 2 Skeleton and 3 Stone.
        plugin.getConfig().set("daily_quests.kill.mobs", List.of("SKELETON", "NOT_A_MOB"));
        plugin.getConfig().set("daily_quests.kill.amount", 2);
        plugin.getConfig().set("daily_quests.mine.blocks", List.of("stone", "DIAMOND_SWORD"));
        plugin.getConfig().set("daily_quests.mine.max_amount", 1);
        plugin.getConfig().set("daily_quests.mine.min_amount", 3);
        attributesOf("Alex", 5);
        Player player = server.join("Alex");
        assertTrue(wasSent(player, "Daily quests refreshed."));
        assertTrue(wasSent(player, "Kill Quest: 2 Skeleton"));
        assertTrue(wasSent(player, "Mine Quest: 3 Stone"));

        // The zombie does not count; only the skeleton moves the kill quest to 1 of 2, and the
        // progress survives a rejoin.
        killMob(player, EntityType.ZOMBIE);
        killMob(player, EntityType.SKELETON);
        assertEquals("Daily Kill Quest: 1/2", lastMessage(player));
        server.quit(player);
        player = server.join("Alex");
        assertEquals(1, attrs(player).getDailyKillProgress());

        // The second skeleton completes the quest and adds 2 percent to the mob EXP bonus.
        killMob(player, EntityType.SKELETON);
        assertTrue(wasSent(player, "Daily Kill Quest completed."));
        assertEquals(2.0, attrs(player).getMobExpBonusPercent(), 1e-9);
        killMob(player, EntityType.SKELETON);
        assertEquals(2.0, attrs(player).getMobExpBonusPercent(), 1e-9, "a quest completes once");
        assertEquals("+ 6 EXP", lastMessage(player), "6 EXP with a 2% bonus rounds to 6");

        player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_PICKAXE));
        // At level 5 the pickaxe's level 15 limit refuses the break.
        assertFalse(server.breakBlock(player, world.getBlockAt(0, 63, 5)));
        assertEquals(0, attrs(player).getDailyMineProgress(), "a refused break does not count");
        player.getInventory().setItemInMainHand(null);
        // With an empty hand, three stone breaks complete the mine quest and raise the bonus to 4
        // percent.
        for (int i = 0; i < 3; i++) {
            server.breakBlock(player, world.getBlockAt(i, 63, 5));
        }
        assertEquals(4.0, attrs(player).getMobExpBonusPercent(), 1e-9);

        // A refresh time in the past makes the next kill issue new quests first, so that kill
        // counts as 1 and the mine quest is open again.
        attrs(player).setDailyQuestNextRefreshAt(System.currentTimeMillis() - 1);
        killMob(player, EntityType.SKELETON);
        assertEquals(1, attrs(player).getDailyKillProgress(), "an expired quest is issued anew before counting");
        assertFalse(attrs(player).isDailyMineCompleted());
    }

    @Test
    void dailyQuestsWaitForMinLevelAndTheEnabledSwitch() {
        Player low = joinAtLevel("Low", 4, 0);
        killMob(low, EntityType.ZOMBIE);
        assertEquals("", attrs(low).getDailyKillTarget());

        // Level 4 needs 10 x 4 = 40 EXP, so a 40 EXP zombie reaches level 5 and issues the quests.
        plugin.getConfig().set("exp.hostile.ZOMBIE", 40);
        killMob(low, EntityType.ZOMBIE);
        assertTrue(wasSent(low, "Daily quests refreshed."), "reaching min_level issues the quests");

        // With the switch off, even a level-10 player gets no quest.
        plugin.getConfig().set("daily_quests.enabled", false);
        Player off = joinAtLevel("Off", 10, 0);
        killMob(off, EntityType.ZOMBIE);
        assertEquals("", attrs(off).getDailyKillTarget());
    }

    @Test
    void questScreensOpenAndClose() {
        // At level 1 the daily quests show as locked. A click on slot 11 is cancelled but still
        // opens the Daily Quests screen, and slot 22 closes it.
        Player player = joinAtLevel("Alex", 1, 0);
        server.dispatchCommand(player, "sololeveling999 quests");
        assertEquals("Quests", openTitle(player));
        assertEquals(List.of("Status: Locked", "Reach level 5 to unlock."), lore(openItem(player, 11)));
        assertFalse(server.click(player, 11));
        assertEquals("Daily Quests", openTitle(player));
        assertEquals("Locked", plain(openItem(player, 13).getItemMeta().getDisplayName()));
        server.click(player, 22);
        assertNull(openTitle(player));

        // At level 5 the freshly issued kill quest shows 0 of 5 and refreshes in just under 24
        // hours.
        attrs(player).setLevel(5);
        attrs(player).setStrength(3);
        server.dispatchCommand(player, "sololeveling999 quests daily");
        assertEquals("Progress: 0/5", lore(openItem(player, 11)).get(1));
        assertTrue(lore(openItem(player, 15)).get(3).startsWith("Refresh in: 23h 59m"));

        server.dispatchCommand(player, "sololeveling999 quests");
        server.click(player, 15);
        assertEquals("Job Change Quest", openTitle(player));
        // The Job Change screen compares the player's stats with Warrior's needs of 10 strength
        // and 5 vitality; slot 18 closes it.
        assertEquals(List.of("Warrior:", " - strength: 3 / 10", " - vitality: 0 / 5"), lore(openItem(player, 15)).subList(0, 3));
        assertFalse(server.click(player, 18));
        assertNull(openTitle(player));
        server.dispatchCommand(player, "sololeveling999 quests jobchange");
        assertEquals("Job Change Quest", openTitle(player));
        server.dispatchCommand(player, "sololeveling999 quests");
        server.click(player, 22);
        assertNull(openTitle(player));

        // An unknown quest, a bare command, an unknown subcommand and a console sender each get
        // their own message.
        server.dispatchCommand(player, "sololeveling999 quests weekly");
        assertTrue(lastMessage(player).startsWith("Unknown quest."));
        server.dispatchCommand(player, "sololeveling999");
        assertEquals("Usage: /sololeveling999 <quests|class> [args]", lastMessage(player));
        server.dispatchCommand(player, "sololeveling999 dance");
        assertEquals("Unknown subcommand.", lastMessage(player));
        server.dispatchCommand(server.getConsoleSender(), "sololeveling999 quests");
        assertEquals(List.of("This command can only be used by a player."), server.getConsoleSender().getMessages());
    }

    /** Saves a player at a level before they join, as an earlier session would have. */
    private void attributesOf(String name, int level) {
        Player player = server.join(name);
        attrs(player).setLevel(level);
        server.quit(player);
    }
}
