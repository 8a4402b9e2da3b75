package org.bukkit.command;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
