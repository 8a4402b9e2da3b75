package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public interface World {
    Entity spawnEntity(Location location, EntityType type);
}
