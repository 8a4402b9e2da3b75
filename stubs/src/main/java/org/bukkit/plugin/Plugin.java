package org.bukkit.plugin;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public interface Plugin {
}
