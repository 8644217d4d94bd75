/*
 * Checks the Active Bounties menu opened by /bounty placed. It covers the empty-state notice,
 * paging of heads 45 to a page with Close and arrow buttons in the bottom row, and the chat
 * details sent when a head is clicked.
 */
package me.PrireNor.wantedX;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlacedMenuTest {
    @TempDir
    File folder;

    @Test
    void emptyMenuSaysSoAndCloses() throws Exception {
        TestServer server = new TestServer(folder, null);
        // With no bounties, one REDSTONE notice sits in slot 13 of the menu, and slot 25 closes
        // it, leaving the player's own crafting view open.
        assertTrue(server.run("join Alice", "Alice /bounty placed", "show Alice").contains("13: 1x REDSTONE §c§lNo Active Bounties"));
        assertTrue(server.run("click Alice 25", "show Alice").contains("[Crafting]"));
    }

    @Test
    void headsArePagedBy45() throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("join Alice");
        // 46 bounties need two pages: slots 0 to 44 hold the first 45 heads, and the bottom row
        // holds Close at 45 and Next at 53.
        for (int i = 0; i < 46; i++) {
            server.run("join P" + i, "Alice /bounty place P" + i);
        }
        String first = server.run("Alice /bounty placed", "show Alice");
        assertTrue(first.contains("0: 1x PLAYER_HEAD §6§lWANTED: §eP"));
        // 0s elapsed and 6d 23h left fit a seven-day expiry, since a few milliseconds under seven
        // days formats as 6d 23h.
        assertTrue(first.contains("§ePlaced by: | §7  • Alice | §r | §eActive for: | §7  • 0s | §r | §eExpires in: | §7  • 6d 23h"));
        assertTrue(first.contains("44: 1x PLAYER_HEAD") && first.contains("45: 1x BARRIER §c§lClose"));
        assertTrue(first.contains("53: 1x ARROW §cNext Page"));
        String next = server.run("click Alice 53", "show Alice");
        // The second page holds the one remaining head and a Previous arrow at 52.
        assertTrue(next.contains("0: 1x PLAYER_HEAD") && next.contains("52: 1x ARROW §cPrevious Page"));

        // Opening again starts at the first page, and its arrow still leads to the second.
        server.run("close Alice", "Alice /bounty placed");
        String second = server.run("click Alice 53", "show Alice");
        assertTrue(second.contains("52: 1x ARROW §cPrevious Page"));
        // The second page is the last, so it has no Next arrow.
        assertFalse(second.contains("Next Page"));
    }

    @Test
    void clickingAHeadSendsTheDetails() throws Exception {
        TestServer server = new TestServer(folder, null);
        // Alice stands 3 blocks from spawn, near Bob, so her sighting of Bob is recorded as Spawn
        // with her as the viewer.
        server.run("join Alice", "join Bob", "move Alice 3 64 0");
        server.placeWithReward("Alice", 0, "GOLD_INGOT", 7);
        String details = server.run("Alice /bounty placed", "click Alice 0");
        assertTrue(details.contains("[to Alice] §6§l=== Bounty on Bob ==="));
        assertTrue(details.contains("[to Alice] §ePlaced by: §fAlice"));
        // Material names lose their underscores: GOLD_INGOT reads GOLD INGOT.
        assertTrue(details.contains("[to Alice] §7  • §f7x GOLD INGOT"));
        assertTrue(details.contains("[to Alice] §eHunter kills: §f0"));
        assertTrue(details.contains("[to Alice] §eLast seen: §fPlains, Spawn, 0s ago by Alice"));
    }
}
