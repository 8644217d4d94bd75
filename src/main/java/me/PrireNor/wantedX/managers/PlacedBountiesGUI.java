/*
 * Builds and runs a paged inventory menu that shows every active bounty as a player head.
 * openBountiesGUI resets the viewer to page 0 and draws it. showPage reads the bounty map fresh
 * each time, places one page of heads, and adds close and arrow buttons in the bottom row.
 * handleInventoryClick receives clicked slot numbers from its caller, looks up the viewer's stored
 * page in playerPages, redraws a neighbouring page and stores the new index, or closes the menu
 * and forgets the viewer. Page state is kept per player UUID and is shared by the opening and
 * click paths.
 */
package me.PrireNor.wantedX.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.PrireNor.wantedX.models.Bounty;
import me.PrireNor.wantedX.models.LocationUtil;
import me.PrireNor.wantedX.models.PlayerStats;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class PlacedBountiesGUI {

    private final BountyManager bountyManager;
    private final PlayerStatsManager statsManager;

    /**
     * Both the paged menu and the smaller empty-list menu use this same title.
     */
    private static final String GUI_TITLE = "§eActive Bounties";
    private static final int ROWS = 6;
    /**
     * Five rows of nine hold the heads, which leaves the sixth row of the 54-slot menu for
     * buttons.
     */
    private static final int SLOTS_PER_PAGE = 45;

    /**
     * Holds each viewer's current page as a 0-based index. It is written on open and on
     * navigation, removed when the close button is clicked, and read by the click handler to work
     * out which page is on screen.
     */
    private final Map<UUID, Integer> playerPages = new HashMap<>();

    public PlacedBountiesGUI(BountyManager bountyManager, PlayerStatsManager statsManager) {
        this.bountyManager = bountyManager;
        this.statsManager = statsManager;
    }

    /**
     * Open the bounties GUI for a player
     */
    public void openBountiesGUI(Player player) {
        // The page is always reset to 0, so reopening the menu does not keep the viewer's previous
        // position.
        playerPages.put(player.getUniqueId(), 0);
        showPage(player, 0);
    }

    /**
     * Display a specific page of bounties
     */
    private void showPage(Player player, int page) {
        Map<UUID, Bounty> allBounties = bountyManager.getBounties();

        // An empty map gets a separate 27-slot layout with its close button at slot 25, and
        // handleInventoryClick checks for that same case and slot.
        if (allBounties.isEmpty()) {
            showNoBountiesGUI(player);
            return;
        }

        // Six rows give 54 slots, indices 0 to 53. Heads fill the first five rows, and the close
        // and arrow buttons sit in the bottom row at 45, 52 and 53.
        Inventory gui = Bukkit.createInventory(null, ROWS * 9, GUI_TITLE);

        // Convert bounties map to list for pagination
        List<Map.Entry<UUID, Bounty>> bountyList = new ArrayList<>(allBounties.entrySet());

        // The slice follows the map's current iteration order. For example, page index 1 covers
        // list indices 45 up to 89.
        int startIndex = page * SLOTS_PER_PAGE;
        // Clamps the end of the last page. For example, 50 bounties on page index 1 give start 45
        // and end 50, so five heads are shown.
        int endIndex = Math.min(startIndex + SLOTS_PER_PAGE, bountyList.size());

        // Add bounty items
        int slot = 0;
        // The slot counter restarts at 0 on each page, so heads fill from the top-left and any
        // unused slots stay empty.
        for (int i = startIndex; i < endIndex; i++) {
            Map.Entry<UUID, Bounty> entry = bountyList.get(i);
            UUID targetId = entry.getKey();
            Bounty bounty = entry.getValue();

            ItemStack bountyHead = createBountyHeadItem(targetId, bounty);
            gui.setItem(slot, bountyHead);
            slot++;
        }

        // Add navigation buttons
        int totalPages = (bountyList.size() + SLOTS_PER_PAGE - 1) / SLOTS_PER_PAGE;

        // Arrow lore shows 1-based numbers. From page index 2, the previous page is index 1 and is
        // labelled "Page 2", and the next label uses page + 2 for the same reason.
        if (page > 0) {
            gui.setItem(52, createNavigationButton(Material.ARROW, "§cPrevious Page", page));
        }

        // On the only page or the last page, no next arrow is placed.
        if (page < totalPages - 1) {
            gui.setItem(53, createNavigationButton(Material.ARROW, "§cNext Page", page + 2));
        }

        // Close button
        gui.setItem(45, createCloseButton());

        player.openInventory(gui);
    }

    /**
     * Show GUI when no bounties exist
     */
    private void showNoBountiesGUI(Player player) {
        // Three rows of nine: the message item sits in the middle at slot 13, and the close button
        // goes in the bottom row at slot 25.
        Inventory gui = Bukkit.createInventory(null, 27, GUI_TITLE);

        ItemStack noBountiesItem = new ItemStack(Material.REDSTONE);
        ItemMeta meta = noBountiesItem.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§c§lNo Active Bounties");
            List<String> lore = new ArrayList<>();
            lore.add("§7There are currently no wanted players.");
            lore.add("§7Place a bounty using /bounty!");
            meta.setLore(lore);
            noBountiesItem.setItemMeta(meta);
        }

        gui.setItem(13, noBountiesItem);
        gui.setItem(25, createCloseButton());

        player.openInventory(gui);
    }

    /**
     * Create a bounty head item with all necessary information
     */
    private ItemStack createBountyHeadItem(UUID targetId, Bounty bounty) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        // A PLAYER_HEAD item carries SkullMeta, which is what lets setOwningPlayer give the head
        // the target's face.
        SkullMeta meta = (SkullMeta) head.getItemMeta();

        if (meta != null) {
            OfflinePlayer target = Bukkit.getOfflinePlayer(targetId);
            OfflinePlayer placer = Bukkit.getOfflinePlayer(bounty.getPlacer());

            meta.setOwningPlayer(target);
            meta.setDisplayName("§6§lWANTED: §e" + target.getName());

            List<String> lore = new ArrayList<>();
            lore.add("§r");
            lore.add("§7─── Bounty Information ───");

            // Show bounty items
            lore.add("§eReward Items:");
            List<ItemStack> rewards = bounty.getRewards();
            if (rewards.isEmpty()) {
                lore.add("§7  • None");
            } else {
                for (ItemStack reward : rewards) {
                    // Uses the material's enum name, not any custom item name. For example,
                    // DIAMOND_SWORD becomes "DIAMOND SWORD".
                    String itemName = reward.getType().name().replace("_", " ");
                    String displayName = "§f" + reward.getAmount() + "x " + itemName;
                    lore.add("§7  • " + displayName);
                }
            }

            lore.add("§r");
            lore.add("§ePlaced by:");
            lore.add("§7  • " + placer.getName());
            lore.add("§r");
            lore.add("§eActive for:");
            lore.add("§7  • " + formatDuration(bounty.getTimeSinceCreation()));

            // The expiry lines appear only when expiresAt is positive and still in the future, so
            // a bounty past its expiry shows no countdown.
            if (bounty.getExpiresAt() > 0) {
                long expiresIn = bounty.getExpiresAt() - System.currentTimeMillis();
                if (expiresIn > 0) {
                    lore.add("§r");
                    lore.add("§eExpires in:");
                    lore.add("§7  • " + formatDuration(expiresIn));
                }
            }

            int hunterCount = bounty.getHunterKillCount();
            lore.add("§r");
            lore.add("§eHunters tracking:");
            // The singular is used only for exactly one: "1 attempt", but "0 attempts" and "2
            // attempts".
            lore.add("§7  • " + hunterCount + " attempt" + (hunterCount == 1 ? "" : "s"));

            // Add last seen information if available
            PlayerStats targetStats = statsManager.getStats(targetId);
            // getStats returns null for a player with no record, and a lastSeenTime of 0 means
            // there has been no sighting. Both skip this section, which also keeps
            // getTimeSinceLastSeen's -1 result out of the text.
            if (targetStats != null && targetStats.getLastSeenTime() > 0) {
                lore.add("§r");
                lore.add("§eLast Seen:");
                if (targetStats.getLastSeenBiome() != null) {
                    lore.add("§7  • Biome: " + targetStats.getLastSeenBiome());
                }
                lore.add("§7  • " + LocationUtil.formatTimeSince(targetStats.getTimeSinceLastSeen()) + " ago");
            }

            lore.add("§r");
            lore.add("§7Click for more details");

            meta.setLore(lore);
            head.setItemMeta(meta);
        }

        return head;
    }

    /**
     * Create navigation button
     */
    private ItemStack createNavigationButton(Material material, String displayName, int pageNumber) {
        // pageNumber arrives already converted to a 1-based number by showPage.
        ItemStack button = new ItemStack(material);
        ItemMeta meta = button.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(displayName);
            List<String> lore = new ArrayList<>();
            lore.add("§7Page " + pageNumber);
            meta.setLore(lore);
            button.setItemMeta(meta);
        }
        return button;
    }

    /**
     * Create close button
     */
    private ItemStack createCloseButton() {
        ItemStack closeButton = new ItemStack(Material.BARRIER);
        ItemMeta meta = closeButton.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§c§lClose");
            List<String> lore = new ArrayList<>();
            lore.add("§7Close the bounty list");
            meta.setLore(lore);
            closeButton.setItemMeta(meta);
        }
        return closeButton;
    }

    /**
     * Format duration in a readable format
     */
    private String formatDuration(long ms) {
        // Integer division truncates at each unit, and only the two largest units are shown. For
        // example, 90,061,000 ms gives 90061 s, 1501 min, 25 h and 1 day, so the result is "1d
        // 1h".
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (days > 0) {
            return days + "d " + (hours % 24) + "h";
        } else if (hours > 0) {
            return hours + "h " + (minutes % 60) + "m";
        } else if (minutes > 0) {
            return minutes + "m " + (seconds % 60) + "s";
        } else {
            return seconds + "s";
        }
    }

    /**
     * Handle inventory click
     */
    public void handleInventoryClick(Player player, int slot) {
        // The map is read again here, so the page count reflects the bounties as they are now, not
        // as they were when the page was drawn.
        Map<UUID, Bounty> allBounties = bountyManager.getBounties();

        if (allBounties.isEmpty()) {
            if (slot == 25) { // Close button
                player.closeInventory();
            }
            return;
        }

        // A viewer with no stored entry is treated as being on page 0.
        int page = playerPages.getOrDefault(player.getUniqueId(), 0);
        List<Map.Entry<UUID, Bounty>> bountyList = new ArrayList<>(allBounties.entrySet());
        // Ceiling division: 45 bounties make 1 page, and 46 make 2.
        int totalPages = (bountyList.size() + SLOTS_PER_PAGE - 1) / SLOTS_PER_PAGE;

        // Handle navigation buttons
        int lastSlot = 53; // Bottom right (next page)
        int secondLastSlot = 52; // Bottom second from right (previous page)
        int closeButtonSlot = 45; // Close button

        // Closing removes the stored page, so the next open starts from a clean state.
        if (slot == closeButtonSlot) {
            player.closeInventory();
            playerPages.remove(player.getUniqueId());
            return;
        }

        // Arrow clicks act only when the target page exists, which matches the conditions under
        // which showPage draws the arrows. Otherwise the click falls through, and because slots 52
        // and 53 are not below 45, it does nothing.
        if (slot == secondLastSlot && page > 0) {
            showPage(player, page - 1);
            playerPages.put(player.getUniqueId(), page - 1);
            return;
        }

        if (slot == lastSlot && page < totalPages - 1) {
            showPage(player, page + 1);
            playerPages.put(player.getUniqueId(), page + 1);
            return;
        }

        // Handle bounty head click
        if (slot < SLOTS_PER_PAGE) {
            // Just show a message
            player.sendMessage("§e[WantedX] Viewing bounty information.");
        }
    }
}
