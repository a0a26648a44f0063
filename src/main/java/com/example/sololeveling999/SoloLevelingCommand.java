/*
 * Player-only command with two branches. The quests branch opens one of the QuestGUI menus, and
 * the class branch hands out a one-time item reward matching the player's awakened class.
 * Subcommand and argument matching ignore case. Every path returns true, so Bukkit never prints
 * the plugin.yml usage text and errors go to chat instead. The claimed flag in PlayerAttributes
 * guards the reward and is set only after the item is given.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SoloLevelingCommand implements CommandExecutor {
    private final SoloLeveling999 plugin;
    private final QuestGUI questGUI;
    private final AttributeManager attributeManager;
    private final DailyQuestManager dailyQuestManager;

    public SoloLevelingCommand(SoloLeveling999 plugin, QuestGUI questGUI, AttributeManager attributeManager, DailyQuestManager dailyQuestManager) {
        this.plugin = plugin;
        this.questGUI = questGUI;
        this.attributeManager = attributeManager;
        this.dailyQuestManager = dailyQuestManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }

        Player player = (Player) sender;
        if (args.length == 0) {
            player.sendMessage(ChatColor.YELLOW + "Usage: /sololeveling999 <quests|class> [args]");
            return true;
        }

        // Lower-cased once so that quests, Quests and QUESTS all match. Later arguments are
        // compared with equalsIgnoreCase or lower-cased the same way.
        String sub = args[0].toLowerCase();
        if (sub.equals("quests")) {
            // With no further argument the hub opens. Otherwise only the second argument is read,
            // so anything typed after jobchange or daily is ignored.
            if (args.length == 1) {
                questGUI.openQuestList(player);
                return true;
            }

            if (args.length >= 2 && args[1].equalsIgnoreCase("jobchange")) {
                questGUI.openJobChangeDetail(player);
                return true;
            }

            if (args.length >= 2 && args[1].equalsIgnoreCase("daily")) {
                dailyQuestManager.ensureDailyQuests(player, false);
                questGUI.openDailyQuestDetail(player);
                return true;
            }

            player.sendMessage(ChatColor.RED + "Unknown quest. Try: /sololeveling999 quests JobChange or /sololeveling999 quests daily");
            return true;
        }

        if (sub.equals("class")) {
            if (args.length < 2) {
                player.sendMessage(ChatColor.YELLOW + "Usage: /sololeveling999 class <sword|bow|fireball>");
                return true;
            }

            PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
            // A null or NONE class means the player has not awakened, so no reward can be claimed.
            if (attributes == null || attributes.getPlayerClass() == null || attributes.getPlayerClass() == PlayerClass.NONE) {
                player.sendMessage(ChatColor.RED + "You have not unlocked a class yet.");
                return true;
            }

            // This is checked before the reward name, so a player who has already claimed gets
            // this message even for an unknown reward name.
            if (attributes.isClassRewardClaimed()) {
                player.sendMessage(ChatColor.RED + "You have already claimed your class reward.");
                return true;
            }

            String reward = args[1].toLowerCase();
            // Each reward requires the matching class. A mismatch returns without setting the
            // claimed flag, so a Mage who types sword is refused and can still claim fireball.
            switch (reward) {
                case "sword":
                    if (attributes.getPlayerClass() != PlayerClass.WARRIOR) {
                        player.sendMessage(ChatColor.RED + "Only Warriors can claim the sword reward.");
                        return true;
                    }
                    giveWarriorSword(player);
                    attributes.setClassRewardClaimed(true);
                    player.sendMessage(ChatColor.GREEN + "Warrior reward granted.");
                    return true;
                case "bow":
                    if (attributes.getPlayerClass() != PlayerClass.ARCHER) {
                        player.sendMessage(ChatColor.RED + "Only Archers can claim the bow reward.");
                        return true;
                    }
                    giveArcherBow(player);
                    attributes.setClassRewardClaimed(true);
                    player.sendMessage(ChatColor.GREEN + "Archer reward granted.");
                    return true;
                case "fireball":
                    if (attributes.getPlayerClass() != PlayerClass.MAGE) {
                        player.sendMessage(ChatColor.RED + "Only Mages can claim the fireball reward.");
                        return true;
                    }
                    // Unlike the other two rewards, the fireball item is built by CustomItems,
                    // with the plugin passed in.
                    player.getInventory().addItem(CustomItems.createFireballItem(plugin));
                    attributes.setClassRewardClaimed(true);
                    player.sendMessage(ChatColor.GREEN + "Mage reward granted.");
                    return true;
                default:
                    player.sendMessage(ChatColor.RED + "Unknown class reward. Use sword, bow, or fireball.");
                    return true;
            }
        }

        player.sendMessage(ChatColor.RED + "Unknown subcommand.");
        return true;
    }

    /**
     * The true flag lets addEnchant go past an enchantment's normal maximum level and apply it to
     * item types it would not normally fit.
     */
    private void giveWarriorSword(Player player) {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.addEnchant(Enchantment.SHARPNESS, 3, true);
        meta.addEnchant(Enchantment.MENDING, 1, true);
        sword.setItemMeta(meta);
        player.getInventory().addItem(sword);
    }

    /**
     * A bow with Infinity still needs one arrow in the inventory to shoot, so a single arrow is
     * given with it.
     */
    private void giveArcherBow(Player player) {
        ItemStack bow = new ItemStack(Material.BOW);
        ItemMeta meta = bow.getItemMeta();
        meta.addEnchant(Enchantment.INFINITY, 1, true);
        meta.addEnchant(Enchantment.MENDING, 1, true);
        bow.setItemMeta(meta);
        player.getInventory().addItem(bow);
        player.getInventory().addItem(new ItemStack(Material.ARROW, 1));
    }
}
