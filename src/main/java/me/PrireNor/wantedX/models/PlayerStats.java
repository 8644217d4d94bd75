/*
 * Tracks per-player counters, playtime and the latest sighting, with all times in epoch
 * milliseconds. Playtime builds up through pairs of recordJoin and recordDisconnect calls, and
 * sightings overwrite the previous one.
 */
package me.PrireNor.wantedX.models;

import java.util.UUID;

public class PlayerStats {
    private final UUID playerId;
    private long playtimeMs;
    private int kills;
    private long lastJoinTime;
    private long totalOnlineTime;
    private String lastSeenBiome;
    private String lastSeenLandmark;
    private long lastSeenTime;
    private UUID lastSeenByPlayer;
    private int bountiesPlaced;
    private int bountiesClaimed;
    private int timesWanted;
    private long longestSurvivalMs;

    public PlayerStats(UUID playerId) {
        this.playerId = playerId;
        this.playtimeMs = 0;
        this.kills = 0;
        // The join time starts at creation, so a disconnect with no earlier recordJoin measures
        // from when the record was made.
        this.lastJoinTime = System.currentTimeMillis();
        this.totalOnlineTime = 0;
        this.lastSeenTime = 0;
        this.bountiesPlaced = 0;
        this.bountiesClaimed = 0;
        this.timesWanted = 0;
        this.longestSurvivalMs = 0;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public long getPlaytimeMs() {
        return playtimeMs;
    }

    public void addPlaytime(long ms) {
        this.playtimeMs += ms;
        // playtimeMs and totalOnlineTime both start at 0 and change only here, so they always hold
        // the same value.
        this.totalOnlineTime += ms;
    }

    public void recordJoin() {
        this.lastJoinTime = System.currentTimeMillis();
    }

    public void recordDisconnect() {
        // The session length is the time since the last join. For example, a join at 1,000,000 and
        // a disconnect at 4,600,000 add 3,600,000 ms, which is one hour.
        long sessionDuration = System.currentTimeMillis() - lastJoinTime;
        addPlaytime(sessionDuration);
    }

    public int getKills() {
        return kills;
    }

    public void incrementKills() {
        this.kills++;
    }

    public long getTotalOnlineTime() {
        return totalOnlineTime;
    }

    public String getLastSeenBiome() {
        return lastSeenBiome;
    }

    public void setLastSeenBiome(String biome) {
        this.lastSeenBiome = biome;
    }

    public String getLastSeenLandmark() {
        return lastSeenLandmark;
    }

    public void setLastSeenLandmark(String landmark) {
        this.lastSeenLandmark = landmark;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void recordSighting(String biome, String landmark, UUID seenByPlayer) {
        this.lastSeenBiome = biome;
        this.lastSeenLandmark = landmark;
        // A nonzero lastSeenTime is what other code checks to tell that a sighting exists.
        this.lastSeenTime = System.currentTimeMillis();
        this.lastSeenByPlayer = seenByPlayer;
    }

    public UUID getLastSeenByPlayer() {
        return lastSeenByPlayer;
    }

    public long getTimeSinceLastSeen() {
        // Returns -1 when there has never been a sighting, instead of an elapsed time measured
        // from zero.
        if (lastSeenTime == 0) return -1;
        return System.currentTimeMillis() - lastSeenTime;
    }

    public int getBountiesPlaced() {
        return bountiesPlaced;
    }

    public void incrementBountiesPlaced() {
        this.bountiesPlaced++;
    }

    public int getBountiesClaimed() {
        return bountiesClaimed;
    }

    public void incrementBountiesClaimed() {
        this.bountiesClaimed++;
    }

    public int getTimesWanted() {
        return timesWanted;
    }

    public void incrementTimesWanted() {
        this.timesWanted++;
    }

    public long getLongestSurvivalMs() {
        return longestSurvivalMs;
    }

    public void updateLongestSurvival(long survivalMs) {
        // Only a longer time replaces the stored one. For example, recording 5000 and then 3000
        // leaves 5000.
        if (survivalMs > this.longestSurvivalMs) {
            this.longestSurvivalMs = survivalMs;
        }
    }
}
