/*
 * Covers saving of player attributes, the Stats and Main Menu screens, stat caps, class passives,
 * and the resetstats, statinfo and leaderboard commands. Each test changes attributes through
 * attrs or host actions, then checks attributes.yml, the attribute base values the plugin wrote,
 * or the text sent to players and the console. Screens are opened by command and driven with
 * server.click, which moves an item out unless the plugin cancels the click.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StatsAndAdminTest extends PluginTestBase {

    private double attribute(Player player, Attribute attribute) {
        return player.getAttribute(attribute).getBaseValue();
    }

    /**
     * Reads the file fresh from disk, so it shows only what the plugin has already written.
     */
    private YamlConfiguration savedAttributes() {
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "attributes.yml"));
    }

    @Test
    void playersArePersistedAcrossQuitRejoinAndDisable() {
        Player player = server.join("Alex");
        assertEquals(1, attrs(player).getLevel());
        assertEquals(0, attrs(player).getStatPoints());
        assertEquals(PlayerClass.NONE, attrs(player).getPlayerClass());

        attrs(player).setLevel(7);
        attrs(player).setVitality(10);
        attrs(player).setPlayerClass(PlayerClass.ARCHER);
        server.quit(player);
        // Players are saved under their unique id, which server.join derives from the name and so
        // repeats on every join.
        String path = "players." + player.getUniqueId();
        assertEquals(7, savedAttributes().getInt(path + ".level"));

        Player again = server.join("Alex");
        assertEquals(7, attrs(again).getLevel());
        assertEquals(PlayerClass.ARCHER, attrs(again).getPlayerClass());
        // Health is applied again on join: 20 plus 0.5 per vitality point, 20 + 10 x 0.5 = 25.
        assertEquals(25.0, attribute(again, Attribute.GENERIC_MAX_HEALTH), 1e-9);

        attrs(again).setExp(9);
        // Disabling saves players still online, without a quit.
        server.disablePlugin(plugin);
        assertEquals(9, savedAttributes().getInt(path + ".exp"));
    }

    @Test
    void statsScreenSpendsPointsAndAppliesThemAtOnce() {
        Player player = joinAtLevel("Alex", 5, 5);
        server.dispatchCommand(player, "stats");
        assertEquals("Stats", openTitle(player));
        // Expected layout: the four main stats on 10 to 16, Attack Speed on 22, Close on 18 and
        // the point counter on 26.
        assertEquals(List.of("Agility", "Strength", "Vitality", "Intelligence", "Attack Speed", "Close", "Available Stat Points"),
                List.of(10, 12, 14, 16, 22, 18, 26).stream().map(slot -> openItem(player, slot).getItemMeta().getDisplayName()).toList());
        // Raw slot 28 is slot 10 of the player's own inventory, below the screen.
        assertFalse(server.click(player, 28));
        assertEquals(5, attrs(player).getStatPoints(), "a click below the screen spends nothing");

        // One click on each stat slot spends one of the five points.
        for (int slot : new int[] {10, 12, 14, 16, 22}) {
            assertFalse(server.click(player, slot), "stat clicks are cancelled");
        }
        PlayerAttributes a = attrs(player);
        assertEquals(List.of(1, 1, 1, 1, 1, 0), List.of(a.getAgility(), a.getStrength(), a.getVitality(), a.getIntelligence(), a.getAttackSpeed(), a.getStatPoints()));
        // Each value is its base plus one point's step, such as 1.0 + 0.1 for attack damage and 20
        // + 0.5 for max health.
        assertEquals(0.105, attribute(player, Attribute.GENERIC_MOVEMENT_SPEED), 1e-9);
        assertEquals(1.1, attribute(player, Attribute.GENERIC_ATTACK_DAMAGE), 1e-9);
        assertEquals(20.5, attribute(player, Attribute.GENERIC_MAX_HEALTH), 1e-9);
        assertEquals(4.05, attribute(player, Attribute.GENERIC_ATTACK_SPEED), 1e-9);
        assertEquals(List.of("Points: 0"), lore(openItem(player, 26)));
        assertEquals(List.of("Strength: 1"), lore(openItem(player, 12)));
        // server.click moves a top-screen item into the player's inventory only when the click
        // goes through, so an empty first slot shows every click was cancelled.
        assertTrue(player.getInventory().firstEmpty() == 0, "no item left the screen");

        server.click(player, 12);
        assertEquals(1, attrs(player).getStrength(), "no points left, nothing changes");

        // Slot 18 is Close, which leaves no screen open.
        server.click(player, 18);
        assertNull(openTitle(player));
    }

    @Test
    void cappedStatSpendsNothingAndClassPassiveRaisesTheAppliedValue() {
        plugin.getConfig().set("attribute_caps.agility", 2);
        Player player = joinAtLevel("Alex", 5, 3);
        // Agility already sits at the cap of 2 set above, so the click is refused before a point
        // is spent.
        attrs(player).setAgility(2);
        server.dispatchCommand(player, "stats");
        server.click(player, 10);
        assertEquals(2, attrs(player).getAgility());
        assertEquals(3, attrs(player).getStatPoints());
        assertEquals("You have reached the maximum cap for Agility!", lastMessage(player));

        // The class changes while the screen is open, and the next strength click already uses the
        // new passive.
        attrs(player).setPlayerClass(PlayerClass.WARRIOR);
        server.click(player, 12);
        // Warrior strength passive 0.15: 1 point counts 1.15.
        assertEquals(1.0 + 1.15 * 0.1, attribute(player, Attribute.GENERIC_ATTACK_DAMAGE), 1e-9);
    }

    @Test
    void mainMenuShowsTheProfileAndLeadsToStats() {
        Player player = joinAtLevel("Alex", 3, 2);
        attrs(player).setExp(7);
        server.dispatchCommand(player, "maingui");
        assertEquals("Main Menu", openTitle(player));
        // Profile lore sits on slot 15; 30 is the EXP the test expects to be needed at level 3.
        assertEquals(List.of("Level: 3", "EXP: 7 / 30", "Stat Points: 2", "Class: NONE"), lore(openItem(player, 15)));

        // The Stats button is cancelled as a move and replaces the menu with the Stats screen.
        assertFalse(server.click(player, 11));
        assertEquals("Stats", openTitle(player));

        // The console gets exactly one refusal per command and nothing more.
        server.dispatchCommand(server.getConsoleSender(), "maingui");
        server.dispatchCommand(server.getConsoleSender(), "stats");
        assertEquals(List.of("This command can only be used by a player.", "This command can only be used by a player."),
                server.getConsoleSender().getMessages());
    }

    @Test
    void resetStatsReturnsAllocatedPointsFromPlayerOrConsole() {
        Player target = joinAtLevel("Target", 9, 1);
        attrs(target).setStrength(4);
        attrs(target).setVitality(2);
        attrs(target).setIntelligence(3);
        plugin.getAttributeApplicator().applyAttributes(target);
        Player admin = server.join("Admin");

        // The lowercase name still finds Target; the 4 + 2 + 3 = 9 allocated points join the 1
        // unspent, giving 10, and health falls back to 20.
        server.dispatchCommand(admin, "resetstats target");
        assertEquals("Stats for Target have been reset. 9 points returned.", lastMessage(admin));
        assertEquals("Your stats have been reset by an admin. 9 points have been returned to you.", lastMessage(target));
        assertEquals(10, attrs(target).getStatPoints());
        assertEquals(0, attrs(target).getStrength() + attrs(target).getVitality() + attrs(target).getIntelligence());
        assertEquals(20.0, attribute(target, Attribute.GENERIC_MAX_HEALTH), 1e-9);

        // A second reset finds nothing allocated, no argument gives the usage line, and a player
        // who joined before but is offline counts as not found.
        server.dispatchCommand(server.getConsoleSender(), "resetstats Target");
        server.dispatchCommand(server.getConsoleSender(), "resetstats");
        server.quit(admin);
        server.dispatchCommand(server.getConsoleSender(), "resetstats Admin");
        assertEquals(List.of("Stats for Target have been reset. 0 points returned.", "Usage: /resetstats <player>", "Player not found: Admin"),
                server.getConsoleSender().getMessages());
    }

    @Test
    void statInfoExplainsEachAttributeInAnyCase() {
        String[][] cases = {{"STRENGTH", "Strength"}, {"Agility", "Agility"}, {"vitality", "Vitality"},
            {"attack_SPEED", "Attack Speed"}, {"Intelligence", "Intelligence"}};
        for (String[] c : cases) {
            server.getConsoleSender().getMessages().clear();
            server.dispatchCommand(server.getConsoleSender(), "statinfo " + c[0]);
            assertEquals("=== " + c[1] + " Information ===", plain(server.getConsoleSender().getMessages().get(0)));
        }

        server.getConsoleSender().getMessages().clear();
        server.dispatchCommand(server.getConsoleSender(), "statinfo");
        server.dispatchCommand(server.getConsoleSender(), "statinfo luck");
        assertEquals(List.of("Usage: /statinfo <attribute>",
                "Available attributes: strength, agility, vitality, attack_speed, intelligence",
                "Invalid attribute. Available attributes: strength, agility, vitality, attack_speed, intelligence"),
                server.getConsoleSender().getMessages().stream().map(PluginTestBase::plain).toList());
    }

    @Test
    void leaderboardListsSavedPlayersByLevelAtMostTen() {
        server.dispatchCommand(server.getConsoleSender(), "leaderboard");
        // Index 1 is checked, so one line comes before the empty notice.
        assertEquals("No players found in the database.", plain(server.getConsoleSender().getMessages().get(1)));

        // Levels run 2, 4 up to 22; each quit saves the player, and P1 at level 2 falls outside
        // the top ten.
        for (int i = 1; i <= 11; i++) {
            Player player = server.join("P" + i);
            attrs(player).setLevel(i * 2);
            server.quit(player);
        }
        Player viewer = server.join("Viewer");
        server.dispatchCommand(viewer, "leaderboard");
        List<String> lines = viewer.getMessages().stream().map(PluginTestBase::plain).toList();
        assertEquals("=== Top 10 Players by Level ===", lines.get(0));
        assertEquals("1. P11 - Level 22", lines.get(1));
        assertEquals("10. P2 - Level 4", lines.get(10));
        // A header plus ten entries, so no eleventh entry is sent.
        assertEquals(11, lines.size());
    }
}
