/*
 * When a player head is clicked in the menu titled Active Bounties, sends the clicker a chat
 * summary of the bounty on that head's owner. The summary gives the target and placer names, the
 * reward items, the hunter kills and the last sighting from the stats manager. The head's owning
 * player identifies the target, so nothing is sent when the head has no owner or the bounty
 * manager has no bounty for that UUID. Names come from offline-player lookups and fall back to
 * Unknown.
 */
package me.PrireNor.wantedX.listeners;

import java.util.UUID;

import me.PrireNor.wantedX.managers.BountyManager;
import me.PrireNor.wantedX.managers.PlayerStatsManager;
import me.PrireNor.wantedX.models.Bounty;
import me.PrireNor.wantedX.models.LocationUtil;
import me.PrireNor.wantedX.models.PlayerStats;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Sends the details of a bounty when its head is clicked in the "Active Bounties" menu. The click
 * itself is cancelled by InventoryClickListener.
 */
public class PlayerHeadClickListener implements Listener {

    /**
     * The handler matches on the view title alone, so this must equal the title the menu is
     * created with, colour prefix included.
     */
    private static final String PLACED_BOUNTIES_GUI_TITLE = "§eActive Bounties";

    private final PlayerStatsManager statsManager;
    private final BountyManager bountyManager;

    public PlayerHeadClickListener(PlayerStatsManager statsManager, BountyManager bountyManager) {
        this.statsManager = statsManager;
        this.bountyManager = bountyManager;
    }

    @EventHandler
    public void onHeadClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals(PLACED_BOUNTIES_GUI_TITLE)) return;

        ItemStack clicked = event.getCurrentItem();
        // Clicks on empty slots and on the non-head items, such as the close barrier and page
        // arrows, stop here.
        if (clicked == null || clicked.getType() != Material.PLAYER_HEAD) return;
        if (!(clicked.getItemMeta() instanceof SkullMeta meta) || meta.getOwningPlayer() == null) return;

        UUID targetId = meta.getOwningPlayer().getUniqueId();
        Bounty bounty = bountyManager.getBounty(targetId);
        // A head whose bounty is no longer held by the manager sends nothing.
        if (bounty == null) return;

        Player player = (Player) event.getWhoClicked();
        player.sendMessage("§6§l=== Bounty on " + nameOf(targetId) + " ===");
        player.sendMessage("§ePlaced by: §f" + nameOf(bounty.getPlacer()));
        // With no rewards, None is appended to the header line. Otherwise each item gets its own
        // line with the amount and the material, underscores turned to spaces, e.g. 7x GOLD INGOT.
        player.sendMessage("§eReward Items:" + (bounty.getRewards().isEmpty() ? " §7None" : ""));
        for (ItemStack reward : bounty.getRewards()) {
            player.sendMessage("§7  • §f" + reward.getAmount() + "x " + reward.getType().name().replace("_", " "));
        }
        player.sendMessage("§eHunter kills: §f" + bounty.getHunterKillCount());

        PlayerStats stats = statsManager.getStats(targetId);
        // A last-seen time of zero means no sighting was recorded, so the line reads Never. A
        // missing biome or landmark shows Unknown, and the "by" part is dropped when no sighting
        // player is stored, e.g. Plains, Spawn, 0s ago by Alice.
        if (stats != null && stats.getLastSeenTime() > 0) {
            String biome = stats.getLastSeenBiome() != null ? stats.getLastSeenBiome() : "Unknown";
            String landmark = stats.getLastSeenLandmark() != null ? stats.getLastSeenLandmark() : "Unknown";
            String seenBy = stats.getLastSeenByPlayer() != null ? " by " + nameOf(stats.getLastSeenByPlayer()) : "";
            player.sendMessage("§eLast seen: §f" + biome + ", " + landmark + ", "
                    + LocationUtil.formatTimeSince(stats.getTimeSinceLastSeen()) + " ago" + seenBy);
        } else {
            player.sendMessage("§eLast seen: §cNever");
        }
    }

    /**
     * Uses an offline lookup, so players who left still resolve. Returns Unknown when the server
     * has no name for the UUID.
     */
    private String nameOf(UUID playerId) {
        String name = Bukkit.getOfflinePlayer(playerId).getName();
        return name == null ? "Unknown" : name;
    }
}
