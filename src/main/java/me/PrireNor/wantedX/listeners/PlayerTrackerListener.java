/*
 * Feeds player statistics from Bukkit events. Player-versus-player hits and nearby movement record
 * sightings of a player, storing their biome and landmark names and the viewer's id. A hit
 * predicted to drop the victim to zero health also records a kill for the attacker. Joins and
 * quits are recorded on the player's stats, which are created if missing. All state lives in the
 * stats manager passed to the constructor.
 */
package me.PrireNor.wantedX.listeners;

import me.PrireNor.wantedX.managers.PlayerStatsManager;
import me.PrireNor.wantedX.models.LocationUtil;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerTrackerListener implements Listener {

    private final PlayerStatsManager statsManager;
    /**
     * Maximum distance, in blocks, at which a moving player records sightings of other players.
     */
    private static final double LINE_OF_SIGHT_RANGE = 50.0;

    public PlayerTrackerListener(PlayerStatsManager statsManager) {
        this.statsManager = statsManager;
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Player attacker && e.getEntity() instanceof Player victim) {
            recordSighting(attacker, victim);
            // The kill is predicted before the damage is applied: a victim with 4 health taking 5
            // final damage reaches -1, so the attacker is credited with a kill.
            if (victim.getHealth() - e.getFinalDamage() <= 0) {
                statsManager.recordKill(attacker.getUniqueId());
            }
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player viewer = e.getPlayer();
        Location from = e.getFrom();
        Location to = e.getTo();
        // Moves within one block, including pure head turns, skip the scan of every player in the
        // world.
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY() && from.getBlockZ() == to.getBlockZ()) return;

        for (Player target : viewer.getWorld().getPlayers()) {
            if (target.equals(viewer)) continue;
            // Both players must be visible to each other under Bukkit's hide/show rules. Only
            // distance limits the range after that, since no block occlusion test is made.
            if (viewer.canSee(target) && target.canSee(viewer)) {
                double dist = viewer.getLocation().distance(target.getLocation());
                if (dist <= LINE_OF_SIGHT_RANGE) {
                    recordSighting(viewer, target);
                }
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        statsManager.getOrCreateStats(e.getPlayer().getUniqueId()).recordJoin();
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        statsManager.getOrCreateStats(e.getPlayer().getUniqueId()).recordDisconnect();
    }

    /**
     * Records the seen player's own location, not the viewer's; the viewer's id is kept as the
     * witness.
     */
    private void recordSighting(Player viewer, Player seen) {
        String biome = LocationUtil.getBiomeName(seen.getLocation());
        String landmark = LocationUtil.getNearbyLandmark(seen.getLocation());
        statsManager.recordSighting(seen.getUniqueId(), biome, landmark, viewer.getUniqueId());
    }
}
