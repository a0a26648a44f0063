// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    Server getServer();

    String getName();
}
