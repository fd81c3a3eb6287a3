/*
 * Shared test driver. Each instance wipes the plugins folder and routes all server output into one
 * byte buffer, so a test can type console lines and read back just what they printed. The static
 * helpers read files under the plugin data folder and assert that output contains or lacks text.
 */
package org.jalrerex.chatguard;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import standin.StandInServer;

/** Starts the stand-in server on an empty plugins/ folder and types lines into it, as a user does. */
final class StandIn {

    static final Path DATA = Path.of("plugins", "ChatGuardX");

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    final StandInServer server;

    StandIn() throws Exception {
        if (Files.exists(Path.of("plugins")))
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Reverse order deletes each file before its folder, since a folder must be empty
                // to be deleted, and delete's result is not checked.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        server = new StandInServer(new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** Types the lines and returns what they printed. */
    String run(String... lines) {
        // Clearing first makes each call return only its own lines' output.
        output.reset();
        for (String line : lines)
            server.line(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Edits plugins/ChatGuardX/config.yml and reloads it with /chatguardxreload. */
    void config(String from, String to) throws IOException {
        String text = read("config.yml");
        // Fails when the config no longer contains the snippet, since the replacement would
        // otherwise change nothing.
        assertTrue(text.contains(from), from);
        Files.writeString(DATA.resolve("config.yml"), text.replace(from, to));
        has(run("chatguardxreload"), "[console] ChatGuardX config reloaded.");
    }

    static String read(String path) throws IOException {
        return Files.readString(DATA.resolve(path));
    }

    /** The files in plugins/ChatGuardX/backups. */
    static List<Path> backups() throws IOException {
        try (Stream<Path> files = Files.list(DATA.resolve("backups"))) {
            return files.toList();
        }
    }

    static void has(String output, String... expected) {
        for (String text : expected)
            assertTrue(output.contains(text), "no \"" + text + "\" in:\n" + output);
    }

    static void lacks(String output, String text) {
        assertTrue(!output.contains(text), "\"" + text + "\" in:\n" + output);
    }
}
