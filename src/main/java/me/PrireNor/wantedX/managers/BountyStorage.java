/*
 * Persists bounties to bounties.yml in the plugin data folder using Bukkit's YAML configuration.
 * saveBounties writes each bounty under bounties.<target id> with its target, placer, timestamps
 * and reward item list. loadBounties reads the same layout back into Bounty objects for
 * BountyManager. Each save starts from an empty configuration, so the file holds exactly the map
 * passed in, and bounties absent from it disappear from disk. On load, entries with malformed ids
 * are skipped instead of aborting the whole file.
 */
package me.PrireNor.wantedX.managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.PrireNor.wantedX.models.Bounty;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class BountyStorage {
    private final JavaPlugin plugin;
    private File bountiesFile;

    public BountyStorage(JavaPlugin plugin) {
        this.plugin = plugin;
        this.bountiesFile = new File(plugin.getDataFolder(), "bounties.yml");
    }

    /**
     * Save all bounties to file
     */
    public void saveBounties(Map<UUID, Bounty> bounties) {
        // Ensure data folder exists
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }

        FileConfiguration config = new YamlConfiguration();

        for (Map.Entry<UUID, Bounty> entry : bounties.entrySet()) {
            UUID targetId = entry.getKey();
            Bounty bounty = entry.getValue();

            String path = "bounties." + targetId.toString();
            config.set(path + ".target", targetId.toString());
            config.set(path + ".placer", bounty.getPlacer().toString());
            config.set(path + ".createdAt", bounty.getCreatedAt());
            config.set(path + ".expiresAt", bounty.getExpiresAt());
            // The ItemStack list goes through Bukkit's configuration serialization, which keeps
            // item metadata such as display names and enchantments.
            config.set(path + ".rewards", bounty.getRewards());
        }

        try {
            config.save(bountiesFile);
            plugin.getLogger().info("Bounties saved to bounties.yml");
        } catch (IOException e) {
            // A failed write is only logged: the caller is not told, and the in-memory bounties
            // are left as they were.
            plugin.getLogger().severe("Failed to save bounties: " + e.getMessage());
        }
    }

    /**
     * Load bounties from file
     */
    @SuppressWarnings("unchecked")
    public Map<UUID, Bounty> loadBounties() {
        Map<UUID, Bounty> bounties = new HashMap<>();

        if (!bountiesFile.exists()) {
            return bounties; // No bounties to load
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(bountiesFile);

        if (config.getConfigurationSection("bounties") == null) {
            return bounties; // Empty bounties section
        }

        for (String key : config.getConfigurationSection("bounties").getKeys(false)) {
            String path = "bounties." + key;

            try {
                // The target id comes from the stored field, not from the section key. Text that
                // is not a valid UUID throws IllegalArgumentException, which is caught below so
                // that only this entry is skipped.
                UUID targetId = UUID.fromString(config.getString(path + ".target"));
                UUID placerId = UUID.fromString(config.getString(path + ".placer"));
                // Missing timestamps read as 0 through getLong's default.
                long createdAt = config.getLong(path + ".createdAt");
                long expiresAt = config.getLong(path + ".expiresAt");

                Bounty bounty = new Bounty(targetId, placerId, createdAt, expiresAt);

                // Load rewards
                List<ItemStack> rewardList = (List<ItemStack>) config.getList(path + ".rewards");

                if (rewardList != null) {
                    for (ItemStack reward : rewardList) {
                        if (reward != null) {
                            bounty.addReward(reward);
                        }
                    }
                }

                bounties.put(targetId, bounty);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Failed to load bounty " + key + ": " + e.getMessage());
            }
        }

        plugin.getLogger().info("Loaded " + bounties.size() + " bounties from bounties.yml");
        return bounties;
    }
}
