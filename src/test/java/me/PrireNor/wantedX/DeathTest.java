/*
 * Checks what happens when one player kills another through the hit command. It covers a reward
 * claim by a hunter, the placer being refused the claim, revenge on the placer ending the bounty,
 * and enough hunter kills clearing it. Configs written per server turn revenge off or lower the
 * kill threshold to two.
 */
package me.PrireNor.wantedX;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathTest {
    @TempDir
    File folder;

    @Test
    void killerClaimsTheRewardsButThePlacerCannot() throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("join Alice", "join Bob", "join Carl");
        server.placeWithReward("Alice", 0, "DIAMOND", 5);
        // When Alice, the placer, kills the target, she gets no payout and the bounty stays
        // listed.
        assertTrue(server.run("hit Alice Bob 20").contains("You cannot claim a bounty you placed."));
        assertTrue(server.run("Alice /bounty list").contains("Bob - placed by Alice"));

        // 2240 dirt is 35 stacks of 64, filling all but the last of Carl's 36 storage slots. Of
        // the five reward diamonds, two top the last slot up from 62 to 64 and three are dropped.
        server.run("give Carl DIRT 2240", "give Carl DIAMOND 62");
        String claim = server.run("hit Carl Bob 20");
        // The broadcast counts reward stacks, not single items, so one stack of five diamonds
        // reads 1 item.
        assertTrue(claim.contains("[broadcast] §6Carl §ehas claimed the bounty on §6Bob§e and received §f1 item§e!"));
        assertTrue(claim.contains("[drop] 3x DIAMOND"));
        assertTrue(server.run("inv Carl").contains("35: 64x DIAMOND"));
        assertTrue(server.run("Alice /bounty list").contains("No active bounties."));
    }

    @Test
    void revengeEndsTheBountyUnlessDisabled() throws Exception {
        TestServer on = new TestServer(new File(folder, "on"), null);
        String revenge = on.run("join Alice", "join Bob", "Alice /bounty place Bob", "hit Bob Alice 20");
        // With no config, revenge is on, and the target killing the placer ends the bounty.
        assertTrue(revenge.contains("§6Bob §ehas slain §6Alice §eand escaped the bounty."));
        assertTrue(on.run("Bob /bounty list").contains("No active bounties."));

        TestServer off = new TestServer(new File(folder, "off"), "revenge:\n  enabled: false\n");
        off.run("join Alice", "join Bob", "Alice /bounty place Bob", "hit Bob Alice 20");
        assertTrue(off.run("Bob /bounty list").contains("Bob - placed by Alice"));
    }

    @Test
    void fightBackClearsTheBountyAtTheThreshold() throws Exception {
        TestServer server = new TestServer(folder, "fight-back:\n  hunter-kills-required: 2\n");
        server.run("join Alice", "join Bob", "join Carl", "join Dave", "Alice /bounty place Bob");
        // With two kills required and one done, the target is told 2 - 1 = 1 more remains.
        assertTrue(server.run("hit Bob Carl 20").contains("§eYou've killed §c1§e hunters. §f(1§e more to clear your bounty)"));
        assertTrue(server.run("hit Bob Dave 20").contains("§6Bob §ehas killed §c2§e bounty hunters and eliminated their bounty!"));
        assertTrue(server.run("Bob /bounty list").contains("No active bounties."));
    }
}
