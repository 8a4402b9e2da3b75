package org.bukkit.entity;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public enum EntityType {
    PRIMED_TNT
}
