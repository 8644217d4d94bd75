// Stand-in for the Bukkit API (not the real library): what a player has open, the menu on top and
// the player's own inventory below.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
    private final Inventory top;
    private final Player player;
    private final String title;

    public InventoryView(Inventory top, Player player, String title) {
        this.top = top;
        this.player = player;
        this.title = title;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public Player getPlayer() {
        return player;
    }

    public String getTitle() {
        return title;
    }
}
