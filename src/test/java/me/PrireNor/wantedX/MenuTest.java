/*
 * Exercises the bounty menus by clicking slot numbers. It covers the main menu of other players'
 * heads, the reward screen where items are moved in and out, the stats menu and its Back arrow,
 * and the placement cooldown. On the reward screen, 53 confirms, 0 is the first reward slot, and
 * 54 and up reach the player's own items, where 54 and 55 hold the first and second items given.
 */
package me.PrireNor.wantedX;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    @TempDir
    File folder;

    @Test
    void mainMenuShowsOtherPlayersAndMyStats() throws Exception {
        TestServer server = new TestServer(folder, null);
        String menu = server.run("join Alice", "join Bob", "join Carl", "Alice /bounty", "show Alice");
        assertTrue(menu.contains("[WantedX]"));
        // Bob takes slot 0 and Carl slot 1 because the viewer Alice is skipped. Lore lines are
        // joined with " | " in the output. A new player shows the lowest danger level and Never
        // for last seen.
        assertTrue(menu.contains("0: 1x PLAYER_HEAD §eBob | §7─── Player Info ─── | §ePlaytime: §f0m | §eKills: §f0"
                + " | §eDanger Level: §f§a█░░░░ LOW | §7Last Seen: §cNever"));
        assertTrue(menu.contains("1: 1x PLAYER_HEAD §eCarl"));
        assertTrue(menu.contains("49: 1x PLAYER_HEAD §e§lMy Stats"));
        assertFalse(menu.contains("§eAlice"));
    }

    @Test
    void rewardsAreRecordedRefusedAndConfirmed() throws Exception {
        // The blacklist matches ignoring case, so bedrock catches BEDROCK, and an unknown name
        // like NOT_A_THING does not stop the menus from working.
        TestServer server = new TestServer(folder, "bounties:\n  blacklisted-items: [NOT_A_THING, bedrock]\n");
        server.run("join Alice", "join Bob", "join Carl", "give Alice BEDROCK 1", "give Alice DIAMOND 5");
        assertTrue(server.run("Alice /bounty", "click Alice 0").contains("Target selected: §fBob"));
        // Confirming at 53 with nothing in the reward slots is refused.
        assertTrue(server.run("click Alice 53").contains("You must place at least one item as a reward."));
        server.run("Alice /bounty", "click Alice 0");
        // Picking up the blacklisted stack from the inventory is refused.
        assertTrue(server.run("click Alice 54").contains("BEDROCK is blacklisted"));

        // 55 picks up the diamonds, 0 puts them in the first reward slot, and 53 confirms.
        String placed = server.run("click Alice 55", "click Alice 0", "click Alice 53");
        assertTrue(placed.contains("[broadcast] §6Alice §ehas placed a bounty on §6Bob §ewith §f1 item§e as reward!"));
        String inventory = server.run("inv Alice");
        // The refused bedrock stays with Alice, while the diamonds are taken as the reward.
        assertTrue(inventory.contains("BEDROCK"));
        assertFalse(inventory.contains("DIAMOND"));
        assertTrue(server.run("Bob /bounty stats", "show Bob").contains("5x DIAMOND"));

        assertTrue(server.run("Alice /bounty", "click Alice 0").contains("Bob already has an active bounty."));
        // After one placement, picking the next target is refused while the default cooldown runs.
        assertTrue(server.run("click Alice 1").contains("You must wait"));
    }

    @Test
    void itemsTakenBackOrLeftInAClosedMenuStayThePlayers() throws Exception {
        TestServer server = new TestServer(folder, "bounties:\n  placement-cooldown-hours: 0\n");
        server.run("join Alice", "join Bob", "join Carl", "give Alice DIAMOND 5", "give Alice EMERALD 3");
        // The diamonds go into the menu and back out, the emeralds stay in.
        server.run("Alice /bounty", "click Alice 0", "click Alice 54", "click Alice 0", "click Alice 0", "click Alice 54",
                "click Alice 55", "click Alice 1", "click Alice 53");
        // Only the emeralds count as the reward: the diamonds taken back out of the reward slot
        // are not included.
        assertTrue(server.run("Bob /bounty stats", "show Bob").contains("§eReward Items: | §7  • §f3x EMERALD | §eHunter"));

        // Gold left in a reward slot when the menu is closed goes back to Alice, so the next
        // confirm finds no reward.
        server.run("give Alice GOLD_INGOT 2", "Alice /bounty", "click Alice 1", "click Alice 55", "click Alice 0", "close Alice");
        assertTrue(server.run("Alice /bounty", "click Alice 1", "click Alice 53").contains("You must place at least one item"));
        String inventory = server.run("inv Alice");
        // Nothing is lost: the full diamond and gold stacks are back in Alice's inventory.
        assertTrue(inventory.contains("5x DIAMOND") && inventory.contains("2x GOLD_INGOT"));
    }

    @Test
    void statsMenuShowsStatsAndBountyAndGoesBack() throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("join Alice", "join Bob");
        // Head slot 0 is Bob, the only other player in Alice's main menu.
        server.placeWithReward("Alice", 0, "EMERALD", 3);
        String stats = server.run("Bob /bounty stats", "show Bob");
        assertTrue(stats.contains("[Your WantedX Stats]"));
        assertTrue(stats.contains("§ePlaytime: §f0m | §eKills: §f0 | §7Last Seen: §cNever"));
        assertTrue(stats.contains("§c§lYou Are Wanted! | §ePlaced by: §fAlice | §eReward Items: | §7  • §f3x EMERALD | §eHunter kills: §f0"));
        // The Back arrow at 25 reopens the main menu.
        assertTrue(server.run("click Bob 25", "show Bob").contains("[WantedX]"));

        // Slot 49 of the main menu is the My Stats head, and Alice has no bounty on her.
        String own = server.run("Alice /bounty", "click Alice 49", "show Alice");
        assertTrue(own.contains("[Your WantedX Stats]"));
        assertTrue(own.contains("There is no bounty on you."));
    }

    @Test
    void settingsDriveTheCooldown() throws Exception {
        TestServer server = new TestServer(folder, "bounties:\n  placement-cooldown-hours: 0\n");
        server.run("join Alice", "join Bob", "join Carl");
        server.placeWithReward("Alice", 0, "DIAMOND", 1);
        // With a zero-hour cooldown, Alice can place a second bounty at once, on Carl at head slot
        // 1.
        assertTrue(server.placeWithReward("Alice", 1, "DIAMOND", 1).contains("has placed a bounty on §6Carl"));
    }
}
