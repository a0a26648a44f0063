/*
 * Opens the Main Menu for a player who runs the command; any other sender only gets a message.
 */
package com.example.sololeveling999;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /maingui by opening the Main Menu for the player who runs it.
 */
public class MainGUICommand implements CommandExecutor {
    private final MainGUI mainGUI;

    public MainGUICommand(MainGUI mainGUI) {
        this.mainGUI = mainGUI;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // True is returned even on refusal, so Bukkit does not also print the command's usage
        // text.
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }
        mainGUI.open((Player) sender);
        return true;
    }
}
