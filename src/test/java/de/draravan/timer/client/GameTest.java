package de.draravan.timer.client;

import host.ConsoleHost;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod in the console host, with its config in a temp folder; lines the player is shown
 * are kept for the test.
 */
abstract class GameTest {
    @TempDir
    Path gameDir;
    ConsoleHost game;

    @BeforeEach
    void start() throws Exception {
        game = new ConsoleHost(gameDir, null);
        game.player.shown.clear();
    }

    void run(String... lines) throws Exception {
        for (String line : lines) {
            game.run(line);
        }
    }

    /** What the player was shown since the last call, one line each. */
    String shown() {
        String text = String.join("\n", game.player.shown);
        game.player.shown.clear();
        return text;
    }

    TimerClient mod() {
        return TimerClient.getInstance();
    }
}
