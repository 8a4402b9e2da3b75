package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public interface Entity {
    Location getLocation();

    World getWorld();

    void remove();
}
