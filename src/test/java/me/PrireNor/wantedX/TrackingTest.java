/*
 * Checks how movement, hits and sessions feed player stats: sightings of nearby players with their
 * biome and landmark, kills counted when a hit kills, and playtime added between join and quit.
 */
package me.PrireNor.wantedX;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import me.PrireNor.wantedX.listeners.PlayerTrackerListener;
import me.PrireNor.wantedX.managers.PlayerStatsManager;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrackingTest {
    @TempDir
    File folder;

    @Test
    void movesAndHitsRecordSightingsAndKills() throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("join Alice", "join Bob", "join Carl", "move Carl 0 64 200", "biome 300 -300 dark_forest",
                "move Alice 300 64 -300", "move Bob 290 64 -290", "move Bob 291 64 -291");
        String menu = server.run("Bob /bounty", "show Bob");
        // 424 is the rounded sqrt(300² + 300²) from spawn at the origin. The point lies towards +X
        // and -Z, which is northeast, in the biome set to dark_forest.
        assertTrue(line(menu, "§eAlice").contains("§eBiome: §fDark Forest | §eLandmark: §f424 blocks northeast of spawn"));
        // Carl, at 200 blocks along Z, was not near Bob during these moves, so he has no sighting.
        assertTrue(line(menu, "§eCarl").contains("Last Seen: §cNever"));
        // A step of less than a block that enters another block brings Carl within 50 blocks.
        server.run("move Bob 0.5 64 150.8", "move Bob 0.5 64 151.2");
        // The new sighting of Carl reports the default Plains biome.
        assertTrue(line(server.run("Alice /bounty", "show Alice"), "§eCarl").contains("§eBiome: §fPlains"));

        server.run("hit Bob Carl 20");
        // A 20-point hit kills Carl and counts as a kill for Bob.
        assertTrue(line(server.run("Alice /bounty", "show Alice"), "§eBob").contains("§eKills: §f1"));
    }

    @Test
    void joinAndQuitAddPlaytime() throws Exception {
        PlayerStatsManager stats = new PlayerStatsManager();
        PlayerTrackerListener listener = new PlayerTrackerListener(stats);
        Player alice = new Player("Alice", new World("world").getSpawnLocation());
        listener.onJoin(new PlayerJoinEvent(alice));
        Thread.sleep(20);
        listener.onQuit(new PlayerQuitEvent(alice));
        // Playtime is the span between join and quit, so it is at least the 20 ms slept.
        assertTrue(stats.getStats(alice.getUniqueId()).getPlaytimeMs() >= 20);
    }

    private static String line(String output, String name) {
        return Arrays.stream(output.split("\n")).filter(l -> l.contains("PLAYER_HEAD " + name)).findFirst().orElse("");
    }
}
