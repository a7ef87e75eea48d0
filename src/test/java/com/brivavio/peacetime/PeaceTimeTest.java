package com.brivavio.peacetime;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PeaceTimeTest {
    @TempDir
    Path folder;

    @Test
    void startsTheModAndAnswersPeacetimeGet() throws Exception {
        String out = StandInServer.run(folder, "join Alex", "join Steve", "peacetime set 2", "tick 20", "peacetime get");
        assertTrue(out.contains("PeaceTime config loaded: duration=0 days"), out);
        assertTrue(out.contains("\nPeace time set to: 2 days\n"), out);
        assertTrue(out.contains("[Steve] boss bar: §aRemaining Peace Time: 39:59 (GREEN, progress 0.9995833)"), out);
        assertTrue(out.contains("\nPeace time remaining: 2 days (47980 ticks)\n"), out);
        assertTrue(Files.exists(folder.resolve("config/peacetime-common.toml")) && Files.exists(folder.resolve("world/level.dat")));
    }
}
