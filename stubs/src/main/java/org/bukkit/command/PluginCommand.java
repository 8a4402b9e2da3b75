package org.bukkit.command;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // An unset executor throws here; Bukkit falls back to the owning plugin.
        return executor.onCommand(sender, this, label, args);
    }
}
