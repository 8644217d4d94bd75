/*
 * Keeps active bounties in memory, keyed by target player id, so each target has at most one
 * bounty and creating another replaces it. Expiry is enforced lazily: lookups and the full listing
 * drop expired entries as they meet them, so no timer is needed. Stored bounties arrive through
 * loadBounties.
 */
package me.PrireNor.wantedX.managers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.PrireNor.wantedX.models.Bounty;

public class BountyManager {
    private final Map<UUID, Bounty> bounties = new HashMap<>();
    private final ConfigManager configManager;

    public BountyManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Load bounties from storage
     */
    public void loadBounties(Map<UUID, Bounty> loadedBounties) {
        // Merges into the existing entries rather than replacing the map; a loaded bounty
        // overwrites any in-memory one with the same target.
        bounties.putAll(loadedBounties);
    }

    public void createBounty(UUID target, UUID placer) {
        createBounty(target, placer, configManager.getExpirationTimeMs());
    }

    public void createBounty(UUID target, UUID placer, long expirationMs) {
        // With the default 168-hour setting, the expiry is the current time plus 604,800,000 ms.
        long expiresAt = System.currentTimeMillis() + expirationMs;
        bounties.put(target, new Bounty(target, placer, expiresAt));
    }

    /**
     * Checks if target has active bounty. Auto-removes if expired.
     */
    public boolean hasBounty(UUID target) {
        Bounty bounty = bounties.get(target);
        if (bounty == null) {
            return false;
        }
        
        // Auto-remove if expired
        if (bounty.isExpired()) {
            bounties.remove(target);
            return false;
        }
        
        return true;
    }

    public void removeBounty(UUID target) {
        bounties.remove(target);
    }

    /**
     * Gets bounty if it exists and is not expired. Auto-removes if expired.
     */
    public Bounty getBounty(UUID target) {
        Bounty bounty = bounties.get(target);
        
        // A missing entry also yields null, so callers must null-check even after hasBounty
        // returned true.
        if (bounty != null && bounty.isExpired()) {
            bounties.remove(target);
            return null;
        }
        
        return bounty;
    }

    /**
     * Get all non-expired bounties. Auto-removes expired bounties.
     */
    public Map<UUID, Bounty> getBounties() {
        bounties.entrySet().removeIf(entry -> entry.getValue().isExpired());
        // Returns a read-only snapshot. Later changes to bounties are not reflected in it, and
        // callers cannot modify the store through it.
        return Collections.unmodifiableMap(new HashMap<>(bounties));
    }
}
