package me.PrireNor.wantedX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ConsoleServer;

/**
 * Starts the plug-in on the stand-in server in a folder, with config.yml written first when given,
 * and runs console lines, returning what they print.
 */
class TestServer {
    final File dataFolder;
    private final File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ConsoleServer host;

    TestServer(File folder, String config) throws Exception {
        this.folder = folder;
        this.dataFolder = new File(folder, "plugins/WantedX");
        if (config != null) {
            dataFolder.mkdirs();
            Files.writeString(new File(dataFolder, "config.yml").toPath(), config);
        }
        start();
    }

    void start() throws Exception {
        host = new ConsoleServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    void restart() throws Exception {
        host.stop();
        start();
    }

    String run(String... lines) {
        output.reset();
        for (String line : lines) {
            host.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /** The placer puts up the items through the menus on the player whose head is in headSlot. */
    String placeWithReward(String placer, int headSlot, String material, int amount) {
        return run("give " + placer + " " + material + " " + amount, placer + " /bounty", "click " + placer + " " + headSlot,
                "click " + placer + " 54", "click " + placer + " 0", "click " + placer + " 53");
    }

    String read(String file) throws IOException {
        return Files.readString(new File(dataFolder, file).toPath());
    }
}
