// Stand-in for the Bukkit API (not the real library): numbered slots; empty slots hold null. Only
// the stand-in keeps the title, which the view opened on it takes.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.isEmpty() ? null : item;
    }

    /** Fills like stacks up to their limit, then empty slots; returns what did not fit by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (ItemStack slot : slots) {
                if (left > 0 && slot != null && slot.isSimilar(items[i])) {
                    int moved = Math.max(0, Math.min(left, slot.getMaxStackSize() - slot.getAmount()));
                    slot.setAmount(slot.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (slots[s] == null) {
                    slots[s] = copy(items[i], Math.min(left, items[i].getMaxStackSize()));
                    left -= slots[s].getAmount();
                }
            }
            if (left > 0) leftover.put(i, copy(items[i], left));
        }
        return leftover;
    }

    /** Takes from like stacks; returns what could not be taken by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (slots[s] != null && slots[s].isSimilar(items[i])) {
                    int taken = Math.min(left, slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() - taken);
                    if (slots[s].getAmount() == 0) slots[s] = null;
                    left -= taken;
                }
            }
            if (left > 0) leftover.put(i, copy(items[i], left));
        }
        return leftover;
    }

    private static ItemStack copy(ItemStack item, int amount) {
        ItemStack copy = item.clone();
        copy.setAmount(amount);
        return copy;
    }
}
