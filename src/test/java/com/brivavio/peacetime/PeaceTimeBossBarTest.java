/*
 * Checks what players see as ticks pass: the boss bar under each show mode, the peace and war chat
 * reminders and the war title, each also with its switch off. Times in the bar are real time at 20
 * ticks a second.
 */
package com.brivavio.peacetime;

import static com.brivavio.peacetime.StandInServer.assertShows;
import static com.brivavio.peacetime.StandInServer.config;
import static com.brivavio.peacetime.StandInServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PeaceTimeBossBarTest {
    @TempDir
    Path folder;

    @Test
    void thresholdBarShowsFromThresholdDaysLeftUntilWar() throws Exception {
        // Set 5 gives 120000 ticks, and after 48000 ticks 72000 remain (3 days). The bar shows
        // that as 1 hour (72000 / 20 = 3600 seconds) with progress 72000 / 120000 = 0.6.
        String out = run(folder, "join Alex", "join Steve", "peacetime set 5", "tick 48000", "tick 72000");
        String bar = "[Steve] boss bar: §aRemaining Peace Time: 1 hour (GREEN, progress 0.6)";
        assertShows(out, "[Alex] boss bar: §aRemaining Peace Time: 1 hour (GREEN, progress 0.6)", bar, "[Steve] title:");
        // The first boss bar line must be this one, so no bar was shown at 5 days left.
        assertEquals(out.indexOf("boss bar"), out.indexOf("boss bar: §aRemaining Peace Time: 1 hour"), out);
        assertFalse(out.substring(out.indexOf("title:")).contains("boss bar"), out);
    }

    @Test
    void alwaysShowsTheBarInItsColourAndDisabledNever() throws Exception {
        config(folder, "bossBarShowMode = \"ALWAYS\"", "bossBarColor = \"RED\"");
        // 100 days (120000 seconds) shows as 1 day and 10 days (12000 seconds) as 3 hours, so the
        // largest whole unit is shown. §c is the red code, where the default bar uses §a for
        // green.
        assertShows(run(folder, "join Alex", "peacetime set 100", "peacetime set 10"),
                "[Alex] boss bar: §cRemaining Peace Time: 1 day (RED, progress 1.0)", "[Alex] boss bar: §cRemaining Peace Time: 3 hours (RED");
        config(folder.resolve("disabled"), "bossBarShowMode = \"DISABLED\"");
        assertFalse(run(folder.resolve("disabled"), "join Alex", "peacetime set 1").contains("boss bar"));
    }

    @Test
    void peaceRemindersComeEachIntervalUnlessDisabled() throws Exception {
        String out = run(folder, "join Alex", "peacetime set 2", "tick 6000");
        assertShows(out, "[Alex] chat: §aReminder: §7Peace time is active. §aPvP is DISABLED§7. Time remaining: §a35:00");
        // Exactly one reminder comes within the first 6000 ticks; at that point 42000 ticks
        // remain, shown as 35:00.
        assertEquals(1, out.split("Reminder").length - 1, out);
        config(folder.resolve("off"), "enablePeaceTimeReminders = false");
        assertFalse(run(folder.resolve("off"), "join Alex", "peacetime set 2", "tick 6000").contains("Reminder"));
    }

    @Test
    void warTimeStartsWithOneTitleThenReminders() throws Exception {
        String out = run(folder, "join Alex", "join Steve", "peacetime set 1", "tick 24000", "tick 1200");
        assertShows(out, "[Alex] title: §c§lSTART OF WAR TIME", "[Alex] subtitle: §7PvP is now enabled!", "[Alex] title times: 10/70/20",
                "[Steve] title: §c§lSTART OF WAR TIME", "[Steve] title times: 10/70/20",
                "[Alex] chat: §c⚠ Reminder: §7The server is currently in §cWar Time§7. PvP is enabled!");
        // Two titles for two players, so the title goes out once at the switch to war and not
        // again on the 1200 ticks after it.
        assertEquals(2, out.split("] title:").length - 1, out);
        config(folder.resolve("off"), "showWarTimeTitle = false", "enableWarTimeReminders = false");
        String off = run(folder.resolve("off"), "join Alex", "peacetime set 1", "tick 25200");
        assertFalse(off.contains("title") || off.contains("War Time§7"), off);
    }
}
