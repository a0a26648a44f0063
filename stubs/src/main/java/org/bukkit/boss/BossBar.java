// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** A bar at the top of the screen of the players added to it. */
public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1.0;

    public BossBar(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public double getProgress() { return progress; }
    public List<Player> getPlayers() { return new ArrayList<>(players); }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0, was " + progress);
        }
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
    }

    public void removeAll() {
        players.clear();
    }
}
