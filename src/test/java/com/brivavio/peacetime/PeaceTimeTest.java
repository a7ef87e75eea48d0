/*
 * Each case starts a fresh server with optional config lines, feeds console lines such as join,
 * tick and attack, and checks the printed output in order. Some cases start again in the same
 * folder to see what a start does to saved state.
 */
package com.brivavio.peacetime;

import static com.brivavio.peacetime.StandInServer.assertShows;
import static com.brivavio.peacetime.StandInServer.config;
import static com.brivavio.peacetime.StandInServer.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's start, its PvP block and the settings that PeaceTime reads. */
class PeaceTimeTest {
    @TempDir
    Path folder;

    @Test
    void startsTheModAndAnswersPeacetimeGetInDaysRoundedUp() throws Exception {
        String out = run(folder, "join Alex", "join Steve", "peacetime set 2", "tick 20", "peacetime get");
        // 20 ticks of a 2-day set leave 47980. The bar shows 39:59 (2399 seconds) with progress
        // 47980 / 48000 = 0.9995833, and get rounds 47980 ticks up to 2 days.
        assertShows(out, "PeaceTime config loaded: duration=0 days", "\nPeace time set to: 2 days\n",
                "[Steve] boss bar: §aRemaining Peace Time: 39:59 (GREEN, progress 0.9995833)", "\nPeace time remaining: 2 days (47980 ticks)\n");
        assertTrue(Files.exists(folder.resolve("config/peacetime-common.toml")) && Files.exists(folder.resolve("world/level.dat")));
        assertFalse(out.contains("PeaceTime Debug"), out);
    }

    @Test
    void pvpIsCancelledDuringPeaceTimeOnly() throws Exception {
        assertShows(run(folder, "join Alex", "join Steve", "peacetime set 1", "attack Alex Steve", "tick 24000", "attack Alex Steve"),
                "Alex attacks Steve: cancelled", "title:", "Alex attacks Steve: landed");
        config(folder.resolve("friendlyFire"), "disableFriendlyFire = false");
        // With disableFriendlyFire off, the attack lands even while peace time runs.
        assertShows(run(folder.resolve("friendlyFire"), "join Alex", "join Steve", "peacetime set 1", "attack Alex Steve"),
                "Peace time set to: 1 days", "Alex attacks Steve: landed");
    }

    @Test
    void disabledPeaceTimeShowsNothingAndBlocksNothingButCommandsAnswer() throws Exception {
        config(folder, "enablePeaceTime = false");
        String out = run(folder, "join Alex", "join Steve", "peacetime set 2", "attack Alex Steve", "tick 48000", "peacetime get");
        // Peace still counts down to 0 here, yet the attack lands and nothing is shown to players.
        assertShows(out, "Peace time set to: 2 days", "Alex attacks Steve: landed", "Peace time remaining: 0 days (0 ticks)");
        assertFalse(out.contains("boss bar") || out.contains("chat:") || out.contains("title:"), out);
    }

    @Test
    void configuredScheduleStartsOnTheFirstStartAndKeepsRunningAfter() throws Exception {
        config(folder, "enableScheduling = true", "schedulePeaceDays = 2", "scheduleWarDays = 1", "skipPeaceTime = false");
        assertShows(run(folder, "peacetime schedule status", "tick 30000"), "Peace phase - 2 days remaining, then 1 days of war");
        // The second start finds the schedule saved and running, so the configured one isn't
        // started again: 30000 ticks in, 18000 remain, shown as 1 day.
        assertShows(run(folder, "peacetime schedule status"), "Peace phase - 1 days remaining, then 1 days of war");
    }

    @Test
    void startSkipsOrResetsPeaceTimeAsConfigured() throws Exception {
        config(folder, "skipPeaceTime = false", "peaceTimeDuration = 2");
        run(folder, "tick 10000");
        config(folder, "resetOnServerStart = true", "skipPeaceTime = false", "peaceTimeDuration = 2");
        // resetOnServerStart brings the count back to the full 48000 after 10000 ticks had been
        // used.
        assertShows(run(folder, "peacetime get"), "Peace time remaining: 2 days (48000 ticks)");
        config(folder, "peaceTimeDuration = 2");
        // With skipPeaceTime left at its default, the start skips peace and reports war at once.
        assertShows(run(folder, "peacetime get"), "Peace time skipped - starting in war time!", "Peace time remaining: 0 days (0 ticks)");
    }

    @Test
    void debugLoggingLogsEachTwentiethTick() throws Exception {
        config(folder, "enableDebugLogging = true", "skipPeaceTime = false", "peaceTimeDuration = 1");
        assertShows(run(folder, "tick 40"), "PeaceTime Debug - DayTime: 20,", "PeaceTime Debug - DayTime: 40,");
    }
}
