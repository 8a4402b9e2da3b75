package org.bukkit.command;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public abstract class Command {
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
