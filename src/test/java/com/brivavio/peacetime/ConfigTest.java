/*
 * Checks that a first start writes the config file with 24 key lines, their comments and defaults,
 * and that values edited before the next start show in the load log.
 */
package com.brivavio.peacetime;

import static com.brivavio.peacetime.StandInServer.assertShows;
import static com.brivavio.peacetime.StandInServer.config;
import static com.brivavio.peacetime.StandInServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path folder;

    @Test
    void firstStartWritesEveryKeyAndEditedValuesTakeEffect() throws Exception {
        run(folder);
        String file = Files.readString(folder.resolve("config/peacetime-common.toml"));
        assertEquals(24, file.lines().filter(line -> line.matches("\\w+ = .+")).count(), file);
        assertShows(file, "# Duration of peace time in Minecraft days", "peaceTimeDuration = 0", "scheduleWarDays = 5");
        // Threshold 0 and PURPLE are written, yet the log below must show thresholdDays=3 and
        // color=GREEN, while duration and mode take the edited values.
        config(folder, "peaceTimeDuration = 3", "bossBarShowMode = \"ALWAYS\"", "bossBarThresholdDays = 0", "bossBarColor = \"PURPLE\"");
        assertShows(run(folder), "PeaceTime config loaded: duration=3 days", "BossBar config: mode=ALWAYS, thresholdDays=3, color=GREEN");
    }
}
