/*
 * Builds and opens a three-row chest menu for one player, showing their own statistics on a head,
 * their bounty status on a paper item and a Back arrow. Each item is built from PlayerStatsManager
 * and BountyManager at the moment openStatsGui runs. The open menu is therefore a snapshot and
 * does not change while it stays open.
 */
package me.PrireNor.wantedX.managers;

import java.util.ArrayList;
import java.util.List;

import me.PrireNor.wantedX.models.Bounty;
import me.PrireNor.wantedX.models.LocationUtil;
import me.PrireNor.wantedX.models.PlayerStats;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * The "Your WantedX Stats" menu: the viewer's own stats, their bounty status and a Back arrow.
 * InventoryClickListener knows this menu by its title and the arrow by slot 25.
 */
public class StatsGuiManager {

    private static final String GUI_TITLE = "Your WantedX Stats";
    private static final int STATS_SLOT = 11;
    private static final int BOUNTY_SLOT = 15;
    private static final int BACK_SLOT = 25;

    private final PlayerStatsManager statsManager;
    private final BountyManager bountyManager;

    public StatsGuiManager(PlayerStatsManager statsManager, BountyManager bountyManager) {
        this.statsManager = statsManager;
        this.bountyManager = bountyManager;
    }

    public void openStatsGui(Player player) {
        // The holder is null, so the menu is told apart only by its title. With 27 slots, 11 and
        // 15 fall in the middle row and 25 is second from the right in the bottom row.
        Inventory gui = Bukkit.createInventory(null, 27, GUI_TITLE);
        gui.setItem(STATS_SLOT, createStatsItem(player));
        gui.setItem(BOUNTY_SLOT, createBountyItem(player));
        gui.setItem(BACK_SLOT, createItem(Material.ARROW, "§cBack", List.of("§7Back to the main menu")));
        player.openInventory(gui);
    }

    private ItemStack createStatsItem(Player player) {
        // getOrCreateStats gives a player with no record a fresh one, so a new player reads
        // Playtime 0m, Kills 0 and Last Seen Never instead of the call failing.
        PlayerStats stats = statsManager.getOrCreateStats(player.getUniqueId());
        List<String> lore = new ArrayList<>();
        lore.add("§ePlaytime: §f" + LocationUtil.formatPlaytime(stats.getPlaytimeMs()));
        lore.add("§eKills: §f" + stats.getKills());
        // A zero last-seen time means no sighting was recorded. The whole Last Seen block is then
        // replaced by a single Never line.
        if (stats.getLastSeenTime() > 0) {
            lore.add("§7─── Last Seen ───");
            lore.add("§eBiome: §f" + (stats.getLastSeenBiome() != null ? stats.getLastSeenBiome() : "Unknown"));
            lore.add("§eLandmark: §f" + (stats.getLastSeenLandmark() != null ? stats.getLastSeenLandmark() : "Unknown"));
            lore.add("§eTime: §f" + LocationUtil.formatTimeSince(stats.getTimeSinceLastSeen()));
        } else {
            lore.add("§7Last Seen: §cNever");
        }

        ItemStack head = createItem(Material.PLAYER_HEAD, "§e§lYour Stats", lore);
        // The cast relies on a PLAYER_HEAD item carrying skull meta. Setting the owner makes the
        // head show the viewer's skin.
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(player);
            head.setItemMeta(meta);
        }
        return head;
    }

    private ItemStack createBountyItem(Player player) {
        Bounty bounty = bountyManager.getBounty(player.getUniqueId());
        // Without a bounty, a plain paper item with its own title takes the place of the detailed
        // one.
        if (bounty == null) {
            return createItem(Material.PAPER, "§a§lNo Bounty", List.of("§7There is no bounty on you."));
        }

        String placerName = Bukkit.getOfflinePlayer(bounty.getPlacer()).getName();
        List<String> lore = new ArrayList<>();
        lore.add("§ePlaced by: §f" + (placerName == null ? "Unknown" : placerName));
        lore.add("§eReward Items:");
        // An empty reward list still gets a None line, so the Reward Items header is not left
        // bare.
        if (bounty.getRewards().isEmpty()) {
            lore.add("§7  • None");
        }
        for (ItemStack reward : bounty.getRewards()) {
            lore.add("§7  • §f" + reward.getAmount() + "x " + reward.getType().name().replace("_", " "));
        }
        lore.add("§eHunter kills: §f" + bounty.getHunterKillCount());
        lore.add("§eActive for: §f" + LocationUtil.formatTimeSince(bounty.getTimeSinceCreation()));
        // The remaining time is clamped at zero, so a bounty past its expiry shows 0s rather than
        // a negative span. A fresh seven-day bounty, a few milliseconds short of seven days, shows
        // 6d 23h.
        lore.add("§eExpires in: §f" + LocationUtil.formatTimeSince(Math.max(0, bounty.getExpiresAt() - System.currentTimeMillis())));
        return createItem(Material.PAPER, "§c§lYou Are Wanted!", lore);
    }

    /**
     * When getItemMeta returns null, the item is returned without a name or lore.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }
}
