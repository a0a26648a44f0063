// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to YAML with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return values.isEmpty() ? "" : new Yaml(options).dump(toMap());
    }

    public void loadFromString(String contents) {
        values.clear();
        Object loaded = new Yaml().load(contents);
        if (loaded instanceof Map<?, ?> map) {
            load(map);
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Malformed YAML throws out of here, while Bukkit logs it and returns an empty
            // configuration.
            config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A missing or unreadable file reads as empty.
        }
        return config;
    }
}
