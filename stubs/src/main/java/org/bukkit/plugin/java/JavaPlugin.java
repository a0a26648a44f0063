// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Map<String, Command> commands;
    private FileConfiguration config;

    /** Host: hands the plug-in its server, name, data folder and the commands of its plugin.yml. */
    public final void init(Server server, String name, File dataFolder, Map<String, Command> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() { return name; }
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(name); }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** The data folder's config.yml, read the first time it is asked for. */
    public FileConfiguration getConfig() {
        if (config == null) {
            // Unlike Bukkit, the jar's config.yml is not added as defaults.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // Without a config.yml in the jar nothing is written; Bukkit throws.
            if (in != null) Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
