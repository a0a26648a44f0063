/*
 * Drives the level-40 awakening flow on the test server: the System Quest item grant, the portal
 * opened where the player looks, the class choice on stepping in, and the arena whose waves and
 * spawners end in a class or in failure. Profiles are saved by a join, attribute changes and a
 * quit before the real join. The quest item is always used from the same spot looking down toward
 * +Z, so the portal lands at block 0 64 2.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class AwakeningTest extends PluginTestBase {

    /** A classless player saved at the level with the strength and vitality, joined again. */
    private Player rejoinAt(String name, int level, int strength, int vitality) {
        // Changes to this first Player are saved on quit, so the second join loads them as a
        // returning player; the new Player is returned.
        Player earlier = server.join(name);
        attrs(earlier).setLevel(level);
        attrs(earlier).setStrength(strength);
        attrs(earlier).setVitality(vitality);
        server.quit(earlier);
        return server.join(name);
    }

    /** Looks 45 degrees down toward +Z from the spawn and right-clicks the quest item. */
    private boolean useQuestItem(Player player) {
        // With yaw 0 facing +Z and pitch 45 looking down, the portal in these tests opens at 0 64
        // 2.
        player.teleport(new Location(world, 0.5, 64, 0.5, 0f, 45f));
        player.getInventory().setItemInMainHand(CustomItems.createSystemQuestItem(plugin));
        // The result is false when the listener cancels the item's own use.
        return server.interact(player, Action.RIGHT_CLICK_AIR);
    }

    private long questItems(Player player) {
        return Arrays.stream(player.getInventory().getContents()).filter(i -> CustomItems.isSystemQuestItem(i, plugin)).count();
    }

    private List<LivingEntity> arenaMobs() {
        // Dead mobs are filtered out, so counts reflect living arena mobs only.
        return world.getEntities().stream().filter(e -> e.hasMetadata("awakening_owner") && !e.isDead())
                .map(e -> (LivingEntity) e).toList();
    }

    private List<Block> spawners(int originX) {
        List<Block> found = new ArrayList<>();
        // Scans a 20 by 20 area at y 81, one above the floor at y 80, starting at the arena's X
        // origin, which is 0 for the first arena.
        for (int x = originX; x < originX + 20; x++) {
            for (int z = 0; z < 20; z++) {
                if (world.getBlockAt(x, 81, z).getType() == Material.SPAWNER) found.add(world.getBlockAt(x, 81, z));
            }
        }
        return found;
    }

    /** Opens the portal, steps in and picks the warrior: the arena starts. */
    private Player warriorInArena(String name) {
        // Strength 10 and vitality 5 meet the Warrior needs shown on the Job Change screen, so
        // slot 11 offers Warrior.
        Player player = rejoinAt(name, 40, 10, 5);
        useQuestItem(player);
        // Block 0 65 2 lies inside the portal's opening; entering it opens the class screen.
        server.move(player, new Location(world, 0.5, 65, 2.5));
        server.click(player, 11);
        return player;
    }

    /** Levels the player from 39 to 40 with a zombie kill. */
    private void killToLevel40(Player player) {
        // Level 39 needs 10 x 39 = 390 EXP, so 385 plus the zombie's 5 reaches level 40 with 0
        // left.
        attrs(player).setExp(385);
        server.kill((LivingEntity) world.spawnEntity(world.getSpawnLocation(), EntityType.ZOMBIE), player);
    }

    @Test
    void questItemIsGivenOnceAndComesBackWhenSpaceFrees() {
        Player player = rejoinAt("Alex", 39, 0, 0);
        assertEquals(0, questItems(player));
        killToLevel40(player);
        assertTrue(wasSent(player, "You have received the System Quest item."));
        assertEquals(1, questItems(player));
        server.quit(player);
        assertEquals(1, questItems(server.join("Alex")), "never twice");

        Player full = rejoinAt("Full", 39, 0, 0);
        // Slots 0 to 35 are the main storage, so filling them leaves no room for the item.
        for (int i = 0; i < 36; i++) full.getInventory().setItem(i, new ItemStack(Material.STONE));
        killToLevel40(full);
        assertTrue(wasSent(full, "Your inventory is full. The System Quest item will return when space is available."));
        // With no room, the item is dropped at the player's exact location.
        Item dropped = (Item) world.getEntities().stream().filter(e -> e instanceof Item).findFirst().orElseThrow();
        assertTrue(CustomItems.isSystemQuestItem(dropped.getItemStack(), plugin));
        assertEquals(full.getLocation(), dropped.getLocation());
        server.tick(20);
        assertTrue(dropped.isValid());
        // Freeing slot 7 lets the next check, within a second, move the item into it and remove
        // the drop.
        full.getInventory().setItem(7, null);
        server.tick(20);
        assertTrue(CustomItems.isSystemQuestItem(full.getInventory().getItem(7), plugin));
        assertFalse(dropped.isValid());
    }

    @Test
    void portalOpensWhereThePlayerLooksAndExpiresRestoringBlocks() {
        Player player = rejoinAt("Alex", 40, 0, 0);
        assertFalse(useQuestItem(player), "the item's own use is cancelled");
        assertEquals("Your Job Change Portal Has Spawned At 0 64 2", lastMessage(player));
        // The frame stands in the x = 0 plane: bedrock rows at y 64 and y 68 from z 0 to 4, a side
        // column at z 0 and an open center around 0 66 2.
        for (int z = 0; z <= 4; z++) {
            assertEquals(Material.BEDROCK, world.getBlockAt(0, 64, z).getType());
            assertEquals(Material.BEDROCK, world.getBlockAt(0, 68, z).getType());
        }
        assertEquals(Material.BEDROCK, world.getBlockAt(0, 66, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 66, 2).getType());

        useQuestItem(player);
        assertEquals("You already have an active portal.", lastMessage(player));

        // After 120 seconds of ticks the portal expires, and its blocks return to their saved
        // states.
        server.tick(120 * 20);
        assertEquals("Your portal has expired.", lastMessage(player));
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 2).getType());
        useQuestItem(player);
        // Expiry starts a 60 second cooldown before another portal can open.
        assertEquals("Portal is on cooldown. 60s remaining.", lastMessage(player));
    }

    @Test
    void portalIsRefusedOrMovedAsItsRulesSay() {
        Player low = rejoinAt("Low", 39, 0, 0);
        useQuestItem(low);
        assertEquals("You must reach level 40 to awaken.", lastMessage(low));

        Player classed = rejoinAt("Classed", 40, 0, 0);
        attrs(classed).setPlayerClass(PlayerClass.MAGE);
        useQuestItem(classed);
        assertEquals("You have already chosen a class.", lastMessage(classed));

        Player player = rejoinAt("Alex", 40, 0, 0);
        player.getInventory().setItemInMainHand(CustomItems.createSystemQuestItem(plugin));
        // Pitch -90 looks straight up, where no block is in reach.
        player.teleport(new Location(world, 0.5, 64, 0.5, 0f, -90f));
        server.interact(player, Action.RIGHT_CLICK_AIR);
        assertEquals("Look at a nearby block to spawn your portal.", lastMessage(player));

        // A block above the preferred frame pushes the portal down to the nearest safe height.
        world.getBlockAt(0, 69, 2).setType(Material.STONE);
        useQuestItem(player);
        assertEquals("Your Job Change Portal Has Spawned At 0 63 2", lastMessage(player));
        // Facing +X, this frame would cross the open one, whose blocks it must not save as its own.
        Player other = rejoinAt("Bob", 40, 0, 0);
        other.getInventory().setItemInMainHand(CustomItems.createSystemQuestItem(plugin));
        other.teleport(new Location(world, -2.5, 64, 2.5, -90f, 45f));
        server.interact(other, Action.RIGHT_CLICK_AIR);
        assertEquals("No safe place found for the portal near where you are looking.", lastMessage(other));
        // Quitting removes the open portal at 0 63 2 and restores the stone and air it replaced.
        server.quit(player);
        assertEquals(Material.STONE, world.getBlockAt(0, 63, 2).getType(), "quitting restores the blocks");
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 2).getType());
    }

    @Test
    void steppingIntoThePortalOffersTheClassesWhoseRequirementsAreMet() {
        Player player = rejoinAt("Alex", 40, 10, 5);
        useQuestItem(player);
        server.move(player, new Location(world, 0.5, 65, 2.5));
        assertEquals("Choose Your Class", openTitle(player));
        // Only Warrior's needs are met, so its slot is filled and slots 13 and 15 stay empty.
        assertNotNull(openItem(player, 11));
        assertNull(openItem(player, 13));
        assertNull(openItem(player, 15));
        // Raw slot 29 is slot 11 of the player's own inventory, below the screen.
        player.getInventory().setItem(11, new ItemStack(Material.STONE));
        server.click(player, 29);
        assertFalse(plugin.getArenaManager().isInArena(player), "a click below the screen picks no class");
        server.click(player, 18);
        server.move(player, new Location(world, 0.5, 66, 1.5));
        assertNull(openTitle(player), "once per entry");
        // A move inside the opening does not offer the screen again; leaving to 3 64 3 and coming
        // back does.
        server.move(player, new Location(world, 3.5, 64, 3.5));
        server.move(player, new Location(world, 0.5, 65, 2.5));
        assertEquals("Choose Your Class", openTitle(player));

        // Strength 9 is one short of Warrior's 10, so the pick is refused and the portal stays.
        attrs(player).setStrength(9);
        server.click(player, 11);
        assertEquals("You do not meet the requirements for that class.", lastMessage(player));
        assertNotNull(plugin.getPortalManager().getPortal(player));

        // A class set while the portal is open is caught on the next entry.
        attrs(player).setPlayerClass(PlayerClass.ARCHER);
        server.move(player, new Location(world, 3.5, 64, 3.5));
        server.move(player, new Location(world, 0.5, 65, 2.5));
        assertEquals("You already have a class.", lastMessage(player));
    }

    @Test
    void arenaWavesAndSpawnersLeadToTheClass() {
        Player player = warriorInArena("Alex");
        // Picking the class removes the portal and moves the player to 10 81 10, in an arena built
        // from X origin 0 with a grass floor at y 80 and trees of logs and leaves.
        assertNull(plugin.getPortalManager().getPortal(player));
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 2).getType(), "the portal is removed");
        assertEquals(new Location(world, 10, 81, 10), player.getLocation());
        assertEquals(Material.GRASS_BLOCK, world.getBlockAt(0, 80, 0).getType());
        assertEquals(Material.OAK_LEAVES, world.getBlockAt(0, 85, 7).getType());
        assertEquals(Material.OAK_LEAVES, world.getBlockAt(9, 90, 9).getType());
        assertEquals(Material.OAK_LOG, world.getBlockAt(16, 83, 16).getType());
        assertEquals(Material.AIR, world.getBlockAt(9, 85, 9).getType());

        // The first wave appears exactly 40 ticks after the pick.
        server.tick(39);
        assertTrue(arenaMobs().isEmpty());
        server.tick(1);
        assertEquals(10, arenaMobs().size());
        // Level 40 less 1 to 10 gives 30 to 39 points, half to vitality at 0.5 health each.
        double health = arenaMobs().get(0).getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
        assertTrue(health >= 27.5 && health <= 30, "scaled health " + health);

        // Each cleared wave is followed 60 ticks later by the next, of 15, 25 and 25 mobs.
        int[] waveSizes = {15, 25, 25};
        for (int size : waveSizes) {
            arenaMobs().forEach(mob -> server.kill(mob, player));
            server.tick(59);
            assertTrue(arenaMobs().isEmpty());
            server.tick(1);
            assertEquals(size, arenaMobs().size());
        }
        // Clearing the fourth wave starts the spawner phase.
        arenaMobs().forEach(mob -> server.kill(mob, player));
        server.tick(60);
        assertEquals("Destroy all spawners to win!", lastMessage(player));
        List<Block> spawners = spawners(0);
        assertFalse(spawners.isEmpty());
        LivingEntity spawned = world.spawnFromSpawner(spawners.get(0));
        assertTrue(spawned.hasMetadata("awakening_owner"));
        // Spawner mobs are tagged to the owner and get more than 20 max health, so they are scaled
        // too.
        assertTrue(spawned.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue() > 20);

        useQuestItem(player);
        assertEquals("You are already in the job change arena.", lastMessage(player));
        player.teleport(new Location(world, 10, 81, 10));
        // Breaking and placing are refused for the player inside, and an outsider gets a separate
        // message for an arena block.
        assertFalse(server.breakBlock(player, world.getBlockAt(0, 85, 7)));
        assertEquals("You cannot break blocks in the arena.", lastMessage(player));
        Player outsider = server.join("Outsider");
        assertFalse(server.breakBlock(outsider, spawners.get(0)));
        assertEquals("You cannot break blocks in an arena.", lastMessage(outsider));
        // One layer above the floor's row, where no spawner stands.
        assertFalse(server.placeBlock(player, world.getBlockAt(9, 82, 9), Material.DIRT));
        assertEquals("You cannot place blocks in the arena.", lastMessage(player));
        assertEquals(Material.AIR, world.getBlockAt(9, 82, 9).getType());

        // Breaking every spawner wins: the class becomes Warrior, and strength 10 gives attack
        // damage 1.0 + 10 x 1.15 x 0.1 = 2.15.
        spawners.forEach(spawner -> assertTrue(server.breakBlock(player, spawner)));
        assertEquals(PlayerClass.WARRIOR, attrs(player).getPlayerClass());
        assertEquals(1.0 + 10 * 1.15 * 0.1, player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue(), 1e-9);
        assertEquals(0, questItems(player));
        assertTrue(wasSent(player, "Use /sololeveling999 class to claim your reward."));
        // The player returns to where the quest item was used, and the arena, its mobs and the
        // quest item are gone.
        assertEquals(new Location(world, 0.5, 64, 0.5, 0f, 45f), player.getLocation());
        assertEquals(Material.AIR, world.getBlockAt(0, 80, 0).getType());
        assertTrue(arenaMobs().isEmpty());
        assertFalse(plugin.getArenaManager().isInArena(player));
    }

    @Test
    void dyingOrQuittingFailsTheArenaAndFreesItsSlot() {
        Player first = warriorInArena("First");
        Player second = warriorInArena("Second");
        assertEquals(210.0, second.getLocation().getX(), 1e-9, "a concurrent arena stands spacing further along X");

        // A death with no killer fails the quest; respawn returns the player to the portal's
        // return location, the arena floor is removed and the class stays NONE.
        server.kill(first, null);
        assertEquals("You failed the job change quest. Try again.", lastMessage(first));
        server.respawn(first);
        assertEquals(new Location(world, 0.5, 64, 0.5, 0f, 45f), first.getLocation());
        assertEquals(Material.AIR, world.getBlockAt(0, 80, 0).getType());
        assertEquals(PlayerClass.NONE, attrs(first).getPlayerClass());

        // 40 ticks let the second arena's first wave spawn, so its clearing on quit can be seen.
        server.tick(40);
        LivingEntity arenaMob = arenaMobs().get(0);
        server.quit(second);
        assertTrue(arenaMob.isDead(), "the arena's mobs are cleared");
        assertEquals(Material.AIR, world.getBlockAt(200, 80, 0).getType());

        // Slots 0 and 200 are both free here, and the new arena takes 200, which was freed last.
        Player third = warriorInArena("Third");
        assertEquals(210.0, third.getLocation().getX(), 1e-9, "the most recently freed slot is reused");
    }
}
