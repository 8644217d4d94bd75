/*
 * A second plugin entry class that only writes the default config on enable.
 */
package me.PrireNor.wantedX;

import org.bukkit.plugin.java.JavaPlugin;

public final class WantedX extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
    }

    @Override
    public void onDisable() {
    }
}
