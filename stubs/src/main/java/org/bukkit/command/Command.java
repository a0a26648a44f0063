// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.command;

/** A command declared in a plugin.yml; a false answer from its executor sends the usage. */
public class Command {
    private final String name;
    private final String usage;
    private CommandExecutor executor;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null) return false;
        if (!executor.onCommand(sender, this, label, args) && usage != null) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return true;
    }
}
