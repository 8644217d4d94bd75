// Stand-in for the Bukkit API (not the real library): a player with a 36-slot inventory, an open
// view, a cursor item, a location and health. Messages to the player are printed as [to NAME].
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements OfflinePlayer, HumanEntity, CommandSender, InventoryHolder {
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView ownView;
    private InventoryView view;
    private ItemStack cursor;
    private Location location;
    private double health = 20;
    private Player killer;

    public Player(String name, Location location) {
        this.name = name;
        this.uniqueId = Server.offlineId(name);
        this.location = location;
        this.ownView = new InventoryView(inventory, this, "Crafting");
        this.view = ownView;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("[to " + name + "] " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(inventory, this, inventory.getTitle());
        return view;
    }

    /** Back to the player's own inventory after an open menu's close event; the cursor item goes back into it. */
    public void closeInventory() {
        if (view != ownView) Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (cursor != null) inventory.addItem(cursor);
        cursor = null;
        view = ownView;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.isEmpty() ? null : item;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        // This always succeeds and fires no PlayerTeleportEvent, while Bukkit's teleport fires
        // that event and returns false when it is cancelled.
        this.location = location.clone();
        return true;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Out-of-range values are clamped to 0..20 and nothing dies at 0, while Bukkit's setHealth
        // throws IllegalArgumentException outside zero to the max health.
        this.health = Math.max(0, Math.min(20, health));
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public boolean canSee(Player player) {
        // This is always true here, while Bukkit's canSee is false for a player hidden with
        // hidePlayer.
        return true;
    }
}
