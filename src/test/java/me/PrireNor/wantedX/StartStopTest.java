/*
 * Checks start-up and restart. A missing config.yml is filled with the defaults, while a given one
 * is left exactly as written. Bounties, with their rewards and creation time, come back after
 * restarts through bounties.yml.
 */
package me.PrireNor.wantedX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartStopTest {
    @TempDir
    File folder;

    @Test
    void startCopiesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
        TestServer fresh = new TestServer(new File(folder, "fresh"), null);
        // A fresh start writes the default file, whose survival setting is 72 hours.
        assertTrue(fresh.read("config.yml").contains("hours-to-clear-bounty: 72"));
        assertTrue(fresh.run("join Alice", "Alice /bounty list").contains("No active bounties."));

        TestServer kept = new TestServer(new File(folder, "kept"), "debug:\n  enabled: true\n");
        assertEquals("debug:\n  enabled: true\n", kept.read("config.yml"));
    }

    @Test
    void restartBringsBackRewardsAndAge() throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("join Alice", "join Bob");
        server.placeWithReward("Alice", 0, "DIAMOND", 5);
        server.restart();
        assertTrue(server.run("join Alice", "Alice /bounty placed", "show Alice").contains("5x DIAMOND"));

        String createdAt = createdAt(server.read("bounties.yml"));
        // The sleep would make a newly stamped creation time differ, so equal values show
        // createdAt is read back from the file rather than reset on load.
        Thread.sleep(5);
        server.restart();
        assertEquals(createdAt, createdAt(server.read("bounties.yml")));
    }

    private static String createdAt(String yaml) {
        // Pulls the first stored creation time, in milliseconds, out of the saved YAML text.
        Matcher matcher = Pattern.compile("createdAt: (\\d+)").matcher(yaml);
        assertTrue(matcher.find());
        return matcher.group(1);
    }
}
