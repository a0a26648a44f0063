// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

/** The server console; what it is sent is kept for the host to read. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;
    private final List<String> messages = new ArrayList<>();

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Host: the messages sent to the console, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
