// Stand-in for the Bukkit API (not the real library): a click on a raw slot of a view, the menu's
// slots first, then the player's 36.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private final boolean leftClick;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, boolean leftClick) {
        int topSize = view.getTopInventory().getSize();
        this.view = view;
        this.clicked = rawSlot < topSize ? view.getTopInventory() : view.getBottomInventory();
        this.slot = rawSlot < topSize ? rawSlot : rawSlot - topSize;
        this.leftClick = leftClick;
        // A negative raw slot throws here, while Bukkit gives a click outside the window the raw
        // slot -999 with a null clicked inventory.
        if (rawSlot < 0 || slot >= clicked.getSize()) throw new IllegalArgumentException("no slot " + rawSlot + " in this view");
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    public int getSlot() {
        return slot;
    }

    public boolean isLeftClick() {
        return leftClick;
    }

    public boolean isRightClick() {
        return !leftClick;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
