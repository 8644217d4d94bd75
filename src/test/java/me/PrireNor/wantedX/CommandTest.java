/*
 * Drives /bounty through console lines on TestServer and checks the chat output of each
 * subcommand: argument checks on place, the list format, debug gated by config, answers to wrong
 * use, and tab completion. Each test gets a temporary folder, and two servers in one test get
 * separate subfolders so their configs do not mix.
 */
package me.PrireNor.wantedX;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    File folder;

    @Test
    void placeChecksItsTarget() throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("join Alice", "join Bob");
        // run clears the output first, so each assertion sees only the lines it ran. The target
        // name is matched ignoring case: alice resolves to Alice and bob to Bob.
        assertTrue(server.run("Alice /bounty place").contains("Usage: /bounty place <player>"));
        assertTrue(server.run("Alice /bounty place Zed").contains("Player not found."));
        assertTrue(server.run("Alice /bounty place alice").contains("You cannot place a bounty on yourself."));
        assertTrue(server.run("Alice /bounty place bob").contains("Placed a bounty on Bob"));
        assertTrue(server.run("Alice /bounty place Bob").contains("Bob already has a bounty."));
    }

    @Test
    void listShowsTargetsAndPlacers() throws Exception {
        TestServer server = new TestServer(folder, null);
        server.run("join Alice", "join Bob");
        assertTrue(server.run("Alice /bounty list").contains("No active bounties."));
        // Output lines are prefixed with the recipient in brackets, so this checks that Bob, not
        // Alice, received the list line.
        assertTrue(server.run("Alice /bounty place Bob", "Bob /bounty list").contains("[to Bob] Bob - placed by Alice"));
    }

    @Test
    void debugNeedsTheSetting() throws Exception {
        TestServer off = new TestServer(new File(folder, "off"), null);
        assertTrue(off.run("join Alice", "Alice /bounty debug").contains("Debug mode is not enabled in the configuration."));
        TestServer on = new TestServer(new File(folder, "on"), "debug:\n  enabled: true\n");
        // Debug reports a bounty only after Bob places one on Alice, so the command reads the
        // current bounty state.
        assertTrue(on.run("join Alice", "join Bob", "Bob /bounty place Alice", "Alice /bounty debug").contains("Has bounty: true"));
    }

    @Test
    void wrongUseIsAnswered() throws Exception {
        TestServer server = new TestServer(folder, null);
        String unknown = server.run("join Alice", "Alice /bounty fly");
        assertTrue(unknown.contains("Unknown subcommand."));
        // An unknown subcommand is also answered with the usage lines, including the place syntax.
        assertTrue(unknown.contains("[to Alice] /bounty place <player>"));
        // A console sender is refused before any subcommand runs.
        assertTrue(server.run("console /bounty list").contains("Only players can use this command."));
    }

    @Test
    void tabCompletesSubcommandsAndTargets() throws Exception {
        TestServer off = new TestServer(new File(folder, "off"), null);
        off.run("join Alice", "join Bob", "join Bea");
        // The trailing space makes an empty last argument, so all four subcommands are offered,
        // and debug is missing because this config leaves it off.
        assertTrue(off.run("tab Alice /bounty ").contains("[tab] [list, placed, stats, place]"));
        assertTrue(off.run("tab Alice /bounty PL").contains("[tab] [placed, place]"));
        // Alice is left out as the sender, and Bob and Bea come in the order the server lists
        // online players.
        assertTrue(off.run("tab Alice /bounty place b").contains("[tab] [Bob, Bea]"));
        // A second argument after any subcommand other than place gets an empty list.
        assertTrue(off.run("tab Alice /bounty list b").contains("[tab] []"));
        TestServer on = new TestServer(new File(folder, "on"), "debug:\n  enabled: true\n");
        assertTrue(on.run("join Alice", "tab Alice /bounty d").contains("[tab] [debug]"));
    }
}
