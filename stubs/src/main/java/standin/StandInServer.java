/*
 * Runs one plugin against an in-memory world whose clock moves only when tick is called, unlike a
 * real server, which ticks by itself, so callers decide exactly when scheduled tasks run.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, not a Minecraft server: it loads a plugin from its plugin.yml and
 * gives it one world, players, a console, its commands and a clock of 20 ticks a second.
 */
public class StandInServer implements Server, World, BukkitScheduler {
    public final List<Entity> entities = new ArrayList<>();
    public final Console console = new Console();
    private final Map<String, OnlinePlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long now;
    private int lastTaskId;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    /** Starts with the plugin jar named first and reads console lines until the input ends. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        URL jar = Path.of(args[0]).toUri().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            int colon = line.indexOf(": ");
            if (words.length == 5 && (words[0].equals("join") || words[0].equals("move"))) {
                double x = Double.parseDouble(words[2]);
                double y = Double.parseDouble(words[3]);
                double z = Double.parseDouble(words[4]);
                if (words[0].equals("join")) {
                    server.join(words[1], x, y, z);
                } else {
                    server.players.get(words[1]).moveTo(x, y, z);
                }
            } else if (words.length == 2 && words[0].equals("tick")) {
                server.tick(Integer.parseInt(words[1]));
            } else if (colon > 0) {
                server.dispatch(server.players.get(line.substring(0, colon)), line.substring(colon + 2));
            } else if (!line.isBlank()) {
                server.dispatch(server.console, line);
            }
        }
    }

    /** Loads and enables the plugin whose plugin.yml the loader holds, as from a jar in plugins/. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String main = (String) description.get("main");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, new PluginCommand());
        }
        plugin.onEnable();
        System.out.println("Enabled " + description.get("name") + " " + description.get("version"));
    }

    public OnlinePlayer join(String name, double x, double y, double z) {
        OnlinePlayer player = new OnlinePlayer(name, x, y, z);
        players.put(name, player);
        return player;
    }

    /** Runs a typed command line, with or without its slash, as the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            // The executor's result is discarded here, whereas Bukkit sends the command's usage
            // message when it returns false.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Runs the clock on: each tick runs the tasks due then, in the order they were scheduled. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            now++;
            for (int id : new ArrayList<>(tasks.keySet())) {
                Task task = tasks.get(id);
                if (task == null || task.due > now) {
                    continue;
                }
                task.run.run();
                if (task.period > 0 && tasks.containsKey(id)) {
                    task.due += task.period;
                } else {
                    tasks.remove(id);
                }
            }
        }
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // The type is only printed, and the entity stays put; in Bukkit, primed TNT falls and
        // explodes when its fuse runs out.
        Spawned entity = new Spawned(location.getX(), location.getY(), location.getZ());
        entities.add(entity);
        System.out.println("spawned " + type + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
        return entity;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    /** A period of 0 runs the task once; a task never runs in the tick that scheduled it. */
    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(++lastTaskId, new Task(task, now + Math.max(delay, 1), period));
        return lastTaskId;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    private static final class Task {
        final Runnable run;
        final long period;
        long due;

        Task(Runnable run, long due, long period) {
            this.run = run;
            this.due = due;
            this.period = period;
        }
    }

    /** An entity in the world; it stays where it is put until it is moved or removed. */
    public class Spawned implements Entity {
        private double x;
        private double y;
        private double z;

        Spawned(double x, double y, double z) {
            moveTo(x, y, z);
        }

        public void moveTo(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Location getLocation() {
            return new Location(StandInServer.this, x, y, z);
        }

        @Override
        public World getWorld() {
            return StandInServer.this;
        }

        @Override
        public void remove() {
            entities.remove(this);
        }
    }

    public class OnlinePlayer extends Spawned implements Player {
        private final String name;
        public final List<String> messages = new ArrayList<>();
        public double health = 20;

        OnlinePlayer(String name, double x, double y, double z) {
            super(x, y, z);
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            System.out.println("[to " + name + "] " + message);
        }

        @Override
        public void setHealth(double health) {
            // Any value is stored here, whereas Bukkit throws IllegalArgumentException for health
            // below 0 or above the maximum.
            this.health = health;
            if (health <= 0) {
                System.out.println(name + " died");
            }
        }
    }

    public static class Console implements CommandSender {
        public final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            System.out.println("[to CONSOLE] " + message);
        }
    }
}
