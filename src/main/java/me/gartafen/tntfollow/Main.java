/*
 * Stores the plugin in a static field that the command's scheduled tasks use, and binds the
 * tntstart command to its executor.
 */
package me.gartafen.tntfollow;

import me.gartafen.tntfollow.commands.tntstart;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public static Plugin plg;

    @Override
    public void onEnable() {
        plg = this;
        getCommand("tntstart").setExecutor(new tntstart());
    }
}
