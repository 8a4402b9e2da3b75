package me.gartafen.tntfollow.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import standin.StandInServer.OnlinePlayer;

class TntStartTest {
    /**
     * JUnit makes a new instance for each test by default, so each test gets a fresh server, and
     * that server becomes the one Bukkit's static calls reach.
     */
    private final StandInServer server = new StandInServer();
    private OnlinePlayer steve;

    @BeforeEach
    void loadPlugin() throws Exception {
        server.load(getClass().getClassLoader());
        steve = server.join("Steve", 0.5, 64, 0.5);
    }

    @Test
    void playerIsCountedDownThenChasedAndCaught() {
        server.dispatch(steve, "/tntstart");
        steve.moveTo(5.5, 64, 3.5);
        List<String> expected = new ArrayList<>();
        for (int n = 10; n >= 1; n--) {
            // After 19 ticks nothing new may have been sent; the line for n must arrive on the
            // 20th tick, and when n is 1 the start line arrives in that same tick.
            server.tick(19);
            assertEquals(expected, steve.messages);
            server.tick(1);
            expected.add("Tnt Will Start In " + n);
            if (n == 1) {
                expected.add("Tnt Has Started!");
            }
            assertEquals(expected, steve.messages);
        }
        assertTntAt(0.5, 0.5);
        // From 0.5, 0.5 toward 5.5, 3.5, X and Z each step by one while they differ, reaching 3.5,
        // 3.5 diagonally, and after that only X moves.
        assertChase(1.5, 1.5, 2.5, 2.5, 3.5, 3.5, 4.5, 3.5, 5.5, 3.5);
    }

    @Test
    void consoleIsToldItIsForPlayersOnly() {
        server.dispatch(server.console, "/tntstart");
        server.tick(400);
        assertEquals(List.of("This can only be executed by a player"), server.console.messages);
        assertEquals(List.of(), server.entities);
    }

    @Test
    void chaseWalksTowardLowerXAndZ() {
        typeAndMoveTo(-2.5, -1.5);
        assertChase(-0.5, -0.5, -1.5, -1.5, -2.5, -1.5);
    }

    @Test
    void playerStandingInsideABlockIsCaught() {
        typeAndMoveTo(3.2, 0.2);
        // The last step lands on 3.5, 0.5, the centre of the block holding the player at 3.2, 0.2,
        // and that counts as a catch.
        assertChase(1.5, 0.5, 2.5, 0.5, 3.5, 0.5);
    }

    @Test
    void overlappingChasesEachCatchOnlyTheirOwnPlayer() {
        OnlinePlayer alex = server.join("Alex", 30.5, 64, 0.5);
        server.dispatch(steve, "/tntstart");
        // Steve's countdown runs 100 ticks ahead of Alex's, so both chases are under way at once.
        server.tick(100);
        server.dispatch(alex, "/tntstart");
        steve.moveTo(15.5, 64, 0.5);
        alex.moveTo(32.5, 64, 0.5);
        server.tick(400);
        assertEquals(List.of(0.0, 0.0), List.of(steve.health, alex.health));
        assertEquals(Set.of(List.of(15.5, 0.5), List.of(32.5, 0.5)), tntColumns());
        // With health restored and both players moved off, the next ticks show that finished
        // chases neither move nor hurt again.
        steve.health = alex.health = 20;
        steve.moveTo(17.5, 64, 0.5);
        alex.moveTo(34.5, 64, 0.5);
        server.tick(100);
        assertEquals(List.of(20.0, 20.0), List.of(steve.health, alex.health));
        assertEquals(Set.of(List.of(15.5, 0.5), List.of(32.5, 0.5)), tntColumns());
    }

    private Set<List<Double>> tntColumns() {
        return server.entities.stream()
                .map(tnt -> List.of(tnt.getLocation().getX(), tnt.getLocation().getZ()))
                .collect(Collectors.toSet());
    }

    /** The player waits, typing /tntstart at X 0.5, Z 0.5, then moves during the countdown. */
    private void typeAndMoveTo(double x, double z) {
        server.dispatch(steve, "/tntstart");
        server.tick(100);
        steve.moveTo(x, 64, z);
        server.tick(100);
        // The countdown ends at tick 200, and the TNT appears where the command was typed, not
        // where the player moved.
        assertTntAt(0.5, 0.5);
    }

    /** Checks each chase step's X and Z, that the last one catches the player, and that none follows. */
    private void assertChase(double... steps) {
        for (int i = 0; i < steps.length; i += 2) {
            assertEquals(20, steve.health);
            // The first step comes one tick after the countdown's last tick, and later steps come
            // every 10 ticks.
            server.tick(i == 0 ? 1 : 10);
            assertTntAt(steps[i], steps[i + 1]);
        }
        assertEquals(0, steve.health);
        server.tick(100);
        assertTntAt(steps[steps.length - 2], steps[steps.length - 1]);
    }

    private void assertTntAt(double x, double z) {
        assertEquals(1, server.entities.size());
        Location tnt = server.entities.get(0).getLocation();
        assertEquals(List.of(x, z), List.of(tnt.getX(), tnt.getZ()));
    }
}
