package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public interface Player extends Entity, CommandSender {
    void setHealth(double health);
}
