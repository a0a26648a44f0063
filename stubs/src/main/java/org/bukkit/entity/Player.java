// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

/** A joined player; what it is sent and what it has open are kept for the host to read. */
public class Player extends LivingEntity implements CommandSender, OfflinePlayer, InventoryHolder {
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView openView;
    private boolean online = true;

    public Player(Server server, UUID uniqueId, String name, Location location) {
        super(server, uniqueId, EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() { return name; }
    @Override
    public boolean hasPlayedBefore() { return true; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Host: the chat messages this player was sent, oldest first. */
    public List<String> getMessages() { return messages; }
    /** Host: the action bar texts this player was sent, oldest first. */
    public List<String> getActionBar() { return actionBar; }

    public PlayerInventory getInventory() { return inventory; }

    public InventoryView openInventory(Inventory top) {
        // Bukkit fires InventoryOpenEvent and an InventoryCloseEvent for the replaced view, and
        // this stub fires neither.
        openView = new InventoryView(this, top);
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    /** The view of the open screen, or null when none is open. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    /**
     * Steps from the eyes along the look direction and returns the first block that is not air;
     * the flat world has no fluids, so the collision mode changes nothing.
     */
    public Block getTargetBlockExact(int maxDistance, FluidCollisionMode fluidCollisionMode) {
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.05);
        for (int i = 0; i <= maxDistance * 20; i++) {
            Block block = eye.add(step.getX() * i, step.getY() * i, step.getZ() * i).getBlock();
            if (!block.getType().isAir()) {
                return block;
            }
        }
        return null;
    }

    /** Launches a fireball from the eyes along the look direction. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> T launchProjectile(Class<? extends T> projectile) {
        // Always a fireball whatever class is asked for, while Bukkit spawns the given type.
        Entity launched = getWorld().spawnEntity(getEyeLocation(), EntityType.FIREBALL);
        launched.setVelocity(getLocation().getDirection());
        return (T) projectile.cast(launched);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            (position == ChatMessageType.ACTION_BAR ? actionBar : messages).add(text);
        }
    }
}
