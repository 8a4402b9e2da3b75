/*
 * Runs a ten-second countdown for the player who issued the command, then spawns primed TNT where
 * they stood and makes it chase them until it reaches their block, which kills them. The countdown
 * is a chain of one-shot tasks: each one sends a message and schedules the next 20 ticks later, so
 * the steps run in order on the server's main thread. The last link spawns the TNT and starts a
 * repeating task. Every 10 ticks that task steps the TNT one block toward the player on X and on Z
 * by removing it and spawning a replacement. The player, their world and their starting location
 * are captured once, when the command runs, and every nested task shares them.
 */
package me.gartafen.tntfollow.commands;

import me.gartafen.tntfollow.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Keeps no fields of its own. Each run's state lives in the captured locals and in its own
 * anonymous tasks, so several runs can go at once without touching each other's TNT.
 */
public class tntstart implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only a player has a world, a location and health for the chase to use; any other sender,
        // such as the console, gets the message in the else branch.
        if(sender instanceof Player) {
            Player p = (Player) sender;
            // Captured now, before any delay, so the TNT later spawns at this location and in this
            // world even if the player moves or changes world during the countdown.
            World w = p.getWorld();
            Location loc = p.getLocation();
            // Main.plg is set in onEnable, so it is ready before any command can run. This first
            // task fires 20 ticks after the command, and each link adds another 20. As a result
            // "10" appears at tick 20, "2" at tick 180 and the start at tick 200, which is ten
            // seconds at the normal rate of 20 ticks per second.
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                @Override

                public void run() {
                    p.sendMessage("Tnt Will Start In 10");
                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                        @Override
                        public void run() {
                            p.sendMessage("Tnt Will Start In 9");
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                                @Override
                                public void run() {
                                    p.sendMessage("Tnt Will Start In 8");
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                                        @Override
                                        public void run() {
                                            p.sendMessage("Tnt Will Start In 7");
                                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                                                @Override
                                                public void run() {
                                                    // Each link only sends its line and queues the next
                                                    // one; nothing about the player is checked between
                                                    // links.
                                                    p.sendMessage("Tnt Will Start In 6");
                                                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                                                        @Override
                                                        public void run() {
                                                            p.sendMessage("Tnt Will Start In 5");
                                                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                                                                @Override
                                                                public void run() {
                                                                    p.sendMessage("Tnt Will Start In 4");
                                                                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                                                                        @Override
                                                                        public void run() {
                                                                            p.sendMessage("Tnt Will Start In 3");
                                                                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                                                                                @Override
                                                                                public void run() {
                                                                                    p.sendMessage("Tnt Will Start In 2");
                                                                                    // Unlike the earlier links, this one holds fields.
                                                                                    // The repeating task created inside it must reassign
                                                                                    // the TNT reference and read its own task id, and a
                                                                                    // captured local could not allow that, because
                                                                                    // anonymous classes may capture only effectively
                                                                                    // final locals.
                                                                                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plg, new Runnable() { // delaying by 1 second
                                                                                        /**
                                                                                         * Id of this run's repeating chase task. Each run of the
                                                                                         * command has its own, so a chase cancels only itself.
                                                                                         */
                                                                                        Integer task;
                                                                                        /**
                                                                                         * The TNT currently chasing. It is replaced on every step,
                                                                                         * and each run of the command moves its own.
                                                                                         */
                                                                                        Entity e;
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // Both lines go out in the same tick, right before
                                                                                            // the TNT appears at the captured location.
                                                                                            p.sendMessage("Tnt Will Start In 1");
                                                                                            p.sendMessage("Tnt Has Started!");
                                                                                            e = w.spawnEntity(loc, EntityType.PRIMED_TNT); // spawns Tnt
                                                                                            // The id is stored so the chase can cancel itself on
                                                                                            // a catch. The scheduler runs the first pass on a
                                                                                            // later tick, not within this call, so task is
                                                                                            // already set when it is read. Delay 0 and period 10
                                                                                            // mean one step every half second.
                                                                                            task = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.plg, new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    // The position before the X step; both X branches
                                                                                                    // build on it.
                                                                                                    Location loca = e.getLocation();
                                                                                                    // Block coordinates are compared, so the TNT moves
                                                                                                    // on X only while it is in a different block column
                                                                                                    // from the player on that axis. Once the columns are
                                                                                                    // equal, neither branch runs and X stays put.
                                                                                                    if (e.getLocation().getBlockX() > p.getLocation().getBlockX()){
                                                                                                        Double newx = loca.getX() - 1;
                                                                                                        // The old TNT is removed before its replacement
                                                                                                        // spawns, so each run has only one TNT at a time and
                                                                                                        // the removed one never explodes; each new one
                                                                                                        // starts a fresh fuse.
                                                                                                        e.remove();
                                                                                                        // X moves one block toward the player and Z is kept.
                                                                                                        // Y is copied from the player, so the TNT matches
                                                                                                        // the player's height at once instead of stepping
                                                                                                        // toward it. Example: TNT at x 5.5 with the player
                                                                                                        // on block 2 respawns at x 4.5.
                                                                                                        e = w.spawnEntity(new Location(p.getWorld(), newx, p.getLocation().getY(), loca.getZ()), EntityType.PRIMED_TNT);
                                                                                                    } else { if (p.getLocation().getBlockX() > e.getLocation().getBlockX()){
                                                                                                        Double newx = loca.getX() + 1;
                                                                                                        e.remove();
                                                                                                        e = w.spawnEntity(new Location(p.getWorld(), newx, p.getLocation().getY(), loca.getZ()), EntityType.PRIMED_TNT);
                                                                                                    }
                                                                                                    }
                                                                                                    // Re-read from the replacement entity so the Z step
                                                                                                    // keeps the new X; using loca here would put the TNT
                                                                                                    // back on its old X.
                                                                                                    Location loca2 = e.getLocation();
                                                                                                    // Block coordinates are compared, as in the catch
                                                                                                    // check, so the TNT stops on the player's block on
                                                                                                    // each axis instead of overshooting it.
                                                                                                    if (e.getLocation().getBlockZ() > p.getLocation().getBlockZ()){
                                                                                                        Double newz = loca2.getZ() - 1;
                                                                                                        e.remove();
                                                                                                        e = w.spawnEntity(new Location(p.getWorld(), loca2.getX(), p.getLocation().getY(), newz), EntityType.PRIMED_TNT);
                                                                                                    } else { if (p.getLocation().getBlockZ() > e.getLocation().getBlockZ()){
                                                                                                        // Same rule as X: Z changes by one while the
                                                                                                        // fraction is kept, so z -0.5 (block -1) with the
                                                                                                        // player on block 1 becomes 0.5 (block 0).
                                                                                                        Double newz = loca2.getZ() + 1;
                                                                                                        e.remove();
                                                                                                        e = w.spawnEntity(new Location(p.getWorld(), loca2.getX(), p.getLocation().getY(), newz), EntityType.PRIMED_TNT);
                                                                                                    }
                                                                                                    }
                                                                                                    // Checked after both steps in the same pass.
                                                                                                    // Example: TNT on block (5,0) and a player standing
                                                                                                    // still on block (2,3). The passes give (4,1), then
                                                                                                    // (3,2), then (2,3), so the third pass, at tick 20
                                                                                                    // of the chase, is a catch. A player who keeps
                                                                                                    // moving at least one block per half second on an
                                                                                                    // axis holds the gap on that axis.
                                                                                                    if (p.getLocation().getBlockX() == e.getLocation().getBlockX() && p.getLocation().getBlockZ() == e.getLocation().getBlockZ()){
                                                                                                        // Setting health to 0 kills the player. The last TNT
                                                                                                        // spawned is not removed here and stays in the
                                                                                                        // world.
                                                                                                        p.setHealth(0);
                                                                                                        // Stops the chase for this run only. Without it, the
                                                                                                        // next pass would find the same block match and set
                                                                                                        // health to 0 again.
                                                                                                        Bukkit.getScheduler().cancelTask(task);
                                                                                                    }

                                                                                                }
                                                                                            }, 0, 10); // making task repeat for detecting player
                                                                                        }
                                                                                    }, 20); // delaying by 1 second
                                                                                }
                                                                            }, 20); // delaying by 1 second
                                                                        }
                                                                    }, 20); // delaying by 1 second
                                                                }
                                                            }, 20); // delaying by 1 second
                                                        }
                                                    }, 20); // delaying by 1 second
                                                }
                                            }, 20); // delaying by 1 second
                                        }
                                    }, 20); // delaying by 1 second
                                }
                            }, 20); // delaying by 1 second
                        }
                    }, 20); // delaying by 1 second
                }
            }, 20); // delaying by 1 second
        } else {
            // Nothing is scheduled for a non-player sender.
            sender.sendMessage("This can only be executed by a player");
        }
        // Returning true in the non-player case too keeps Bukkit from printing the command's usage
        // text on top of the message above.
        return true; // true is success, false is not success
    }
}
