// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server: one flat world, offline-mode players joined by name, and the host's own
 * actions (join, quit, ticks, clicks, kills, block breaks and the like), each firing the events
 * that a Minecraft server fires for it.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final World world = new World(this, "world");
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<UUID, String> joinedBefore = new HashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();

    public Server() {
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    /**
     * Returns a modifiable copy, while Bukkit returns a read-only view.
     */
    public Collection<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayer(UUID id) { return players.get(id); }
    public Entity getEntity(UUID id) { return entities.get(id); }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Player getPlayer(String name) {
        // Matches the exact name, ignoring case. Bukkit falls back to a player whose name starts
        // with the given text.
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The online player, or a record of anyone by that id who has joined before. */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        if (players.containsKey(id)) return players.get(id);
        String name = joinedBefore.get(id);
        return new OfflinePlayer() {
            public String getName() { return name; }
            public boolean hasPlayedBefore() { return name != null; }
        };
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title);
        bossBars.add(bar);
        return bar;
    }

    /** Runs a command line, with or without its slash, as the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    List<Entity> getEntitiesIn(World in) {
        return entities.values().stream().filter(entity -> entity.getWorld() == in).toList();
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getUniqueId(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getUniqueId());
    }

    /** Host: loads the plug-in named by the plugin.yml on the class path, with its data folder in pluginsFolder. */
    public JavaPlugin loadPlugin(File pluginsFolder) throws IOException, ReflectiveOperationException {
        pluginsFolder.mkdirs();
        YamlConfiguration description = new YamlConfiguration();
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Map<String, Command> declared = new HashMap<>();
        ConfigurationSection section = description.getConfigurationSection("commands");
        for (String name : section == null ? List.<String>of() : section.getKeys(false)) {
            declared.put(name.toLowerCase(), new Command(name, section.getString(name + ".usage", null)));
        }
        commands.putAll(declared);
        String name = description.getString("name", null);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main", null)).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), declared);
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterEvents(plugin);
    }

    /** Host: joins a player by name; the same name always has the same id, as on an offline-mode server. */
    public Player join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(this, id, name, world.getSpawnLocation());
        players.put(id, player);
        addEntity(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        joinedBefore.put(id, name);
        return player;
    }

    /** Host: the player leaves; the quit event still sees them online. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.closeInventory();
        players.remove(player.getUniqueId());
        removeEntity(player);
        player.setOnline(false);
    }

    /** Host: advances the scheduler by the given number of ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Host: the victim dies, killed by the given player or by nothing (null). */
    public void kill(LivingEntity victim, Player killer) {
        victim.setKiller(killer);
        victim.setHealth(0);
        pluginManager.callEvent(victim instanceof Player p ? new PlayerDeathEvent(p) : new EntityDeathEvent(victim));
        if (!(victim instanceof Player)) removeEntity(victim);
    }

    /** Host: a dead player respawns at the world spawn or wherever the respawn event says. */
    public void respawn(Player player) {
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, world.getSpawnLocation());
        pluginManager.callEvent(event);
        player.setHealth(player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        player.teleport(event.getRespawnLocation());
    }

    /** Host: the damager hurts the target; returns the damage dealt after the event, 0 when cancelled. */
    public double damage(Entity damager, LivingEntity target, double amount) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, amount);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return 0;
        target.setHealth(Math.max(0, target.getHealth() - event.getDamage()));
        return event.getDamage();
    }

    /** Host: the player uses the item in their main hand; returns whether the use went through. */
    public boolean interact(Player player, Action action) {
        ItemStack item = player.getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, item.getType().isAir() ? null : item);
        pluginManager.callEvent(event);
        return !event.isCancelled();
    }

    /**
     * Host: the player clicks a raw slot of the open screen, the top inventory's slots first and then
     * their own; an uncancelled click on the top moves its item into their inventory.
     */
    public boolean click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        ItemStack item = slot < view.getTopInventory().getSize() ? view.getTopInventory().getItem(slot) : null;
        if (item != null) {
            view.getTopInventory().setItem(slot, null);
            player.getInventory().addItem(item);
        }
        return true;
    }

    /** Host: the player moves to the location unless the move is cancelled. */
    public boolean move(Player player, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, to);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) player.teleport(to);
        return !event.isCancelled();
    }

    /** Host: the player breaks the block, which turns to air unless the break is cancelled. */
    public boolean breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) block.setType(Material.AIR);
        return !event.isCancelled();
    }

    /** Host: the player places a block of the type; a cancelled place puts back what was there. */
    public boolean placeBlock(Player player, Block block, Material type) {
        BlockState before = block.getState();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) before.update(true, false);
        return !event.isCancelled();
    }

    /** Host: the boss bars that the player sees. */
    public List<BossBar> getBossBars(Player player) {
        return bossBars.stream().filter(bar -> bar.getPlayers().contains(player)).toList();
    }

    /**
     * The start: loads the plug-in into target/server/plugins, joins one player, runs each argument
     * as a command of theirs, prints what they were sent and the screen left open, then disables it.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.loadPlugin(new File("target/server/plugins"));
        server.enablePlugin(plugin);
        Player player = server.join("Steve");
        for (String line : args) {
            System.out.println("> /" + line);
            server.dispatchCommand(player, line);
        }
        player.getMessages().forEach(message -> System.out.println("[chat] " + plain(message)));
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            System.out.println("[screen] " + view.getTitle());
            Inventory top = view.getTopInventory();
            for (int slot = 0; slot < top.getSize(); slot++) {
                if (top.getItem(slot) == null) continue;
                ItemMeta meta = top.getItem(slot).getItemMeta();
                System.out.println("  slot " + slot + ": " + plain(meta.getDisplayName())
                        + (meta.getLore() == null ? "" : " " + plain(String.join(" | ", meta.getLore()))));
            }
        }
        server.disablePlugin(plugin);
    }

    private static String plain(String text) {
        return text == null ? "" : text.replaceAll(ChatColor.COLOR_CHAR + ".", "");
    }
}
