/*
 * Exercises the mana pool, its action-bar and boss-bar display, the class reward command and the
 * mage fireball, each test on a fresh server and plugin from PluginTestBase. Attributes are set
 * directly through attrs and then observed through ManaManager, host ticks, commands, interactions
 * and damage calls. Regeneration advances only through server.tick, so every expected pool follows
 * from how many 20-tick seconds have passed.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.boss.BossBar;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ManaAndMageTest extends PluginTestBase {

    /**
     * Reads the list from its end, so at least one display update must already have run.
     */
    private static String lastActionBar(Player player) {
        return player.getActionBar().get(player.getActionBar().size() - 1);
    }

    /** A saved mage joining with a full pool and the fireball item in hand. */
    private Player mage(int intelligence) {
        // The first join only creates the record to edit; quitting saves it and the second join
        // loads it, so the returned Player is a new object carrying the saved class and
        // intelligence.
        Player earlier = server.join("Merlin");
        attrs(earlier).setPlayerClass(PlayerClass.MAGE);
        attrs(earlier).setIntelligence(intelligence);
        server.quit(earlier);
        Player player = server.join("Merlin");
        player.getInventory().setItemInMainHand(CustomItems.createFireballItem(plugin));
        return player;
    }

    @Test
    void manaPoolRegeneratesUpToItsMaximumAndShowsOnTheActionBar() {
        // Set before the join so every regeneration step in this test adds 3.
        plugin.getConfig().set("mana.regen_per_second", 3);
        Player player = server.join("Alex");
        attrs(player).setIntelligence(5);
        // The maximum follows intelligence only once attributes are applied: 20 plus 4 per point,
        // 20 + 5 x 4 = 40, while the pool keeps the 20 it had.
        plugin.getAttributeApplicator().applyAttributes(player);
        ManaManager mana = plugin.getManaManager();
        assertEquals(40, mana.getMaxMana(player));
        assertEquals(20, mana.getMana(player), "raising the maximum does not refill the pool");

        // Regeneration runs once per 20 ticks: after 19 nothing has changed, the 20th adds 3 (20
        // to 23), and 200 more ticks give ten steps that stop at 40.
        server.tick(19);
        assertEquals(20, mana.getMana(player));
        server.tick(1);
        assertEquals("Mana: 23 / 40", lastActionBar(player));
        server.tick(200);
        assertEquals("Mana: 40 / 40", lastActionBar(player));

        attrs(player).setPlayerClass(PlayerClass.MAGE);
        // Mage intelligence passive 0.2: 5 x 1.2 x 4 = 24 bonus mana.
        assertEquals(44, mana.getMaxMana(player));

        // Resetting takes intelligence back to 0, so even with the mage passive the maximum is 20
        // and the pool of 40 is clamped to it.
        server.dispatchCommand(server.getConsoleSender(), "resetstats Alex");
        assertEquals(20, mana.getMana(player), "a lower maximum cuts the pool down");
    }

    @Test
    void bossBarDisplayFollowsTheSettingAndLeavesWithThePlayer() {
        plugin.getConfig().set("mana.display", "BOSS_BAR");
        // Starts at the full mage pool of 44; spending 11 leaves 33, a progress of 0.75.
        Player player = mage(5);
        plugin.getManaManager().consumeMana(player, 11);
        BossBar bar = server.getBossBars(player).get(0);
        assertEquals("Mana: 33 / 44", bar.getTitle());
        assertEquals(33.0 / 44.0, bar.getProgress(), 1e-9);

        // A changed setting shows only at the next 20-tick update, which removes the bar and moves
        // the text to the action bar.
        plugin.getConfig().set("mana.display", "ACTION_BAR");
        server.tick(20);
        assertTrue(server.getBossBars(player).isEmpty());
        assertEquals("Mana: 33 / 44", lastActionBar(player));

        plugin.getConfig().set("mana.display", "BOSS_BAR");
        server.tick(20);
        assertEquals(1, server.getBossBars(player).size());
        server.quit(player);
        assertTrue(server.getBossBars(player).isEmpty());
        Player back = server.join("Merlin");
        assertEquals(44, plugin.getManaManager().getMana(back), "the pool was dropped and starts full again");
    }

    @Test
    void classRewardsGoOnlyToTheirClass() {
        Player player = server.join("Alex");
        // Before any class is set the command refuses; the Warrior checks then cover each refusal,
        // the missing argument and the one reward Warriors may take.
        server.dispatchCommand(player, "sololeveling999 class sword");
        assertEquals("You have not unlocked a class yet.", lastMessage(player));

        attrs(player).setPlayerClass(PlayerClass.WARRIOR);
        server.dispatchCommand(player, "sololeveling999 class bow");
        assertEquals("Only Archers can claim the bow reward.", lastMessage(player));
        server.dispatchCommand(player, "sololeveling999 class fireball");
        assertEquals("Only Mages can claim the fireball reward.", lastMessage(player));
        server.dispatchCommand(player, "sololeveling999 class shield");
        assertEquals("Unknown class reward. Use sword, bow, or fireball.", lastMessage(player));
        server.dispatchCommand(player, "sololeveling999 class");
        assertEquals("Usage: /sololeveling999 class <sword|bow|fireball>", lastMessage(player));
        server.dispatchCommand(player, "sololeveling999 class sword");
        assertEquals("Warrior reward granted.", lastMessage(player));
        ItemStack sword = player.getInventory().getItem(0);
        assertEquals(Material.DIAMOND_SWORD, sword.getType());
        assertEquals(List.of(3, 1), List.of(sword.getItemMeta().getEnchantLevel(Enchantment.SHARPNESS), sword.getItemMeta().getEnchantLevel(Enchantment.MENDING)));
        server.quit(player);
        // server.join builds a new Player, so the earlier sword is not in this inventory and an
        // empty slot 0 shows the second claim gave nothing.
        Player again = server.join("Alex");
        server.dispatchCommand(again, "sololeveling999 class sword");
        assertEquals("You have already claimed your class reward.", lastMessage(again));
        assertNull(again.getInventory().getItem(0), "the reward is given once, even after a rejoin");

        Player archer = server.join("Robin");
        attrs(archer).setPlayerClass(PlayerClass.ARCHER);
        server.dispatchCommand(archer, "sololeveling999 class bow");
        ItemStack bow = archer.getInventory().getItem(0);
        assertEquals(List.of(1, 1), List.of(bow.getItemMeta().getEnchantLevel(Enchantment.INFINITY), bow.getItemMeta().getEnchantLevel(Enchantment.MENDING)));
        assertEquals(List.of(Material.ARROW, 1), List.of(archer.getInventory().getItem(1).getType(), archer.getInventory().getItem(1).getAmount()));

        Player mage = server.join("Merlin");
        attrs(mage).setPlayerClass(PlayerClass.MAGE);
        server.dispatchCommand(mage, "sololeveling999 class fireball");
        assertTrue(CustomItems.isFireballItem(mage.getInventory().getItem(0), plugin));
        // The check must reject a plain blaze rod and null, and the fireball item must not pass as
        // a system quest item.
        assertFalse(CustomItems.isFireballItem(new ItemStack(Material.BLAZE_ROD), plugin));
        assertFalse(CustomItems.isFireballItem(null, plugin));
        assertFalse(CustomItems.isSystemQuestItem(mage.getInventory().getItem(0), plugin));
    }

    @Test
    void mageFireballSpendsManaAndAddsMagicDamage() {
        Player player = mage(5);
        // A successful cast cancels the interact event, hence false, and costs 5 mana: 44 to 39.
        assertFalse(server.interact(player, Action.RIGHT_CLICK_AIR));
        assertEquals(39, plugin.getManaManager().getMana(player));
        // Nothing else has spawned a large fireball, so the first one found is the mage's.
        LargeFireball fireball = (LargeFireball) world.getEntities().stream().filter(e -> e instanceof LargeFireball).findFirst().orElseThrow();
        LivingEntity zombie = (LivingEntity) world.spawnEntity(world.getSpawnLocation(), EntityType.ZOMBIE);
        // 5 intelligence x 1.2 mage passive x 2.0 per point = 12 extra damage.
        assertEquals(18.0, server.damage(fireball, zombie, 6.0), 1e-9);

        // A fireball no mage cast gets no bonus, even against the mage.
        LargeFireball other = (LargeFireball) world.spawnEntity(world.getSpawnLocation(), EntityType.FIREBALL);
        assertEquals(6.0, server.damage(other, player, 6.0), 1e-9);

        // 4 is one short of the 5-point cost: a left click passes untouched, a right click on a
        // block is cancelled with a message and spends nothing.
        plugin.getManaManager().setMana(player, 4);
        assertTrue(server.interact(player, Action.LEFT_CLICK_AIR));
        assertFalse(server.interact(player, Action.RIGHT_CLICK_BLOCK));
        assertEquals("Not enough mana.", lastMessage(player));
        assertEquals(4, plugin.getManaManager().getMana(player));

        attrs(player).setPlayerClass(PlayerClass.ARCHER);
        assertFalse(server.interact(player, Action.RIGHT_CLICK_AIR));
        assertEquals("Only Mages can use this item.", lastMessage(player));
    }
}
