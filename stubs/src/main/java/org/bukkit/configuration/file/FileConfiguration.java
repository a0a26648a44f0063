// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    public abstract String saveToString();

    public void save(File file) throws IOException {
        // Parent folders are not made here, unlike Bukkit.
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
