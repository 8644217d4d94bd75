// Stand-in for the Bukkit API (not the real library): a player head's owner.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.OfflinePlayer;

/**
 * A concrete subclass here; in Bukkit, SkullMeta is an interface extending ItemMeta.
 */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(ownerId(), ((SkullMeta) o).ownerId());
    }

    private Object ownerId() {
        return owner == null ? null : owner.getUniqueId();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
