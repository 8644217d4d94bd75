/*
 * Runs the chest menus of the bounty system and routes every inventory click by view title. The
 * main menu shows a head for each other online player plus the viewer's own stats head. Clicking a
 * head stores that player as the viewer's target and opens the reward menu, where left-clicked
 * items are recorded as the player moves them in. The Confirm button removes those items from the
 * menu and the player's inventory, creates the bounty with them as rewards, starts the cooldown
 * and broadcasts it. Closing the reward menu returns whatever is left in it, and stats and
 * placed-bounty clicks go to their own managers.
 */
package me.PrireNor.wantedX.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.PrireNor.wantedX.managers.BountyManager;
import me.PrireNor.wantedX.managers.ConfigManager;
import me.PrireNor.wantedX.managers.CooldownManager;
import me.PrireNor.wantedX.managers.PlacedBountiesGUI;
import me.PrireNor.wantedX.managers.PlayerStatsManager;
import me.PrireNor.wantedX.managers.StatsGuiManager;
import me.PrireNor.wantedX.models.Bounty;
import me.PrireNor.wantedX.models.LocationUtil;
import me.PrireNor.wantedX.models.PlayerStats;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class InventoryClickListener implements Listener {

    private final BountyManager bountyManager;
    private final PlayerStatsManager statsManager;
    private final ConfigManager configManager;
    private final CooldownManager cooldownManager;
    private final StatsGuiManager statsGuiManager;
    private final PlacedBountiesGUI placedBountiesGUI;

    /**
     * Views are told apart only by title, so each constant must equal the title given when the
     * matching inventory is created, or its clicks stop being handled.
     */
    private static final String MAIN_GUI_TITLE = "WantedX";
    private static final String REWARD_GUI_TITLE = "Place Reward Items";
    private static final String STATS_GUI_TITLE = "Your WantedX Stats";
    /**
     * The colour code is part of the title, so only views whose title carries the same code match.
     */
    private static final String PLACED_BOUNTIES_GUI_TITLE = "§eActive Bounties";

    /**
     * Maps each placer's UUID to the UUID of the head they picked. It is set on a main-menu head
     * click and removed on confirm, and its presence is what lets the reward menu accept clicks.
     */
    private final Map<UUID, UUID> targetSelection = new HashMap<>();
    /**
     * Items recorded from left-clicks in the player's inventory while the reward menu is open. A
     * left-click that takes an item back out of the menu drops its record, and all of them are
     * cleared when the menu closes.
     */
    private final Map<UUID, List<ItemStack>> pendingRewards = new HashMap<>();

    public InventoryClickListener(BountyManager bountyManager, PlayerStatsManager statsManager,
                                 ConfigManager configManager, CooldownManager cooldownManager) {
        this.bountyManager = bountyManager;
        this.statsManager = statsManager;
        this.configManager = configManager;
        this.cooldownManager = cooldownManager;
        // The stats and placed-bounty menus are created here and exposed through getters, so the
        // command and this listener drive the same instances.
        this.statsGuiManager = new StatsGuiManager(statsManager, bountyManager);
        this.placedBountiesGUI = new PlacedBountiesGUI(bountyManager, statsManager);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        String title = event.getView().getTitle();

        // Titles are compared exactly, and a view with any other title is ignored.
        if (title.equals(MAIN_GUI_TITLE)) {
            handleMainGuiClick(event, player);
        } else if (title.equals(REWARD_GUI_TITLE)) {
            handleRewardGuiClick(event, player);
        } else if (title.equals(STATS_GUI_TITLE)) {
            handleStatsGuiClick(event, player);
        } else if (title.equals(PLACED_BOUNTIES_GUI_TITLE)) {
            handlePlacedBountiesGuiClick(event, player);
        }
    }

    private void handleMainGuiClick(InventoryClickEvent event, Player player) {
        // Every click in the main menu is cancelled first, so no head can be taken out whatever
        // the later checks decide.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() != Material.PLAYER_HEAD) return;

        // Handle stats head at slot 49
        if (event.getSlot() == 49) {
            // Slot 49 is checked before the owner lookup, so the viewer's own stats head opens the
            // stats menu instead of reaching the self-target refusal.
            statsGuiManager.openStatsGui(player);
            return;
        }

        SkullMeta meta = (SkullMeta) clicked.getItemMeta();
        // Heads without an owner are ignored, since the target UUID comes from the skull owner.
        if (meta == null || meta.getOwningPlayer() == null) return;

        UUID targetId = meta.getOwningPlayer().getUniqueId();

        // The checks run in order: self, then an existing bounty, then the cooldown. Only when all
        // three pass is the target stored and the reward menu opened.
        if (targetId.equals(player.getUniqueId())) {
            player.sendMessage("§cYou cannot place a bounty on yourself.");
            return;
        }

        if (bountyManager.hasBounty(targetId)) {
            player.sendMessage("§c" + meta.getOwningPlayer().getName() + " already has an active bounty.");
            return;
        }

        // Check cooldown
        if (cooldownManager.isOnCooldown(player.getUniqueId())) {
            long remainingMs = cooldownManager.getRemainingCooldownMs(player.getUniqueId());
            String remainingTime = cooldownManager.formatRemainingTime(remainingMs);
            player.sendMessage("§cYou must wait §f" + remainingTime + " §cbefore placing another bounty.");
            return;
        }

        targetSelection.put(player.getUniqueId(), targetId);
        player.sendMessage("§eTarget selected: §f" + meta.getOwningPlayer().getName());

        openRewardGui(player);
    }

    private void handleRewardGuiClick(InventoryClickEvent event, Player player) {
        UUID playerId = player.getUniqueId();
        UUID targetId = targetSelection.get(playerId);

        // Without a stored target every click in the reward menu is cancelled, so items cannot be
        // moved into a menu that has nothing to confirm.
        if (targetId == null) {
            event.setCancelled(true);
            return;
        }

        ItemStack clicked = event.getCurrentItem();

        // The Confirm button is recognised by its lime concrete material and a display name
        // containing "Confirm", not by its slot.
        if (clicked != null && clicked.getType() == Material.LIME_CONCRETE &&
            clicked.getItemMeta() != null && clicked.getItemMeta().getDisplayName().contains("Confirm")) {
            event.setCancelled(true);
            confirmBounty(player, targetId);
            // The target is cleared even when confirmBounty refuses for lack of rewards. Further
            // clicks in the still-open menu are then cancelled until a new head is picked.
            targetSelection.remove(playerId);
            return;
        }

        // The click is not cancelled, so the item moves normally. Only a copy is recorded here;
        // the real items are removed at confirm. A click in the menu itself takes the item back.
        if (event.isLeftClick() && clicked != null && !clicked.isEmpty()) {
            // A blacklisted material cancels the click, so the item never enters the menu and
            // nothing is recorded.
            if (configManager.isBlacklisted(clicked.getType())) {
                player.sendMessage("§c" + clicked.getType().name() + " is blacklisted and cannot be used as a reward!");
                event.setCancelled(true);
                return;
            }

            List<ItemStack> rewards = pendingRewards.computeIfAbsent(playerId, k -> new ArrayList<>());
            // A left-click in the top inventory removes the first recorded stack equal to the
            // clicked one, amount included, since List.remove uses equals. A click in the bottom
            // inventory records a clone, so later changes to that stack do not alter the record.
            if (event.getClickedInventory() == event.getView().getTopInventory()) {
                rewards.remove(clicked);
            } else {
                rewards.add(clicked.clone());
            }
        }
    }

    /**
     * Items still in a closed reward menu go back to the player, or drop at his feet where they
     * no longer fit, and the records made for that menu end with it.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Only the reward menu holds items put in by the player, so only its close is handled.
        if (!event.getView().getTitle().equals(REWARD_GUI_TITLE)) return;
        Player player = (Player) event.getPlayer();
        pendingRewards.remove(player.getUniqueId());
        // Slot 53 holds the Confirm button.
        for (int slot = 0; slot < 53; slot++) {
            ItemStack item = event.getInventory().getItem(slot);
            if (item == null) continue;
            // addItem returns the part that did not fit, and each such leftover is dropped at the
            // player's position, so a full inventory still gets its items back on the ground.
            for (ItemStack rest : player.getInventory().addItem(item).values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), rest);
            }
        }
    }

    private void confirmBounty(Player player, UUID targetId) {
        UUID playerId = player.getUniqueId();
        // getOrDefault with a fresh list sends a player with no records down the empty-reward path
        // instead of hitting a null.
        List<ItemStack> rewards = pendingRewards.getOrDefault(playerId, new ArrayList<>());

        if (rewards.isEmpty()) {
            player.sendMessage("§cYou must place at least one item as a reward.");
            return;
        }

        // The reward menu is read as the top inventory of the open view, since the Confirm click
        // that leads here comes from that view.
        Inventory rewardGui = player.getOpenInventory().getTopInventory();
        List<ItemStack> taken = new ArrayList<>();
        // Each record is taken from the menu first and the remainder from the player's inventory.
        // Example: 16 cobblestone recorded with 10 in the menu gives 10 + 6 = 16; if only 12 exist
        // across both, the reward is 12.
        for (ItemStack reward : rewards) {
            int wanted = reward.getAmount();
            int removed = takeItem(rewardGui, reward, wanted);
            removed += takeItem(player.getInventory(), reward, wanted - removed);
            // Records that found nothing to remove add no reward entry.
            if (removed > 0) {
                ItemStack item = reward.clone();
                item.setAmount(removed);
                taken.add(item);
            }
        }

        // A second empty check covers records whose items no longer exist in either inventory.
        if (taken.isEmpty()) {
            player.sendMessage("§cYou must place at least one item as a reward.");
            return;
        }
        rewards = taken;

        // The rewards are attached to the bounty fetched back from the manager after it is
        // created.
        bountyManager.createBounty(targetId, playerId);
        Bounty bounty = bountyManager.getBounty(targetId);

        if (bounty != null) {
            for (ItemStack reward : rewards) {
                bounty.addReward(reward);
            }
        }

        // Record bounty placement for cooldown
        cooldownManager.recordBountyPlacement(playerId);

        String targetName = Bukkit.getOfflinePlayer(targetId).getName();
        // This counts reward entries, not item amounts: two recorded stacks of 64 dirt read "2
        // items", and one stack of 64 reads "1 item".
        String rewardCount = rewards.size() + " item" + (rewards.size() == 1 ? "" : "s");
        String broadcastMessage = "§6" + player.getName() + " §ehas placed a bounty on §6" + 
                (targetName == null ? "player" : targetName) + " §ewith §f" + rewardCount + "§e as reward!";
        Bukkit.broadcastMessage(broadcastMessage);
        player.sendMessage("§a✓ Bounty placed on §f" + (targetName == null ? "player" : targetName) + "§a!");
        // Closing fires the close handler, which hands back whatever is still in the menu. Items
        // taken above are already gone from it, so only untaken ones return.
        player.closeInventory();
        pendingRewards.remove(playerId);
        targetSelection.remove(playerId);
    }

    private int takeItem(Inventory inventory, ItemStack item, int amount) {
        // A request of zero or less returns 0 without touching the inventory, which happens when
        // the menu already covered the whole amount.
        if (amount <= 0) return 0;
        ItemStack request = item.clone();
        request.setAmount(amount);
        // removeItem returns the part it could not remove, and subtracting that gives the amount
        // taken. Example: asking for 10 with 4 left over returns 6.
        Map<Integer, ItemStack> leftover = inventory.removeItem(request);
        int missing = 0;
        for (ItemStack rest : leftover.values()) {
            missing += rest.getAmount();
        }
        return amount - missing;
    }

    private void handleStatsGuiClick(InventoryClickEvent event, Player player) {
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null) return;

        // Back arrow returns to the main GUI
        if (clicked.getType() == Material.ARROW && event.getSlot() == 25) {
            // Only the arrow in slot 25 acts; every other stats-menu click is just cancelled.
            openMainGui(player);
            return;
        }
    }

    private void handlePlacedBountiesGuiClick(InventoryClickEvent event, Player player) {
        event.setCancelled(true);
        // The clicked slot is passed on unchecked, so the placed-bounties menu decides what each
        // slot does.
        placedBountiesGUI.handleInventoryClick(player, event.getSlot());
    }

    public void openMainGui(Player player) {
        // A fresh 54-slot menu is built on each open, so the heads reflect who is online and their
        // stats at that moment.
        Inventory gui = Bukkit.createInventory(null, 54, MAIN_GUI_TITLE);

        int slot = 0;
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            if (onlinePlayer.equals(player)) continue;

            ItemStack head = createPlayerHead(onlinePlayer);
            // Heads fill slots from 0 upward, capped at 54.
            if (slot < 54) {
                gui.setItem(slot, head);
                slot++;
            }
        }

        // Add viewer's stats head at slot 49
        ItemStack playerStatsHead = createPlayerStatsHead(player);
        // This is set after the heads, so it replaces any player head that landed in slot 49.
        gui.setItem(49, playerStatsHead);

        player.openInventory(gui);
    }

    public void openRewardGui(Player player) {
        Inventory rewardGui = Bukkit.createInventory(null, 54, REWARD_GUI_TITLE);

        ItemStack confirm = new ItemStack(Material.LIME_CONCRETE);
        ItemMeta meta = confirm.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§aConfirm Bounty");
            confirm.setItemMeta(meta);
        }
        // The Confirm button sits in the last slot, which the close handler skips when returning
        // items.
        rewardGui.setItem(53, confirm);

        player.openInventory(rewardGui);
    }

    private ItemStack createPlayerHead(Player player) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(player);
            meta.setDisplayName("§e" + player.getName());

            List<String> lore = new ArrayList<>();

            // getStats does not create a record, so a player without one shows "No data recorded".
            PlayerStats stats = statsManager.getStats(player.getUniqueId());
            if (stats != null) {
                // Add playtime and kills info
                lore.add("§7─── Player Info ───");
                lore.add("§ePlaytime: §f" + LocationUtil.formatPlaytime(stats.getPlaytimeMs()));
                lore.add("§eKills: §f" + stats.getKills());
                lore.add("§eDanger Level: §f" + calculateDangerLevel(stats));

                // Add last seen info if available
                if (stats.getLastSeenTime() > 0) {
                    // Reached only for a positive last-seen time; 0 or less shows "Never".
                    lore.add("§7─── Last Seen ───");
                    lore.add("§eBiome: §f" + (stats.getLastSeenBiome() != null ? stats.getLastSeenBiome() : "Unknown"));
                    lore.add("§eLandmark: §f" + (stats.getLastSeenLandmark() != null ? stats.getLastSeenLandmark() : "Unknown"));
                    lore.add("§eTime: §f" + LocationUtil.formatTimeSince(stats.getTimeSinceLastSeen()));
                } else {
                    lore.add("§7Last Seen: §cNever");
                }
            } else {
                lore.add("§7No data recorded");
            }

            meta.setLore(lore);
            head.setItemMeta(meta);
        }
        return head;
    }

    private String calculateDangerLevel(PlayerStats stats) {
        // Danger level based on kills and playtime
        // More kills relative to playtime = more dangerous
        long hours = stats.getTotalOnlineTime() / 3600000;
        // Whole hours come from integer division, so 1h59m counts as 1 hour. Under an hour gives
        // 0, which is raised to 1 to avoid dividing by zero. Example: 2 hours online and 5 kills
        // give 2.5 kills per hour, rated HIGH.
        if (hours == 0) hours = 1;

        double killsPerHour = (double) stats.getKills() / hours;

        // Thresholds are checked from the highest down and the first match wins: exactly 5 per
        // hour is EXTREME, 0.4 is LOW.
        if (killsPerHour >= 5) return "§c█████ EXTREME";
        if (killsPerHour >= 3) return "§c████░ VERY HIGH";
        if (killsPerHour >= 1.5) return "§e███░░ HIGH";
        if (killsPerHour >= 0.5) return "§e██░░░ MEDIUM";
        return "§a█░░░░ LOW";
    }

    private ItemStack createPlayerStatsHead(Player player) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(player);
            meta.setDisplayName("§e§lMy Stats");

            List<String> lore = new ArrayList<>();
            // getOrCreateStats guarantees a record here, so the viewer's own head never shows the
            // no-data line.
            PlayerStats stats = statsManager.getOrCreateStats(player.getUniqueId());

            lore.add("§7─── Your Stats ───");
            lore.add("§ePlaytime: §f" + LocationUtil.formatPlaytime(stats.getPlaytimeMs()));
            lore.add("§eKills: §f" + stats.getKills());
            lore.add("§eDanger Level: §f" + calculateDangerLevel(stats));

            if (stats.getLastSeenTime() > 0) {
                lore.add("§7─── Last Seen ───");
                lore.add("§eBiome: §f" + (stats.getLastSeenBiome() != null ? stats.getLastSeenBiome() : "Unknown"));
                lore.add("§eLandmark: §f" + (stats.getLastSeenLandmark() != null ? stats.getLastSeenLandmark() : "Unknown"));
                lore.add("§eTime: §f" + LocationUtil.formatTimeSince(stats.getTimeSinceLastSeen()));
            } else {
                lore.add("§7Last Seen: §cNever");
            }

            meta.setLore(lore);
            head.setItemMeta(meta);
        }
        return head;
    }

    public void openStatsGui(Player player) {
        statsGuiManager.openStatsGui(player);
    }

    /**
     * Returns the same instance this listener routes placed-bounty clicks to.
     */
    public PlacedBountiesGUI getPlacedBountiesGUI() {
        return placedBountiesGUI;
    }
}
