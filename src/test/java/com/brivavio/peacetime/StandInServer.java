package com.brivavio.peacetime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Runs the stand-in server as the README starts it: a child JVM on the test class path, in a folder, console lines on its standard input. */
final class StandInServer {
    private StandInServer() {
    }

    /** One run of the server, ended by stop; returns all that it printed. */
    static String run(Path folder, String... lines) throws IOException, InterruptedException {
        Files.createDirectories(folder);
        // Same JVM and class path; the folder is the working directory, so config/ and world/ are
        // written there.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(folder.toFile()).redirectErrorStream(true).start();
        try (Writer console = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8)) {
            // The server always gets stop, then end of input.
            console.write(String.join("\n", lines) + "\nstop\n");
        }
        // Errors are merged in, so stack traces show in failure messages.
        String output = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, server.waitFor(), output);
        return output;
    }

    /** Writes config/peacetime-common.toml before a start; keys left out take their defaults. */
    static void config(Path folder, String... lines) throws IOException {
        Files.createDirectories(folder.resolve("config"));
        // Replaces the whole file; a second call drops the keys of the first.
        Files.writeString(folder.resolve("config/peacetime-common.toml"), String.join("\n", lines) + "\n");
    }

    /** Asserts that the output shows each part, in this order. */
    static void assertShows(String output, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = output.indexOf(part, from);
            assertTrue(at >= 0, "missing, in order: " + part + "\n" + output);
            // Searches resume after the last match, so a part expected twice must be listed twice.
            from = at + part.length();
        }
    }
}
