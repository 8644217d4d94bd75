/*
 * Keeps one PlayerStats per player UUID in memory and creates a record the first time a kill or
 * sighting is recorded. Readers use getStats, which returns null for unknown players, or
 * getAllStats for a copy of the map.
 */
package me.PrireNor.wantedX.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.PrireNor.wantedX.models.PlayerStats;

public class PlayerStatsManager {

    private final Map<UUID, PlayerStats> playerStats;

    public PlayerStatsManager() {
        this.playerStats = new HashMap<>();
    }

    public PlayerStats getOrCreateStats(UUID playerId) {
        // PlayerStats::new receives the map key, so each record's id matches its key, and repeated
        // calls return the same object.
        return playerStats.computeIfAbsent(playerId, PlayerStats::new);
    }

    public PlayerStats getStats(UUID playerId) {
        return playerStats.get(playerId);
    }

    public void recordKill(UUID killerId) {
        PlayerStats stats = getOrCreateStats(killerId);
        stats.incrementKills();
    }

    public void recordSighting(UUID targetId, String biome, String landmark, UUID seenByPlayer) {
        PlayerStats stats = getOrCreateStats(targetId);
        stats.recordSighting(biome, landmark, seenByPlayer);
    }

    public Map<UUID, PlayerStats> getAllStats() {
        // The returned map is a new one, so adding or removing entries does not affect this
        // manager, but the PlayerStats values in it are the same live objects.
        return new HashMap<>(playerStats);
    }
}
