// Stand-in for the Bukkit API (not the real library): the materials the plug-in names and some
// common items; every one stacks to 64.
package org.bukkit;

public enum Material {
    AIR, PLAYER_HEAD, LIME_CONCRETE, ARROW, REDSTONE, BARRIER, PAPER,
    DIAMOND, GOLD_INGOT, IRON_INGOT, EMERALD, BEDROCK, DIRT, STONE, COBBLESTONE, OAK_LOG;

    public int getMaxStackSize() {
        return 64;
    }
}
