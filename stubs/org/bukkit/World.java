// Stand-in for the Bukkit API (not the real library): a world with a spawn at 0 64 0, a biome per
// chunk (PLAINS until set) and the items dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<Long, Biome> biomes = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) players.add(player);
        }
        return players;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    private static long chunk(int x, int z) {
        return ((long) (x >> 4) << 32) ^ ((z >> 4) & 0xffffffffL);
    }

    public Biome getBiome(int x, int y, int z) {
        return biomes.getOrDefault(chunk(x, z), Biome.PLAINS);
    }

    /** Sets the biome of the whole chunk that holds x, z. */
    public void setBiome(int x, int y, int z, Biome biome) {
        biomes.put(chunk(x, z), biome);
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        ItemStack stack = item.clone();
        Item drop = () -> stack;
        entities.add(drop);
        Bukkit.getConsoleSender().sendMessage("[drop] " + stack.getAmount() + "x " + stack.getType()
                + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
        return drop;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }
}
