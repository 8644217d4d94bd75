/*
 * Tracks, in memory, when each player last placed a bounty and answers whether that player must
 * still wait. The cooldown length is read from ConfigManager on every check, so a config reload
 * also applies to placements already recorded. recordBountyPlacement starts the wait, isOnCooldown
 * and getRemainingCooldownMs measure it, and formatRemainingTime turns the remaining milliseconds
 * into text.
 */
package me.PrireNor.wantedX.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CooldownManager {
    private final Map<UUID, Long> bountyPlacementCooldowns = new HashMap<>();
    private final ConfigManager configManager;

    public CooldownManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Check if a player is on cooldown from placing bounties
     */
    public boolean isOnCooldown(UUID playerId) {
        Long lastPlacementTime = bountyPlacementCooldowns.get(playerId);

        if (lastPlacementTime == null) {
            return false; // No cooldown record
        }

        long cooldownMs = configManager.getPlacementCooldownMs();
        long timeSinceLastPlacement = System.currentTimeMillis() - lastPlacementTime;

        // With a 1-hour cooldown (3,600,000 ms) and a placement 1,000,000 ms ago, 1,000,000 <
        // 3,600,000, so the player is still on cooldown.
        return timeSinceLastPlacement < cooldownMs;
    }

    /**
     * Get remaining cooldown time in milliseconds
     */
    public long getRemainingCooldownMs(UUID playerId) {
        Long lastPlacementTime = bountyPlacementCooldowns.get(playerId);

        if (lastPlacementTime == null) {
            return 0; // No cooldown
        }

        long cooldownMs = configManager.getPlacementCooldownMs();
        long timeSinceLastPlacement = System.currentTimeMillis() - lastPlacementTime;
        long remaining = cooldownMs - timeSinceLastPlacement;

        // Clamped at zero once the cooldown has passed; the example above leaves 2,600,000 ms.
        return remaining > 0 ? remaining : 0;
    }

    /**
     * Format remaining cooldown as human-readable string
     */
    public String formatRemainingTime(long ms) {
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        // Only the two largest units are shown. For example, 2,600,000 ms gives 2600 s and 43 min,
        // so "43m 20s", while 5,400,000 ms gives "1h 30m". Anything under a second gives "0s".
        if (hours > 0) {
            return hours + "h " + (minutes % 60) + "m";
        } else if (minutes > 0) {
            return minutes + "m " + (seconds % 60) + "s";
        } else {
            return seconds + "s";
        }
    }

    /**
     * Record that a player placed a bounty (starts cooldown)
     */
    public void recordBountyPlacement(UUID playerId) {
        // Overwrites any earlier time, restarting the full cooldown.
        bountyPlacementCooldowns.put(playerId, System.currentTimeMillis());
    }

    /**
     * Clear a player's cooldown
     */
    public void clearCooldown(UUID playerId) {
        bountyPlacementCooldowns.remove(playerId);
    }
}
