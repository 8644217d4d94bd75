package me.PrireNor.wantedX.listeners;

import java.util.HashMap;
import java.util.List;

import me.PrireNor.wantedX.managers.BountyManager;
import me.PrireNor.wantedX.managers.ConfigManager;
import me.PrireNor.wantedX.models.Bounty;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Resolves a player kill in a fixed order: revenge on the killer's bounty, then fight-back
 * counting, then claiming the victim's bounty.
 */
public class PlayerDeathListener implements Listener {
    private final BountyManager bountyManager;
    private final ConfigManager configManager;

    public PlayerDeathListener(BountyManager bountyManager, ConfigManager configManager) {
        this.bountyManager = bountyManager;
        this.configManager = configManager;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // Deaths with no player killer, such as falls or mobs, never touch any bounty.
        if (killer == null) {
            return;
        }

        // Revenge: the target kills the player who placed the bounty on them
        if (bountyManager.hasBounty(killer.getUniqueId())) {
            Bounty killerBounty = bountyManager.getBounty(killer.getUniqueId());

            // Revenge applies only when the killer is the bounty's target and the victim is the
            // player who placed it.
            if (killerBounty != null && killer.getUniqueId().equals(killerBounty.getTarget()) &&
                    victim.getUniqueId().equals(killerBounty.getPlacer())) {
                if (configManager.isRevengeEnabled()) {
                    bountyManager.removeBounty(killer.getUniqueId());

                    String message = "§6" + killer.getName() + " §ehas slain §6" + victim.getName() + " §eand escaped the bounty.";
                    Bukkit.broadcastMessage(message);

                    // Returning here means the victim's own bounty, if any, is not claimed on this
                    // death.
                    return;
                }
            }
        }

        // Hunter fight-back: increment kill count for hunters and auto-clear if threshold met
        if (bountyManager.hasBounty(killer.getUniqueId())) {
            // Reached when revenge did not end things. If the bounty is not cleared, the flow goes
            // on and the same kill may also claim the victim's bounty.
            Bounty bounty = bountyManager.getBounty(killer.getUniqueId());
            // Killing the placer never counts as a hunter kill, even when revenge is disabled.
            if (bounty != null && !victim.getUniqueId().equals(bounty.getPlacer())) {
                if (configManager.isFightBackEnabled()) {
                    // The count rises before the comparison, so with 3 required the third hunter
                    // kill clears the bounty.
                    bounty.incrementHunterKills();
                    int killsRequired = configManager.getFightBackHunterKillsRequired();
                    int currentKills = bounty.getHunterKillCount();

                    if (currentKills >= killsRequired) {
                        bountyManager.removeBounty(killer.getUniqueId());

                        String message = "§6" + killer.getName() + " §ehas killed §c" + killsRequired + "§e bounty hunters and eliminated their bounty!";
                        Bukkit.broadcastMessage(message);
                        // Once the bounty is cleared this way, the victim's bounty is not claimed
                        // on this death.
                        return;
                    } else {
                        // For example, 3 required and 1 killed leaves 2 more.
                        int remaining = killsRequired - currentKills;
                        killer.sendMessage("§eYou've killed §c" + currentKills + "§e hunters. §f(" + remaining + "§e more to clear your bounty)");
                    }
                }
            }
        }

        // Validate that victim has a bounty
        if (!bountyManager.hasBounty(victim.getUniqueId())) {
            return; // No bounty on the victim
        }

        // Get and validate the bounty
        Bounty bounty = bountyManager.getBounty(victim.getUniqueId());
        // hasBounty and getBounty each drop expired entries, so a bounty can expire between the
        // two calls.
        if (bounty == null) {
            return; // Bounty doesn't exist (shouldn't happen but be safe)
        }

        // Prevent players from claiming their own bounties
        if (killer.getUniqueId().equals(bounty.getPlacer())) {
            // The placer gets no reward and the bounty stays in place for other hunters.
            killer.sendMessage("You cannot claim a bounty you placed.");
            return;
        }

        // Announce the bounty was claimed and who claimed it
        victim.sendMessage(victim.getName() + " was killed by " + killer.getName());
        killer.sendMessage("§aYou claimed the bounty!");

        // Give rewards to the killer
        giveRewards(killer, bounty.getRewards());

        // Broadcast claim message to all players
        String killerName = killer.getName();
        String victimName = victim.getName();
        // Counts stored stacks, not item amounts. One stack reads "1 item"; zero or several read
        // "items", e.g. "0 items".
        String rewardCount = bounty.getRewards().size() + " item" + (bounty.getRewards().size() == 1 ? "" : "s");
        String broadcastMessage = "§6" + killerName + " §ehas claimed the bounty on §6" + victimName + "§e and received §f" + rewardCount + "§e!";
        Bukkit.broadcastMessage(broadcastMessage);

        // Clean up the bounty
        bountyManager.removeBounty(victim.getUniqueId());
    }

    /**
     * Distributes reward items to the killer, handling full inventory.
     * Excess items that can't fit are dropped on the ground.
     */
    private void giveRewards(Player killer, List<ItemStack> rewards) {
        for (ItemStack reward : rewards) {
            // Give a copy so the stored reward is not modified
            ItemStack clone = reward.clone();

            // Try to add to inventory, returns leftover items
            HashMap<Integer, ItemStack> leftover = killer.getInventory().addItem(clone);

            // Drop any items that didn't fit
            for (ItemStack item : leftover.values()) {
                // Leftovers are the parts addItem could not fit. They drop at the killer's
                // position so no reward is lost.
                killer.getWorld().dropItemNaturally(killer.getLocation(), item);
            }
        }
    }
}
