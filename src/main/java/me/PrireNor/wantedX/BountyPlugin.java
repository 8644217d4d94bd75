/*
 * Boots the bounty system. On enable it builds the config, storage, bounty, stats and cooldown
 * managers and loads the saved bounties into the bounty manager. It then wires the /bounty command
 * and four event listeners to those shared instances, and starts a once-a-minute task that ends
 * bounties older than the configured survival time. On disable, the bounty manager's current map
 * is written back through the same storage object. The config manager must exist before the
 * managers that take it, and the listener must exist before the command, which is handed both the
 * listener and its menu object.
 */
package me.PrireNor.wantedX;

import java.util.UUID;

import me.PrireNor.wantedX.commands.BountyCommand;
import me.PrireNor.wantedX.commands.BountyTabCompleter;
import me.PrireNor.wantedX.listeners.InventoryClickListener;
import me.PrireNor.wantedX.listeners.PlayerDeathListener;
import me.PrireNor.wantedX.listeners.PlayerHeadClickListener;
import me.PrireNor.wantedX.listeners.PlayerTrackerListener;
import me.PrireNor.wantedX.managers.BountyManager;
import me.PrireNor.wantedX.managers.BountyStorage;
import me.PrireNor.wantedX.managers.ConfigManager;
import me.PrireNor.wantedX.managers.CooldownManager;
import me.PrireNor.wantedX.managers.PlacedBountiesGUI;
import me.PrireNor.wantedX.managers.PlayerStatsManager;
import me.PrireNor.wantedX.models.Bounty;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BountyPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private BountyStorage bountyStorage;
    private BountyManager bountyManager;
    private PlayerStatsManager statsManager;
    private CooldownManager cooldownManager;
    private InventoryClickListener guiListener;

    @Override
    public void onEnable() {
        // Save default config
        saveDefaultConfig();

        // Initialize configuration manager
        configManager = new ConfigManager(this);

        // Initialize storage and manager
        bountyStorage = new BountyStorage(this);
        // The bounty and cooldown managers read their settings through the config manager, so it
        // has to be built first.
        bountyManager = new BountyManager(configManager);
        statsManager = new PlayerStatsManager();
        cooldownManager = new CooldownManager(configManager);

        // Initialize GUI listener
        guiListener = new InventoryClickListener(bountyManager, statsManager, configManager, cooldownManager);

        // Load saved bounties
        bountyManager.loadBounties(bountyStorage.loadBounties());

        // The GUI that handles the menu's clicks, so the page set on open is the page clicks read
        PlacedBountiesGUI placedBountiesGUI = guiListener.getPlacedBountiesGUI();

        // Register command
        BountyCommand bountyCommand = new BountyCommand(bountyManager, guiListener, statsManager, placedBountiesGUI, configManager);
        BountyTabCompleter bountyTabCompleter = new BountyTabCompleter(configManager);
        // getCommand returns null when the command is not declared in plugin.yml, so a "bounty"
        // entry must exist there or these calls throw.
        this.getCommand("bounty").setExecutor(bountyCommand);
        this.getCommand("bounty").setTabCompleter(bountyTabCompleter);

        // Register listeners
        getServer().getPluginManager().registerEvents(
                new PlayerDeathListener(bountyManager, configManager), this);
        // The command holds this same listener instance, so menus opened by the command and the
        // clicks handled here share target and reward state.
        getServer().getPluginManager().registerEvents(guiListener, this);
        getServer().getPluginManager().registerEvents(new PlayerTrackerListener(statsManager), this);
        getServer().getPluginManager().registerEvents(new PlayerHeadClickListener(statsManager, bountyManager), this);

        // Start survival check task
        startSurvivalCheckTask();

        getLogger().info("Bounty Plugin Enabled");
    }

    /**
     * Start a repeating task that checks for bounty survivals
     * Runs every 60 seconds (1200 ticks)
     */
    private void startSurvivalCheckTask() {
        // A sync repeating task runs on the main server thread, the same thread as the listeners
        // and the command handler.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> {
            if (!configManager.isSurvivalEnabled()) {
                return;
            }

            // Hours become milliseconds: 24 configured hours give 24 × 3,600,000 = 86,400,000 ms.
            long survivalTimeMs = configManager.getSurvivalHours() * 60L * 60L * 1000L;

            for (UUID targetId : bountyManager.getBounties().keySet()) {
                Bounty bounty = bountyManager.getBounty(targetId);
                if (bounty == null) continue;

                long timeSinceCreation = bounty.getTimeSinceCreation();
                if (timeSinceCreation >= survivalTimeMs) {
                    // Bounty survived - remove without awarding to anyone
                    Player target = Bukkit.getPlayer(targetId);
                    // An online player gives the name directly; otherwise the offline-player name
                    // is used, which can be null for a UUID the server has never seen.
                    String targetName = target != null ? target.getName() : Bukkit.getOfflinePlayer(targetId).getName();

                    // The bounty is dropped with no payout; its reward items are handed to no one
                    // here.
                    bountyManager.removeBounty(targetId);

                    String message = "§6" + targetName + " §ehas survived the bounty and escaped!";
                    Bukkit.broadcastMessage(message);
                }
            }
        }, 0L, 1200L); // Check every 60 seconds
    }

    @Override
    public void onDisable() {
        // Save bounties on shutdown
        if (bountyStorage != null && bountyManager != null) {
            // The null guards cover an enable that failed before these fields were assigned;
            // without them shutdown would throw.
            bountyStorage.saveBounties(bountyManager.getBounties());
            getLogger().info("Bounties saved");
        }
    }
}
