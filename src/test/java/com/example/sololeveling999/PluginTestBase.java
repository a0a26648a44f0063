/*
 * Gives each test a newly built server with the plugin loaded from plugin.yml and enabled,
 * disables it afterwards, and adds small readers for messages, screens and lore that strip colour
 * codes first.
 */
package com.example.sololeveling999;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads SoloLeveling999 from its plugin.yml into a fresh stand-in server, as the start does. */
abstract class PluginTestBase {
    /**
     * JUnit gives every test a new empty folder, so saved player files never carry from one test
     * to the next.
     */
    @TempDir
    File pluginsFolder;
    Server server;
    SoloLeveling999 plugin;
    World world;

    @BeforeEach
    void enable() throws Exception {
        // Constructing the server also makes it the one that static Bukkit calls reach.
        server = new Server();
        plugin = (SoloLeveling999) server.loadPlugin(pluginsFolder);
        server.enablePlugin(plugin);
        world = server.getWorld("world");
    }

    @AfterEach
    void disable() {
        // Besides onDisable, this cancels the plugin's scheduled tasks and unregisters its
        // listeners.
        server.disablePlugin(plugin);
    }

    PlayerAttributes attrs(Player player) {
        return plugin.getAttributeManager().getPlayerAttributes(player);
    }

    /** A player who joined at the given level, with the given unspent points. */
    Player joinAtLevel(String name, int level, int points) {
        Player player = server.join(name);
        attrs(player).setLevel(level);
        attrs(player).setStatPoints(points);
        return player;
    }

    static String plain(String text) {
        // Drops each section sign together with the code after it, so "§aMana" reads "Mana".
        return text.replaceAll("\u00A7.", "");
    }

    static String lastMessage(Player player) {
        List<String> messages = player.getMessages();
        // Gives an empty string rather than failing when nothing was sent.
        return messages.isEmpty() ? "" : plain(messages.get(messages.size() - 1));
    }

    static boolean wasSent(Player player, String text) {
        return player.getMessages().stream().anyMatch(m -> plain(m).contains(text));
    }

    static String openTitle(Player player) {
        return player.getOpenInventory() == null ? null : player.getOpenInventory().getTitle();
    }

    static ItemStack openItem(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    static List<String> lore(ItemStack item) {
        return item.getItemMeta().getLore().stream().map(PluginTestBase::plain).toList();
    }
}
