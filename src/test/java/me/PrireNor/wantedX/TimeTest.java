/*
 * Checks endings driven by time. The survival timer clears a bounty once it is old enough, and
 * only while survival is enabled. Age stored before a restart counts toward that timer. A bounty
 * past its expiry disappears when it is next read.
 */
package me.PrireNor.wantedX;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimeTest {
    @TempDir
    File folder;

    @Test
    void survivalClearsOldBountiesWhileEnabled() throws Exception {
        TestServer on = new TestServer(new File(folder, "on"), "survival:\n  hours-to-clear-bounty: 0\n");
        on.run("join Alice", "join Bob", "Alice /bounty place Bob");
        // With zero hours required, a single tick clears the bounty.
        assertTrue(on.run("tick 1").contains("[broadcast] §6Bob §ehas survived the bounty and escaped!"));
        assertTrue(on.run("Alice /bounty list").contains("No active bounties."));

        TestServer off = new TestServer(new File(folder, "off"), "survival:\n  enabled: false\n  hours-to-clear-bounty: 0\n");
        // 1200 ticks pass with survival off, and the bounty remains.
        off.run("join Alice", "join Bob", "Alice /bounty place Bob", "tick 1200");
        assertTrue(off.run("Alice /bounty list").contains("Bob - placed by Alice"));
    }

    @Test
    void survivalCountsTheAgeStoredBeforeARestart() throws Exception {
        File data = new File(folder, "plugins/WantedX");
        data.mkdirs();
        long now = System.currentTimeMillis();
        String id = "bounties:\n  3e8b9c4c-0000-4000-8000-000000000001:\n    target: 3e8b9c4c-0000-4000-8000-000000000001\n";
        // The stored bounty is two hours old with an hour left before expiry. With one hour
        // required, the first tick clears it, so the createdAt from the file is used rather than
        // the load time.
        Files.writeString(new File(data, "bounties.yml").toPath(), id + "    placer: 3e8b9c4c-0000-4000-8000-000000000002\n"
                + "    createdAt: " + (now - 2 * 3_600_000L) + "\n    expiresAt: " + (now + 3_600_000L) + "\n");
        Files.writeString(new File(data, "config.yml").toPath(), "survival:\n  hours-to-clear-bounty: 1\n");
        TestServer server = new TestServer(folder, null);
        assertTrue(server.run("tick 1").contains("has survived the bounty and escaped!"));
    }

    @Test
    void expiredBountyDisappearsOnTheNextRead() throws Exception {
        TestServer server = new TestServer(folder, "bounties:\n  expiration-time-hours: 0\n");
        server.run("join Alice", "join Bob", "Alice /bounty place Bob");
        // The expiry is zero hours, and the short sleep makes the current time pass expiresAt
        // before the list reads it.
        Thread.sleep(5);
        assertTrue(server.run("Alice /bounty list").contains("No active bounties."));
    }
}
