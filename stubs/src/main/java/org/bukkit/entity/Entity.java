// Stand-in for the Bukkit API (no registry serves it): anything that lives in a world.
package org.bukkit.entity;

public abstract class Entity {
}
