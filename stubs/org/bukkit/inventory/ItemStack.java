// Stand-in for the Bukkit API (not the real library): a stack of one material with optional meta,
// saved in YAML as a map of type, amount, and display name and lore when set.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean isEmpty() {
        return type == Material.AIR || amount <= 0;
    }

    /** A copy of the meta, or null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        if (meta != null) return meta.clone();
        return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** Same material and meta; the amount may differ. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && (type == Material.AIR || getItemMeta().equals(other.getItemMeta()));
    }

    /** Same material, amount and meta. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        // Meta is left out of the hash here, unlike Bukkit, whose ItemStack hash also covers the
        // item meta.
        return type.hashCode() * 31 + amount;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    /**
     * Here the amount is always written, and name and lore sit flat in the map, whereas Bukkit
     * writes a version key, writes the amount only when it is not 1, and stores the meta as one
     * serialized entry.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        ItemMeta current = getItemMeta();
        if (current != null && !current.getDisplayName().isEmpty()) map.put("name", current.getDisplayName());
        if (current != null && current.getLore() != null) map.put("lore", current.getLore());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.getOrDefault("amount", 1)).intValue());
        if (map.containsKey("name") || map.containsKey("lore")) {
            ItemMeta meta = item.getItemMeta();
            if (map.containsKey("name")) meta.setDisplayName((String) map.get("name"));
            meta.setLore((List<String>) map.get("lore"));
            item.setItemMeta(meta);
        }
        return item;
    }
}
