/*
 * Handles /bounty for players only. With no argument it opens the main bounty menu; otherwise the
 * first argument, matched case-insensitively, picks a subcommand. The subcommands open the
 * placed-bounties or stats menu, print the active bounty list or a debug line, or place a bounty
 * directly on an online player. Menu work is delegated to the listener and menu objects passed in,
 * so the command shares their state rather than keeping its own. Every path returns true, so
 * Bukkit never falls back to printing the plugin.yml usage text.
 */
package me.PrireNor.wantedX.commands;

import java.util.Map;
import java.util.UUID;

import me.PrireNor.wantedX.listeners.InventoryClickListener;
import me.PrireNor.wantedX.managers.BountyManager;
import me.PrireNor.wantedX.managers.ConfigManager;
import me.PrireNor.wantedX.managers.PlacedBountiesGUI;
import me.PrireNor.wantedX.managers.PlayerStatsManager;
import me.PrireNor.wantedX.models.Bounty;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BountyCommand implements CommandExecutor {

    private final BountyManager bountyManager;
    private final InventoryClickListener guiListener;
    private final PlayerStatsManager statsManager;
    private final PlacedBountiesGUI placedBountiesGUI;
    private final ConfigManager configManager;

    public BountyCommand(BountyManager bountyManager,
                         InventoryClickListener guiListener,
                         PlayerStatsManager statsManager,
                         PlacedBountiesGUI placedBountiesGUI,
                         ConfigManager configManager) {
        this.bountyManager = bountyManager;
        this.guiListener = guiListener;
        this.statsManager = statsManager;
        this.placedBountiesGUI = placedBountiesGUI;
        this.configManager = configManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }
        // Ensures a stats record exists for the sender before any subcommand runs, so later menus
        // find one for this player.
        statsManager.getOrCreateStats(player.getUniqueId());

        if (args.length == 0) {
            guiListener.openMainGui(player);
            return true;
        }

        // Placed bounties GUI
        if (args[0].equalsIgnoreCase("placed")) {
            placedBountiesGUI.openBountiesGUI(player);
            return true;
        }

        // Debug command - only works if debug is enabled in config
        if (args[0].equalsIgnoreCase("debug")) {
            // Debug output is gated by the config flag; when it is off the player only gets the
            // refusal message.
            if (!configManager.isDebugEnabled()) {
                player.sendMessage("§cDebug mode is not enabled in the configuration.");
                return true;
            }

            player.sendMessage("=== DEBUG ===");
            player.sendMessage("Has bounty: " + bountyManager.hasBounty(player.getUniqueId()));
            return true;
        }
        // List active bounties
        if (args[0].equalsIgnoreCase("list")) {
            player.sendMessage("=== Active Bounties ===");
            Map<UUID, Bounty> bounties = bountyManager.getBounties();
            if (bounties.isEmpty()) {
                player.sendMessage("No active bounties.");
                return true;
            }
            for (Map.Entry<UUID, Bounty> entry : bounties.entrySet()) {
                UUID targetId = entry.getKey();
                Bounty bounty = entry.getValue();
                // The offline-player lookup also covers players not currently online. The name can
                // be null for unknown UUIDs, hence the fallbacks to the raw UUID and to "Unknown".
                String targetName = Bukkit.getOfflinePlayer(targetId).getName();
                String placerName = Bukkit.getOfflinePlayer(bounty.getPlacer()).getName();
                player.sendMessage((targetName == null ? targetId.toString() : targetName) + " - placed by " + (placerName == null ? "Unknown" : placerName));
            }
            return true;
        }

        // Stats command
        if (args[0].equalsIgnoreCase("stats")) {
            guiListener.openStatsGui(player);
            return true;
        }

        if (args[0].equalsIgnoreCase("place")) {
            if (args.length < 2) {
                player.sendMessage("Usage: /bounty place <player>");
                return true;
            }

            // Only online players can be targeted here; an offline or misspelt name yields null.
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                player.sendMessage("Player not found.");
                return true;
            }

            if (target.equals(player)) {
                player.sendMessage("You cannot place a bounty on yourself.");
                return true;
            }

            // At most one bounty per target: an existing bounty blocks any new placement.
            if (bountyManager.hasBounty(target.getUniqueId())) {
                player.sendMessage(target.getName() + " already has a bounty.");
                return true;
            }

            // Unlike the menu path, this places the bounty with no reward items and neither checks
            // nor records the placer's cooldown.
            bountyManager.createBounty(target.getUniqueId(), player.getUniqueId());
            player.sendMessage("Placed a bounty on " + target.getName());
            return true;
        }

        // Any unrecognised first argument falls through to this help listing.
        player.sendMessage("Unknown subcommand.");
        player.sendMessage("/bounty");
        player.sendMessage("/bounty list");
        player.sendMessage("/bounty placed");
        player.sendMessage("/bounty stats");
        player.sendMessage("/bounty place <player>");
        return true;
    }
}
