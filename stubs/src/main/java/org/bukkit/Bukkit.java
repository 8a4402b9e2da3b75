package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) {
        // Bukkit throws when a server is already set; this stub just replaces it.
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.getPluginCommand(name);
    }
}
