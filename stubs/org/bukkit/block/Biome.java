// Stand-in for the Bukkit API (not the real library): some of the game's biomes.
package org.bukkit.block;

public enum Biome {
    PLAINS, FOREST, DARK_FOREST, BIRCH_FOREST, TAIGA, DESERT, JUNGLE, SWAMP, SAVANNA, BADLANDS,
    SNOWY_PLAINS, OCEAN, RIVER, BEACH, MUSHROOM_FIELDS
}
