/*
 * Opens the Stats screen for a player sender; any other sender only gets a refusal message.
 */
package com.example.sololeveling999;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /stats by opening the Stats screen for the player who runs it.
 */
public class StatsCommand implements CommandExecutor {
    private final StatsGUI statsGUI;

    public StatsCommand(StatsGUI statsGUI) {
        this.statsGUI = statsGUI;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The check comes before the cast, and true is returned either way so no usage text
        // follows.
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }
        statsGUI.open((Player) sender);
        return true;
    }
}
