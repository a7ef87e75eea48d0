/*
 * Most cases run the server and then run it again in the same folder, so the second start reads
 * what the first saved. The first case instead moves day time with time commands and reads the
 * count after each move.
 */
package com.brivavio.peacetime;

import static com.brivavio.peacetime.StandInServer.assertShows;
import static com.brivavio.peacetime.StandInServer.config;
import static com.brivavio.peacetime.StandInServer.run;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Day-time tracking, and the state saved with the world over a restart. */
class PeaceTimeManagerTest {
    @TempDir
    Path folder;

    @Test
    void dayTimeCountsForwardJumpsAndWrapsButNotStepsBack() throws Exception {
        // Day time starts at 0. Adding 100, 6000 and 20000 leaves 47900, 41900 and 21900. Set
        // 18000 from 26100 counts nothing. Set 1000 from 18000 counts 7000 (6000 to 24000, plus
        // 1000), leaving 14900. After set 5, going from 1000 to 70000 counts 69000 and leaves
        // 51000, then 1000 counts 3000 (to 72000, plus 1000) and leaves 48000.
        assertShows(run(folder, "peacetime set 2", "tick 100", "peacetime get", "time add 6000", "peacetime get", "time add 20000",
                "peacetime get", "time set 18000", "peacetime get", "time set 1000", "peacetime get",
                "peacetime set 5", "time set 70000", "peacetime get", "time set 1000", "peacetime get"),
                "(47900 ticks)", "(41900 ticks)", "(21900 ticks)", "(21900 ticks)", "(14900 ticks)", "(51000 ticks)", "(48000 ticks)");
    }

    @Test
    void restartRestoresTheCount() throws Exception {
        config(folder, "skipPeaceTime = false", "peaceTimeDuration = 2");
        assertShows(run(folder, "peacetime get", "tick 10000"), "Peace time remaining: 2 days (48000 ticks)");
        assertShows(run(folder, "peacetime get"), "Peace time restored from save", "Peace time remaining: 2 days (38000 ticks)");
        config(folder.resolve("long"), "skipPeaceTime = false", "peaceTimeDuration = 2");
        run(folder.resolve("long"), "tick 30000");
        // Using 30000 of 48000 ticks leaves 18000, shown as 1 days, so the days are rounded up.
        assertShows(run(folder.resolve("long"), "peacetime get"), "Peace time remaining: 1 days (18000 ticks)");
    }

    @Test
    void restartKeepsTheDurationSetByCommandAndTheSchedule() throws Exception {
        config(folder, "skipPeaceTime = false");
        run(folder, "peacetime set 5", "tick 1000");
        assertShows(run(folder, "peacetime get"), "Peace time remaining: 5 days (119000 ticks)");
        config(folder.resolve("schedule"), "skipPeaceTime = false");
        assertShows(run(folder.resolve("schedule"), "peacetime schedule enable 2 1", "tick 30000", "peacetime schedule status"),
                "Peace phase - 1 days remaining, then 1 days of war");
        assertShows(run(folder.resolve("schedule"), "peacetime schedule status"), "Peace phase - 1 days remaining, then 1 days of war");
    }
}
