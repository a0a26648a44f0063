/*
 * Builds the plugin's quest chest menus: a quest hub, job-change and daily-quest detail pages, and
 * a class picker. Each open method looks up the player's attributes and does nothing when none are
 * loaded. Otherwise it fills a 27-slot chest with named, lore-bearing items and shows it.
 * QuestGUIListener tells the menus apart only by exact title and raw slot, so renaming a title or
 * moving an item means changing both classes together. Level thresholds and the reward percentage
 * come from the plugin config, with built-in defaults.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class QuestGUI {
    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final DailyQuestManager dailyQuestManager;

    public QuestGUI(SoloLeveling999 plugin, AttributeManager attributeManager, DailyQuestManager dailyQuestManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.dailyQuestManager = dailyQuestManager;
    }

    /**
     * Shows the quest hub with daily quests in slot 11, job change in slot 15 and close in slot
     * 22.
     */
    public void openQuestList(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) {
            return;
        }

        // Called before the daily flags are read below, so the lore shows whatever state
        // DailyQuestManager has set up for the player.
        dailyQuestManager.ensureDailyQuests(player, false);

        Inventory gui = Bukkit.createInventory(null, 27, "Quests");
        // awakening.level defaults to 40 when the config lacks it. openJobChangeDetail reads the
        // same key with the same default, so both menus show the same level.
        int awakeningLevel = plugin.getConfig().getInt("awakening.level", 40);
        boolean unlocked = attributes.getLevel() >= awakeningLevel;
        // Any class other than NONE counts as a finished job change, whatever the player's level.
        boolean completed = attributes.getPlayerClass() != PlayerClass.NONE;

        List<String> lore = new ArrayList<>();
        // Completed is checked first, so an awakened player never sees Available or Locked. For
        // example, level 45 with awakening at 40 and class NONE shows Available, while level 30
        // with class NONE shows Locked.
        if (completed) {
            lore.add(ChatColor.GREEN + "Status: Completed");
        } else if (unlocked) {
            lore.add(ChatColor.YELLOW + "Status: Available");
            lore.add(ChatColor.GRAY + "Click to view details.");
        } else {
            lore.add(ChatColor.RED + "Status: Locked");
            lore.add(ChatColor.GRAY + "Reach level " + awakeningLevel + " to unlock.");
        }

        ItemStack jobChange = createItem(Material.NETHER_STAR, ChatColor.AQUA + "Job Change Quest", lore);
        gui.setItem(15, jobChange);

        List<String> dailyLore = new ArrayList<>();
        int minDailyLevel = plugin.getConfig().getInt("daily_quests.min_level", 5);
        // Below daily_quests.min_level (default 5) the entry is locked. Otherwise it reads
        // Completed only when both the kill and the mine quest are done, so a single finished
        // quest still shows In Progress.
        if (attributes.getLevel() < minDailyLevel) {
            dailyLore.add(ChatColor.RED + "Status: Locked");
            dailyLore.add(ChatColor.GRAY + "Reach level " + minDailyLevel + " to unlock.");
        } else {
            boolean allDone = attributes.isDailyKillCompleted() && attributes.isDailyMineCompleted();
            dailyLore.add(allDone ? ChatColor.GREEN + "Status: Completed" : ChatColor.YELLOW + "Status: In Progress");
            dailyLore.add(ChatColor.GRAY + "Click to view objectives.");
        }

        ItemStack daily = createItem(Material.BOOK, ChatColor.AQUA + "Daily Quests", dailyLore);
        gui.setItem(11, daily);

        ItemStack close = createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<>());
        gui.setItem(22, close);

        player.openInventory(gui);
    }

    /**
     * Shows the job-change steps and, in slot 15, every class's requirements with the player's
     * current values. Unlike the hub's locked status, this page opens at any level.
     */
    public void openJobChangeDetail(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) {
            return;
        }

        Inventory gui = Bukkit.createInventory(null, 27, "Job Change Quest");

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Awaken your class at level " + plugin.getConfig().getInt("awakening.level", 40) + ".");
        lore.add(ChatColor.GRAY + "Use the System Quest item to open the portal.");
        lore.add(ChatColor.GRAY + "Enter the portal to choose your class.");

        ItemStack info = createItem(Material.BOOK, ChatColor.GOLD + "Quest Details", lore);
        gui.setItem(11, info);

        ItemStack requirements = createItem(Material.PAPER, ChatColor.YELLOW + "Class Requirements", buildRequirementLore(attributes));
        gui.setItem(15, requirements);

        ItemStack close = createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<>());
        // Close is in slot 18 here, not slot 22 as in the hub and the daily menu; the listener
        // checks slot 18 for this title.
        gui.setItem(18, close);

        player.openInventory(gui);
    }

    /**
     * Shows the two daily objectives and a reward summary, or a single barrier when the player is
     * below the minimum level.
     */
    public void openDailyQuestDetail(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) {
            return;
        }

        dailyQuestManager.ensureDailyQuests(player, false);

        Inventory gui = Bukkit.createInventory(null, 27, "Daily Quests");

        int minLevel = plugin.getConfig().getInt("daily_quests.min_level", 5);
        // The locked variant returns early with only a barrier and a close button, so none of the
        // progress values are read.
        if (attributes.getLevel() < minLevel) {
            List<String> lockedLore = new ArrayList<>();
            lockedLore.add(ChatColor.RED + "Reach level " + minLevel + " to unlock daily quests.");
            gui.setItem(13, createItem(Material.BARRIER, ChatColor.RED + "Locked", lockedLore));
            gui.setItem(22, createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<>()));
            player.openInventory(gui);
            return;
        }

        List<String> killLore = new ArrayList<>();
        killLore.add(ChatColor.GRAY + "Target: " + dailyQuestManager.formatFriendlyName(attributes.getDailyKillTarget()));
        killLore.add(ChatColor.GRAY + "Progress: " + attributes.getDailyKillProgress() + "/" + attributes.getDailyKillGoal());
        killLore.add(attributes.isDailyKillCompleted() ? ChatColor.GREEN + "Completed" : ChatColor.YELLOW + "In Progress");
        gui.setItem(11, createItem(Material.IRON_SWORD, ChatColor.GOLD + "Daily Kill Quest", killLore));

        List<String> mineLore = new ArrayList<>();
        mineLore.add(ChatColor.GRAY + "Target: " + dailyQuestManager.formatFriendlyName(attributes.getDailyMineTarget()));
        mineLore.add(ChatColor.GRAY + "Progress: " + attributes.getDailyMineProgress() + "/" + attributes.getDailyMineGoal());
        mineLore.add(attributes.isDailyMineCompleted() ? ChatColor.GREEN + "Completed" : ChatColor.YELLOW + "In Progress");
        gui.setItem(13, createItem(Material.IRON_PICKAXE, ChatColor.GOLD + "Daily Mine Quest", mineLore));

        List<String> rewardLore = new ArrayList<>();
        rewardLore.add(ChatColor.GRAY + "Each completed daily quest grants:");
        // The reward is printed as a raw double, so the default shows as +2.0%. The current bonus
        // below is fixed to two decimals, for example 4.00%.
        double reward = plugin.getConfig().getDouble("daily_quests.reward_exp_bonus_percent", 2.0);
        rewardLore.add(ChatColor.GREEN + "+" + reward + "% permanent mob EXP bonus");
        rewardLore.add(ChatColor.GRAY + "Current bonus: " + String.format("%.2f", attributes.getMobExpBonusPercent()) + "%");

        // The countdown is computed once when the menu opens and does not tick while the menu
        // stays open.
        long seconds = dailyQuestManager.getSecondsUntilRefresh(player);
        rewardLore.add(ChatColor.GRAY + "Refresh in: " + formatDuration(seconds));
        gui.setItem(15, createItem(Material.EXPERIENCE_BOTTLE, ChatColor.AQUA + "Rewards", rewardLore));

        gui.setItem(22, createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<>()));

        player.openInventory(gui);
    }

    /**
     * Only classes whose requirements the player meets get an item. A locked class leaves its slot
     * empty, and the listener ignores clicks on empty slots.
     */
    public void openClassSelection(Player player) {
        PlayerAttributes attributes = attributeManager.getPlayerAttributes(player);
        if (attributes == null) {
            return;
        }

        Inventory gui = Bukkit.createInventory(null, 27, "Choose Your Class");

        ItemStack warrior = buildClassItem(PlayerClass.WARRIOR, attributes, Material.DIAMOND_SWORD);
        if (warrior != null) {
            gui.setItem(11, warrior);
        }

        ItemStack archer = buildClassItem(PlayerClass.ARCHER, attributes, Material.BOW);
        if (archer != null) {
            gui.setItem(13, archer);
        }

        ItemStack mage = buildClassItem(PlayerClass.MAGE, attributes, Material.BLAZE_ROD);
        if (mage != null) {
            gui.setItem(15, mage);
        }

        ItemStack close = createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<>());
        gui.setItem(18, close);

        player.openInventory(gui);
    }

    /**
     * Returns null when ClassRequirementUtil.meetsRequirements fails, so callers must null-check.
     * An unlocked item's lore lists each requirement as current / required, for example strength:
     * 12 / 20, followed by a select hint.
     */
    private ItemStack buildClassItem(PlayerClass playerClass, PlayerAttributes attributes, Material material) {
        boolean unlocked = ClassRequirementUtil.meetsRequirements(plugin, attributes, playerClass);
        List<String> lore = new ArrayList<>();

        Map<String, Integer> reqs = ClassRequirementUtil.getRequirements(plugin, playerClass);
        for (Map.Entry<String, Integer> entry : reqs.entrySet()) {
            int current = getAttributeValue(attributes, entry.getKey());
            lore.add(ChatColor.GRAY + entry.getKey() + ": " + current + " / " + entry.getValue());
        }

        if (!unlocked) {
            return null;
        }

        lore.add(ChatColor.GREEN + "Click to select.");
        return createItem(material, ChatColor.AQUA + formatClassName(playerClass), lore);
    }

    /**
     * Lists the requirements of warrior, archer and mage, in that fixed order, each under a class
     * heading, whether or not the player meets them. Line order within a class follows the map's
     * iteration order.
     */
    private List<String> buildRequirementLore(PlayerAttributes attributes) {
        List<String> lore = new ArrayList<>();
        for (PlayerClass playerClass : new PlayerClass[] {PlayerClass.WARRIOR, PlayerClass.ARCHER, PlayerClass.MAGE}) {
            lore.add(ChatColor.AQUA + formatClassName(playerClass) + ":");
            Map<String, Integer> reqs = ClassRequirementUtil.getRequirements(plugin, playerClass);
            for (Map.Entry<String, Integer> entry : reqs.entrySet()) {
                int current = getAttributeValue(attributes, entry.getKey());
                lore.add(ChatColor.GRAY + " - " + entry.getKey() + ": " + current + " / " + entry.getValue());
            }
        }
        return lore;
    }

    /**
     * Maps requirement keys to attribute getters. Any other key yields 0, so an unrecognised key
     * shows as 0 against its required value.
     */
    private int getAttributeValue(PlayerAttributes attributes, String key) {
        switch (key) {
            case "agility":
                return attributes.getAgility();
            case "strength":
                return attributes.getStrength();
            case "vitality":
                return attributes.getVitality();
            case "attack_speed":
                return attributes.getAttackSpeed();
            case "intelligence":
                return attributes.getIntelligence();
            default:
                return 0;
        }
    }

    /**
     * The default branch covers NONE and any other constant; the callers here only pass WARRIOR,
     * ARCHER or MAGE.
     */
    private String formatClassName(PlayerClass playerClass) {
        switch (playerClass) {
            case WARRIOR:
                return "Warrior";
            case ARCHER:
                return "Archer";
            case MAGE:
                return "Mage";
            default:
                return "Unknown";
        }
    }

    /**
     * Name and lore are set on the item's meta and then written back, because changes to the meta
     * only reach the stack through setItemMeta.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Splits the seconds into hours, minutes and seconds, each padded to at least two digits. 3725
     * gives 01h 02m 05s; hours are not capped, so 90000 gives 25h 00m 00s.
     */
    private String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format("%02dh %02dm %02ds", hours, minutes, secs);
    }
}
