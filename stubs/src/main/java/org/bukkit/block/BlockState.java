// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit.block;

import org.bukkit.Material;

/** A snapshot of a block's type taken when it was made; update writes it back. */
public class BlockState {
    protected final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Material getType() {
        return type;
    }

    public Block getBlock() {
        return block;
    }

    /** Without force, a block whose type changed since the snapshot is left alone. */
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != type) return false;
        block.setType(type, applyPhysics);
        return true;
    }
}
