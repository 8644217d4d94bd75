package me.PrireNor.wantedX.models;

import java.util.Locale;

import org.bukkit.Location;

/**
 * Turns locations and time spans into the text the menus and messages show.
 */
public final class LocationUtil {

    private static final double SPAWN_RADIUS = 100.0;
    private static final String[] DIRECTIONS = {
            "north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"
    };
    private static final long[] UNIT_MS = {86_400_000L, 3_600_000L, 60_000L, 1_000L};
    private static final String[] UNITS = {"d", "h", "m", "s"};

    private LocationUtil() {
    }

    /**
     * The biome at the location in words, e.g. DARK_FOREST gives "Dark Forest". Null without a world.
     */
    public static String getBiomeName(Location location) {
        if (location.getWorld() == null) return null;
        String name = location.getWorld().getBiome(location.getBlockX(), location.getBlockY(), location.getBlockZ()).name();
        StringBuilder words = new StringBuilder();
        for (String word : name.toLowerCase(Locale.ROOT).split("_")) {
            if (words.length() > 0) words.append(' ');
            words.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return words.toString();
    }

    /**
     * The location against its world's spawn: "Spawn" within 100 blocks, else for example
     * "250 blocks northeast of spawn". North is -Z. Null without a world.
     */
    public static String getNearbyLandmark(Location location) {
        if (location.getWorld() == null) return null;
        Location spawn = location.getWorld().getSpawnLocation();
        double dx = location.getX() - spawn.getX();
        double dz = location.getZ() - spawn.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance <= SPAWN_RADIUS) return "Spawn";

        // 0 degrees is north (-Z) and 90 is east (+X); each compass point covers 45 degrees.
        double degrees = Math.toDegrees(Math.atan2(dx, -dz));
        int index = (int) Math.floorMod(Math.round(degrees / 45.0), 8L);
        return Math.round(distance) + " blocks " + DIRECTIONS[index] + " of spawn";
    }

    /**
     * The span in its two largest units, e.g. "1d 1h", "5m 3s" or "12s".
     */
    public static String formatTimeSince(long ms) {
        for (int i = 0; i < UNITS.length - 1; i++) {
            if (ms >= UNIT_MS[i]) {
                return ms / UNIT_MS[i] + UNITS[i] + " " + (ms % UNIT_MS[i]) / UNIT_MS[i + 1] + UNITS[i + 1];
            }
        }
        return ms / 1000 + "s";
    }

    /**
     * Hours and minutes, e.g. "3h 12m", "45m" or "0m".
     */
    public static String formatPlaytime(long ms) {
        long minutes = ms / 60_000L;
        return minutes >= 60 ? minutes / 60 + "h " + minutes % 60 + "m" : minutes + "m";
    }
}
