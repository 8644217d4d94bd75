/*
 * Offers tab completions for /bounty: for the first argument, the fixed subcommands plus debug
 * when the config enables it; for the second argument after place, the names of online players
 * other than the sender. Any other position gets an empty list. Each list is then cut down to the
 * entries that start with the typed text, ignoring case.
 */
package me.PrireNor.wantedX.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.PrireNor.wantedX.managers.ConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Completes the subcommands BountyCommand accepts, and the target of /bounty place.
 */
public class BountyTabCompleter implements TabCompleter {

    /**
     * This order is the order players see, and the tests expect list, placed, stats, place.
     */
    private static final List<String> SUBCOMMANDS = List.of("list", "placed", "stats", "place");

    private final ConfigManager configManager;

    public BountyTabCompleter(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.addAll(SUBCOMMANDS);
            // debug is only offered while BountyCommand would accept it.
            if (configManager.isDebugEnabled()) {
                options.add("debug");
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("place")) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                // The sender is left out because placing a bounty on yourself is refused.
                if (!online.equals(sender)) {
                    options.add(online.getName());
                }
            }
        } else {
            return options;
        }

        // Case-insensitive prefix filter: typing PL keeps placed and place, and an empty last
        // argument after a trailing space keeps everything.
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        options.removeIf(option -> !option.toLowerCase(Locale.ROOT).startsWith(typed));
        return options;
    }
}
