// Stand-in for the Minecraft server (not the real one): a console host that reads plugin.yml,
// enables the plug-in, and turns typed lines into players, commands, clicks, moves, hits and ticks.
// Every message, broadcast and drop is printed.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    private static final String HELP = "Lines: join NAME | quit NAME | give NAME MATERIAL AMOUNT | NAME /bounty ... | "
            + "console /bounty ... | tab NAME /bounty pa | click NAME SLOT [right] | close NAME | show NAME | inv NAME | "
            + "move NAME X Y Z | hit ATTACKER VICTIM DAMAGE | biome X Z BIOME | tick N | stop";

    private final Server server;
    private final PrintStream out;
    private final JavaPlugin plugin;
    private boolean stopped;

    /** Starts a server in folder (which holds plugins/) and enables the plug-in that plugin.yml names. */
    @SuppressWarnings("unchecked")
    public ConsoleServer(File folder, PrintStream out) throws Exception {
        this.out = out;
        this.server = new Server(folder, out);
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, command) -> commands.put(name, new PluginCommand(name, String.valueOf(command.get("usage")))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, (String) description.get("name"), commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        ConsoleServer host = new ConsoleServer(new File("."), System.out);
        host.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && host.run(line)) {
            // each line is run in turn
        }
        host.stop();
    }

    /** Disables the plug-in once. */
    public void stop() {
        if (!stopped) plugin.onDisable();
        stopped = true;
    }

    /** Runs one typed line; false once the server has stopped. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(player(words[1]));
                case "give" -> player(words[1]).getInventory().addItem(
                        new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT)), Integer.parseInt(words[3])));
                case "tab" -> {
                    String[] typed = line.substring(line.indexOf('/') + 1).split(" ", -1);
                    out.println("[tab] " + command(typed[0]).tabComplete(player(words[1]), typed[0], Arrays.copyOfRange(typed, 1, typed.length)));
                }
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]), words.length < 4 || !words[3].equals("right"));
                case "close" -> player(words[1]).closeInventory();
                case "show" -> show(player(words[1]), player(words[1]).getOpenInventory().getTopInventory(), player(words[1]).getOpenInventory().getTitle());
                case "inv" -> show(player(words[1]), player(words[1]).getInventory(), "Inventory of " + words[1]);
                case "move" -> {
                    Player player = player(words[1]);
                    Location to = new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                    server.getPluginManager().callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                    // The player goes to the typed spot whatever handlers did to the event,
                    // whereas the game honors a cancelled move or a changed destination.
                    player.teleport(to);
                }
                case "hit" -> hit(player(words[1]), player(words[2]), Double.parseDouble(words[3]));
                case "biome" -> server.getWorld("world").setBiome(Integer.parseInt(words[1]), 64, Integer.parseInt(words[2]),
                        Biome.valueOf(words[3].toUpperCase(Locale.ROOT)));
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) server.getScheduler().tick();
                }
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> {
                    if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
                    CommandSender sender = words[0].equalsIgnoreCase("console") ? server.getConsoleSender() : player(words[0]);
                    String label = words[1].substring(1);
                    command(label).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
                }
            }
        } catch (RuntimeException e) {
            out.println("[server] Cannot run '" + line.trim() + "': " + e.getMessage());
            if (e instanceof IndexOutOfBoundsException || "unknown line".equals(e.getMessage())) out.println(HELP);
        }
        return true;
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private PluginCommand command(String label) {
        PluginCommand command = plugin.getCommand(label);
        if (command == null) throw new IllegalArgumentException("Unknown command /" + label);
        return command;
    }

    /** An uncancelled left click picks up, puts down, stacks onto or swaps with the cursor. */
    private void click(Player player, int rawSlot, boolean left) {
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, left);
        server.getPluginManager().callEvent(event);
        // A right click only fires the event here, whereas the game would pick up or place part of
        // a stack.
        if (event.isCancelled() || !left) return;
        ItemStack current = event.getCurrentItem();
        ItemStack cursor = player.getItemOnCursor();
        if (current != null && current.isSimilar(cursor)) {
            int moved = Math.min(cursor.getAmount(), current.getMaxStackSize() - current.getAmount());
            current.setAmount(current.getAmount() + moved);
            cursor.setAmount(cursor.getAmount() - moved);
            player.setItemOnCursor(cursor);
        } else {
            event.getClickedInventory().setItem(event.getSlot(), cursor);
            player.setItemOnCursor(current);
        }
    }

    /** The damage is taken after the event; at 0 health the victim dies and respawns at full health. */
    private void hit(Player attacker, Player victim, double damage) {
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(attacker, victim, damage));
        // The typed damage is taken whatever handlers did to the event, whereas the game skips a
        // cancelled hit and applies changed damage.
        victim.setHealth(victim.getHealth() - damage);
        out.println("[server] " + victim.getName() + " has " + victim.getHealth() + " health");
        if (victim.getHealth() > 0) return;
        victim.setKiller(attacker);
        out.println("[server] " + victim.getName() + " was slain by " + attacker.getName());
        server.getPluginManager().callEvent(new PlayerDeathEvent(victim));
        // The victim respawns at once at the world spawn with full health; the game waits for the
        // player to respawn and fires a respawn event.
        victim.setHealth(20);
        victim.teleport(victim.getWorld().getSpawnLocation());
    }

    private void show(Player player, Inventory inventory, String title) {
        out.println("[" + title + "]");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) out.println("  " + slot + ": " + describe(inventory.getItem(slot)));
        }
        if (player.getItemOnCursor() != null) out.println("  cursor: " + describe(player.getItemOnCursor()));
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        List<String> lore = meta.getLore();
        return item.getAmount() + "x " + item.getType() + (meta.getDisplayName().isEmpty() ? "" : " " + meta.getDisplayName())
                + (lore == null ? "" : " | " + String.join(" | ", lore));
    }
}
