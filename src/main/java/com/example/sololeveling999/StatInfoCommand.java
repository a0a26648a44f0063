/*
 * Answers a stat-help command by sending the sender a fixed block of colored text about one
 * attribute, picked by its single argument. The argument is lowercased and matched against five
 * names in a switch; anything else gets a red error line. The handler computes nothing from the
 * stats themselves, and every path returns true.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class StatInfoCommand implements CommandExecutor {
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any argument count other than exactly one, including none or extra words, prints the
        // usage text instead of looking anything up.
        if (args.length != 1) {
            sender.sendMessage("Usage: /statinfo <attribute>");
            sender.sendMessage("Available attributes: strength, agility, vitality, attack_speed, intelligence");
            // Returning true tells Bukkit the command was handled, so Bukkit does not print its
            // own usage message as well.
            return true;
        }

        // Lowercasing lets input such as "Strength" or "VITALITY" match the lowercase case labels.
        String attribute = args[0].toLowerCase();
        switch (attribute) {
            case "strength":
                sender.sendMessage(ChatColor.GOLD + "=== Strength Information ===");
                sender.sendMessage(ChatColor.YELLOW + "Strength increases your attack damage.");
                // The per-point figures in these lines are fixed display text; this class neither
                // reads nor applies them.
                sender.sendMessage(ChatColor.YELLOW + "Each point of Strength adds 0.1 to your base attack damage.");
                sender.sendMessage(ChatColor.YELLOW + "This makes your weapons more effective in combat.");
                break;
            case "agility":
                sender.sendMessage(ChatColor.GOLD + "=== Agility Information ===");
                sender.sendMessage(ChatColor.YELLOW + "Agility increases your movement speed.");
                sender.sendMessage(ChatColor.YELLOW + "Each point of Agility adds 0.005 to your base movement speed.");
                sender.sendMessage(ChatColor.YELLOW + "This helps with exploration and escaping dangerous situations.");
                break;
            case "vitality":
                sender.sendMessage(ChatColor.GOLD + "=== Vitality Information ===");
                sender.sendMessage(ChatColor.YELLOW + "Vitality increases your maximum health.");
                sender.sendMessage(ChatColor.YELLOW + "Each point of Vitality adds 0.5 to your maximum health.");
                sender.sendMessage(ChatColor.YELLOW + "This makes you more resilient in combat.");
                break;
            // The underscore is required, because typing "attack speed" as two words gives two
            // arguments and falls into the usage branch.
            case "attack_speed":
                sender.sendMessage(ChatColor.GOLD + "=== Attack Speed Information ===");
                sender.sendMessage(ChatColor.YELLOW + "Attack Speed increases how quickly you can attack.");
                sender.sendMessage(ChatColor.YELLOW + "Each point of Attack Speed adds 0.05 to your attack speed.");
                sender.sendMessage(ChatColor.YELLOW + "This allows you to attack more frequently in combat.");
                break;
            case "intelligence":
                sender.sendMessage(ChatColor.GOLD + "=== Intelligence Information ===");
                sender.sendMessage(ChatColor.YELLOW + "Intelligence increases your mana and magic damage.");
                sender.sendMessage(ChatColor.YELLOW + "Each point of Intelligence adds 4 max mana.");
                sender.sendMessage(ChatColor.YELLOW + "Each point of Intelligence adds 2 magic damage.");
                break;
            // Unknown names get the same five choices listed in the usage text, but the list is
            // written out separately in both places.
            default:
                sender.sendMessage(ChatColor.RED + "Invalid attribute. Available attributes: strength, agility, vitality, attack_speed, intelligence");
                break;
        }
        // The handler returns true even for an invalid attribute, since the error message has
        // already been sent.
        return true;
    }
}
