package org.bukkit;

/** Stand-in for the Bukkit server's API: only what this plugin and the stand-in server use. */
public class Location {
    private final double x;
    private final double y;
    private final double z;

    /**
     * The world is dropped here; Bukkit's Location keeps it.
     */
    public Location(World world, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }
}
