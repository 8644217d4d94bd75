// Stand-in for the Minecraft server behind the Bukkit API (not the real server): one world, the
// online and known players (names kept in usercache.txt across restarts, as a server's user cache
// keeps them), the plug-in manager and scheduler, and one output for all text.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<UUID, Player> known = new HashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final File userCache;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    /** folder is the server's working folder, which holds plugins/. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.userCache = new File(folder, "usercache.txt");
        folder.mkdirs();
        try {
            if (userCache.exists()) {
                for (String line : Files.readAllLines(userCache.toPath())) {
                    names.put(UUID.fromString(line.split(" ")[0]), line.split(" ")[1]);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A player logs in at the world's spawn (or where they left), then PlayerJoinEvent fires. */
    public Player join(String name) {
        Player player = known.computeIfAbsent(offlineId(name), id -> new Player(name, world.getSpawnLocation()));
        if (names.putIfAbsent(player.getUniqueId(), name) == null) {
            try {
                Files.writeString(userCache.toPath(), player.getUniqueId() + " " + name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (online.putIfAbsent(name.toLowerCase(Locale.ROOT), player) == null) {
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
        return player;
    }

    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public Player getPlayer(String name) {
        // Only an exact, case-insensitive match is found here, while Bukkit's getPlayer(String)
        // also falls back to the online player whose name starts with the given text.
        return online.get(name.toLowerCase(Locale.ROOT));
    }

    public Player getPlayer(UUID id) {
        Player player = known.get(id);
        return player != null && online.containsValue(player) ? player : null;
    }

    /** A UUID this server has never seen has no name. */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = known.get(id);
        return player != null ? player : new OfflinePlayer() {
            public String getName() {
                return names.get(id);
            }

            public UUID getUniqueId() {
                return id;
            }
        };
    }

    public int broadcastMessage(String message) {
        out.println("[broadcast] " + message);
        return online.size();
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped and any size is accepted here, while Bukkit's createInventory
        // rejects a size that is not a multiple of 9 from 9 to 54.
        return new Inventory(size, title);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
