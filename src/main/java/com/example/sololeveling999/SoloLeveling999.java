/*
 * Plugin entry point that creates each manager and menu once, wires them together through
 * constructors, registers the event listeners and command executors, and starts the mana manager.
 * On shutdown it saves attributes and stops the mana manager. The getters expose these single
 * instances to other classes; ResetStatsCommand, for example, reaches the attribute applicator
 * through them.
 */
package com.example.sololeveling999;

import org.bukkit.plugin.java.JavaPlugin;

public class SoloLeveling999 extends JavaPlugin {
    private AttributeManager attributeManager;
    private EXPManager expManager;
    private StatsGUI statsGUI;
    private MainGUI mainGUI;
    private AttributeApplicator attributeApplicator;
    private ManaManager manaManager;
    private QuestGUI questGUI;
    private PortalManager portalManager;
    private AwakeningManager awakeningManager;
    private ArenaManager arenaManager;
    private DailyQuestManager dailyQuestManager;

    /**
     * Objects are built in dependency order: each is created after everything passed to its
     * constructor. For example, the applicator needs the mana manager, and the awakening manager
     * needs the portal and arena managers. Moving a line above its dependency would pass null into
     * that constructor.
     */
    @Override
    public void onEnable() {
        attributeManager = new AttributeManager(this);
        manaManager = new ManaManager(this, attributeManager);
        attributeApplicator = new AttributeApplicator(this, attributeManager, manaManager);
        portalManager = new PortalManager(this);
        arenaManager = new ArenaManager(this, attributeManager, attributeApplicator);
        awakeningManager = new AwakeningManager(this, attributeManager, portalManager, arenaManager);
        dailyQuestManager = new DailyQuestManager(this, attributeManager);
        expManager = new EXPManager(this, attributeManager, awakeningManager, dailyQuestManager);
        statsGUI = new StatsGUI(attributeManager);
        mainGUI = new MainGUI(attributeManager);
        questGUI = new QuestGUI(this, attributeManager, dailyQuestManager);

        // Listeners and commands get the instances created above, so they are registered after
        // construction. The same QuestGUI is shared by QuestGUIListener, PortalListener and the
        // sololeveling999 command.
        getServer().getPluginManager().registerEvents(new GUIListener(attributeManager, statsGUI, mainGUI, attributeApplicator), this);
        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(attributeManager, attributeApplicator, this, manaManager, awakeningManager, portalManager, dailyQuestManager), this);
        getServer().getPluginManager().registerEvents(new PvPListener(expManager, this), this);
        getServer().getPluginManager().registerEvents(new QuestItemListener(this, awakeningManager), this);
        getServer().getPluginManager().registerEvents(new QuestGUIListener(questGUI, awakeningManager), this);
        getServer().getPluginManager().registerEvents(new PortalListener(portalManager, questGUI, attributeManager), this);
        getServer().getPluginManager().registerEvents(new ArenaListener(arenaManager), this);
        getServer().getPluginManager().registerEvents(new MobKillListener(expManager, dailyQuestManager), this);
        getServer().getPluginManager().registerEvents(new MageAbilityListener(this, attributeManager, manaManager), this);

        // Each command name must be declared in plugin.yml; otherwise getCommand returns null and
        // enabling fails with an exception.
        getCommand("stats").setExecutor(new StatsCommand(statsGUI));
        getCommand("maingui").setExecutor(new MainGUICommand(mainGUI));
        getCommand("resetstats").setExecutor(new ResetStatsCommand(attributeManager));
        getCommand("leaderboard").setExecutor(new LeaderboardCommand(attributeManager, this));
        getCommand("statinfo").setExecutor(new StatInfoCommand());
        getCommand("sololeveling999").setExecutor(new SoloLevelingCommand(this, questGUI, attributeManager, dailyQuestManager));

        // saveDefaultConfig writes the bundled config.yml only when no config file exists yet, so
        // edited settings are kept.
        saveDefaultConfig();
        manaManager.start();
        getLogger().info("SoloLeveling999 has been enabled!");
    }

    @Override
    public void onDisable() {
        // Saves the player attributes held by the manager before the mana manager is stopped.
        attributeManager.saveAttributes();
        if (manaManager != null) {
            manaManager.stop();
        }
        getLogger().info("SoloLeveling999 has been disabled!");
    }

    public AttributeManager getAttributeManager() {
        return attributeManager;
    }

    public EXPManager getExpManager() {
        return expManager;
    }

    public StatsGUI getStatsGUI() {
        return statsGUI;
    }

    public MainGUI getMainGUI() {
        return mainGUI;
    }

    public AttributeApplicator getAttributeApplicator() {
        return attributeApplicator;
    }

    public ManaManager getManaManager() {
        return manaManager;
    }

    public AwakeningManager getAwakeningManager() {
        return awakeningManager;
    }

    public ArenaManager getArenaManager() {
        return arenaManager;
    }

    public PortalManager getPortalManager() {
        return portalManager;
    }

    public DailyQuestManager getDailyQuestManager() {
        return dailyQuestManager;
    }
}
