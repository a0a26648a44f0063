// Part of the stand-in Minecraft server (stubs/), not the real Bukkit API.
package org.bukkit;

/**
 * Bukkit's Material lists far more types.
 */
public enum Material {
    AIR(0), STONE(2), DIRT(2), GRASS_BLOCK(2), BEDROCK(2), COAL_ORE(2), IRON_ORE(2), OAK_LOG(2),
    OAK_LEAVES(2), SPAWNER(2), BARRIER(2), BLACK_CONCRETE(2), GREEN_CONCRETE(2), RED_CONCRETE(2),
    DIAMOND_SWORD(3), IRON_SWORD(3), IRON_PICKAXE(3), DIAMOND_PICKAXE(3), BOW(3), ARROW(3), BOOK(3), PAPER(3),
    BLAZE_ROD(3), NETHER_STAR(3), EXPERIENCE_BOTTLE(3);

    /** 0 air, 2 a solid block, 3 an item only (1 would be a block that is not solid). */
    private final int kind;

    Material(int kind) {
        this.kind = kind;
    }

    public boolean isAir() {
        return kind == 0;
    }

    public boolean isBlock() {
        return kind < 3;
    }

    public boolean isSolid() {
        return kind == 2;
    }
}
