package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public interface Server {
    BukkitScheduler getScheduler();

    PluginCommand getPluginCommand(String name);
}
