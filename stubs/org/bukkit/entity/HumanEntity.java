// Stand-in for the Bukkit API (not the real library).
package org.bukkit.entity;

public interface HumanEntity extends Entity {
}
