/*
 * Holds one bounty: its target, its placer, copies of the reward items, creation and expiry times
 * in epoch milliseconds, and a count of hunter attempts. Only the reward list and the counter can
 * change after the bounty is built.
 */
package me.PrireNor.wantedX.models;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class Bounty {
    private final UUID target;
    private final UUID placer;
    private final List<ItemStack> rewards;
    private final long createdAt;
    private final long expiresAt; // Timestamp when bounty expires
    private int hunterKillCount;

    public Bounty(UUID target, UUID placer, long expiresAt) {
        // Stamps the creation time with the current time, while the four-argument constructor
        // keeps a stored creation time.
        this(target, placer, System.currentTimeMillis(), expiresAt);
    }

    /**
     * Restores a stored bounty with the time it was created.
     */
    public Bounty(UUID target, UUID placer, long createdAt, long expiresAt) {
        this.target = target;
        this.placer = placer;
        this.rewards = new ArrayList<>();
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.hunterKillCount = 0;
    }

    public UUID getTarget() {
        return target;
    }

    public UUID getPlacer() {
        return placer;
    }

    public List<ItemStack> getRewards() {
        // Returns the live internal list, so any change made through it alters this bounty's
        // rewards.
        return rewards;
    }

    public void addReward(ItemStack item) {
        // Null and empty stacks are skipped, and cloning keeps later changes to the caller's stack
        // out of the stored reward.
        if (item != null && !item.isEmpty()) {
            this.rewards.add(item.clone());
        }
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isExpired() {
        // A bounty counts as expired only once the current time is strictly past expiresAt.
        return System.currentTimeMillis() > expiresAt;
    }

    public void incrementHunterKills() {
        this.hunterKillCount++;
    }

    public int getHunterKillCount() {
        return hunterKillCount;
    }

    public long getTimeSinceCreation() {
        return System.currentTimeMillis() - createdAt;
    }
}
