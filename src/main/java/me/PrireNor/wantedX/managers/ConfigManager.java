package me.PrireNor.wantedX.managers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the plugin's config.yml. Getters query the loaded configuration on every call, so a reload
 * takes effect immediately. Only the blacklist is cached.
 */
public class ConfigManager {
    private final JavaPlugin plugin;
    private FileConfiguration config;
    private final Set<Material> blacklistedItems;
    
    // Defaults
    private static final long DEFAULT_PLACEMENT_COOLDOWN_HOURS = 1;
    private static final int DEFAULT_MAX_BOUNTIES = 10;
    private static final long DEFAULT_EXPIRATION_HOURS = 168; // 7 days

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.blacklistedItems = new HashSet<>();
        loadConfig();
    }

    /**
     * Load or reload the configuration file
     */
    private void loadConfig() {
        // Re-reads the file from disk first, so getConfig returns the edited values rather than
        // the cached ones.
        plugin.reloadConfig();
        this.config = plugin.getConfig();
        loadBlacklistedItems();
    }

    /**
     * Load blacklisted items from config
     */
    private void loadBlacklistedItems() {
        // Cleared first, so entries deleted from the file also disappear on reload.
        blacklistedItems.clear();
        List<String> blacklistStrings = config.getStringList("bounties.blacklisted-items");
        
        for (String itemName : blacklistStrings) {
            try {
                // Names match Material constants case-insensitively, e.g. "diamond" becomes
                // DIAMOND. Unknown names are logged and skipped while the rest still load.
                Material material = Material.valueOf(itemName.toUpperCase());
                blacklistedItems.add(material);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Unknown material in blacklist: " + itemName);
            }
        }
    }

    /**
     * Reload configuration
     */
    public void reload() {
        loadConfig();
        plugin.getLogger().info("Config reloaded");
    }

    /**
     * Get placement cooldown in milliseconds
     */
    public long getPlacementCooldownMs() {
        long hours = config.getLong("bounties.placement-cooldown-hours", DEFAULT_PLACEMENT_COOLDOWN_HOURS);
        // For example, the default of 1 hour gives 3,600,000 ms.
        return hours * 60 * 60 * 1000;
    }

    /**
     * Get maximum number of bounties
     */
    public int getMaxBounties() {
        return config.getInt("bounties.max-bounties", DEFAULT_MAX_BOUNTIES);
    }

    /**
     * Get bounty expiration time in milliseconds
     */
    public long getExpirationTimeMs() {
        long hours = config.getLong("bounties.expiration-time-hours", DEFAULT_EXPIRATION_HOURS);
        // For example, the default of 168 hours gives 604,800,000 ms. The arithmetic is done in
        // long.
        return hours * 60 * 60 * 1000;
    }

    /**
     * Check if an item is blacklisted
     */
    public boolean isBlacklisted(Material material) {
        return blacklistedItems.contains(material);
    }

    /**
     * Get all blacklisted items
     */
    public Set<Material> getBlacklistedItems() {
        // Returns a copy, so callers cannot change the cached blacklist.
        return new HashSet<>(blacklistedItems);
    }

    /**
     * Check if revenge system is enabled.
     * When enabled, killing your bounty hunter ends the bounty.
     */
    public boolean isRevengeEnabled() {
        // Defaults to enabled when the key is missing.
        return config.getBoolean("revenge.enabled", true);
    }

    /**
     * Check if the survival system is enabled.
     */
    public boolean isSurvivalEnabled() {
        return config.getBoolean("survival.enabled", true);
    }

    /**
     * Get how many hours a target must survive to clear their bounty.
     */
    public long getSurvivalHours() {
        // Returned in hours, default 72, unlike the other durations, which are converted to
        // milliseconds.
        return config.getLong("survival.hours-to-clear-bounty", 72);
    }

    /**
     * Check if hunter fight-back system is enabled.
     * When enabled, killing the required number of hunters ends the bounty.
     */
    public boolean isFightBackEnabled() {
        // Defaults to enabled when the key is missing.
        return config.getBoolean("fight-back.enabled", true);
    }

    /**
     * Get how many hunters need to be killed to clear bounty via fight-back.
     */
    public int getFightBackHunterKillsRequired() {
        // Defaults to 3. A value of 0 or less means the first counted hunter kill clears the
        // bounty.
        return config.getInt("fight-back.hunter-kills-required", 3);
    }

    /**
     * Check if debug mode is enabled
     */
    public boolean isDebugEnabled() {
        return config.getBoolean("debug.enabled", false);
    }
}
