/*
 * Checks that enabling writes config.yml, that a declared command answers the console, and that a
 * joining player gets attributes and a mana display.
 */
package com.example.sololeveling999;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PluginWiringTest extends PluginTestBase {

    @Test
    void enabledPluginAnswersCommandsAndLoadsJoiningPlayers() {
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());

        server.dispatchCommand(server.getConsoleSender(), "statinfo strength");
        assertEquals("=== Strength Information ===", plain(server.getConsoleSender().getMessages().get(0)));

        Player player = server.join("Alex");
        assertNotNull(attrs(player));
        server.tick(20);
        // A new player's pool reads 20 of 20 once the first 20-tick update has run.
        assertEquals("Mana: 20 / 20", player.getActionBar().get(player.getActionBar().size() - 1));
    }
}
