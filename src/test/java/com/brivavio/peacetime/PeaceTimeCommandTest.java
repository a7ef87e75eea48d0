/*
 * Sends peacetime commands from the console and from a player and checks the replies and effects.
 * Set restarts the count, reset returns to the configured duration, and schedule enable runs
 * repeating peace and war phases. Input that is refused leaves the state untouched.
 */
package com.brivavio.peacetime;

import static com.brivavio.peacetime.StandInServer.assertShows;
import static com.brivavio.peacetime.StandInServer.config;
import static com.brivavio.peacetime.StandInServer.run;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PeaceTimeCommandTest {
    @TempDir
    Path folder;

    @Test
    void setWhilePeaceRemainsStartsTheNewDurationAfresh() throws Exception {
        // The 100 ticks run before the second set don't count: get shows the full 72000 ticks of 3
        // days.
        assertShows(run(folder, "peacetime set 2", "tick 100", "peacetime set 3", "peacetime get"),
                "\nPeace time set to: 2 days\n", "\nPeace time reset and set to: 3 days\n", "Peace time remaining: 3 days (72000 ticks)");
    }

    @Test
    void resetRestartsAtTheConfiguredDuration() throws Exception {
        config(folder, "peaceTimeDuration = 2");
        assertShows(run(folder, "peacetime set 5", "tick 100", "peacetime reset", "peacetime get"),
                "Peace time counter reset", "Peace time remaining: 2 days (48000 ticks)");
        // With no config the duration is 0, so reset ends peace at once and the war title appears.
        assertShows(run(folder.resolve("noDuration"), "join Alex", "peacetime set 5", "peacetime reset", "peacetime get"),
                "[Alex] title: §c§lSTART OF WAR TIME", "Peace time counter reset", "Peace time remaining: 0 days (0 ticks)");
    }

    @Test
    void scheduleRepeatsPeaceAndWarFromWhenItIsEnabled() throws Exception {
        // The cycle counts from enable, not from the 30000 ticks already run. At 47999 ticks in,
        // one tick of peace is left and the attack is cancelled. The next tick starts the 1-day
        // war, and 24000 ticks later peace returns with 48000 ticks (40:00).
        String out = run(folder, "join Alex", "join Steve", "tick 30000", "peacetime schedule enable 2 1", "peacetime get",
                "peacetime schedule status", "tick 47999", "attack Alex Steve", "tick 1", "peacetime schedule status", "attack Alex Steve",
                "tick 24000", "peacetime schedule status", "attack Alex Steve", "peacetime schedule disable", "peacetime schedule status");
        assertShows(out, "§aScheduling enabled: 2 days peace, 1 days war (repeating cycle)", "[Alex] boss bar: §aRemaining Peace Time: 40:00",
                "Peace time remaining: 2 days (48000 ticks)", "§aScheduling active: Peace phase - 2 days remaining, then 1 days of war",
                "Alex attacks Steve: cancelled", "[Steve] title: §c§lSTART OF WAR TIME",
                "§cScheduling active: War phase - 1 days remaining, then 2 days of peace", "Alex attacks Steve: landed",
                "[Alex] boss bar: §aRemaining Peace Time: 40:00", "Peace phase - 2 days remaining", "Alex attacks Steve: cancelled",
                "§cScheduling disabled", "§cScheduling is disabled");
    }

    @Test
    void refusedCommandsChangeNothing() throws Exception {
        // The player gets the unknown-command reply in chat instead of a set. The range errors
        // come from bounds of 0 to 10000 for set and at least 1 for schedule days. Get and status
        // then still show the state left by set 2.
        String out = run(folder, "join Alex", "peacetime set 2", "as Alex peacetime set 5", "peacetime set 10001", "peacetime set -1",
                "peacetime schedule enable 0 2", "peacetime get", "peacetime schedule status");
        assertShows(out, "[Alex] chat: Unknown or incomplete command: peacetime set 5", "Integer must not be more than 10000, found 10001",
                "Integer must not be less than 0, found -1", "Integer must not be less than 1, found 0",
                "Peace time remaining: 2 days (48000 ticks)", "Scheduling is disabled");
    }
}
