/*
 * Sends /timer lines through the dispatcher that ConsoleHost fills from the mod's registration
 * callback, then checks the timer, the config and the lines the player was shown. Each line ends
 * in one tick. wait adds 20 ticks a second with a 50 ms sleep each, so 1.1 gives 22 ticks and
 * about 1.1 s, which reads as 1 s. shown() empties the kept lines, so each check sees only what
 * came after the previous call.
 */
package de.draravan.timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draravan.timer.client.gui.ModernTimerScreen;

import host.ConsoleHost;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The /timer commands, through the dispatcher the mod registers on. */
class TimerCommandTest extends GameTest {

    @Test
    void startTurnsTheActionBarOnAndWarnsWhenRunning() throws Exception {
        // The action bar is switched off first so the test can see start turn it back on.
        mod().getConfig().setShowInActionbar(false);
        run("/timer start");
        assertTrue(mod().getTimer().isRunning());
        assertTrue(mod().getConfig().isShowInActionbar());
        // A second start while running is expected only to warn, and shown() holds the lines from
        // both starts.
        run("/timer start");
        assertTrue(shown().contains("[chat] §e⚠ Timer is already running!"));
    }

    @Test
    void stopKeepsTheTimeAndWarnsWhenNotRunning() throws Exception {
        run("/timer stop");
        assertTrue(shown().contains("[chat] §e⚠ Timer is not running!"));
        // The timer ran 1.1 s before stop and must still read 1 after one more second, so stop is
        // expected to freeze the time.
        run("/timer start", "wait 1.1", "/timer stop", "wait 1");
        assertTrue(shown().contains("[actionbar] §c⏹ Timer stopped at 1s"));
        assertEquals(1, mod().getTimer().getCurrentTimeInSeconds());
    }

    @Test
    void pauseWarnsWhenPausedOrNotRunning() throws Exception {
        run("/timer pause");
        assertTrue(shown().contains("[chat] §e⚠ Timer is not running!"));
        // Start, then pause twice: the second pause finds the timer already paused.
        run("/timer start", "/timer pause", "/timer pause");
        assertTrue(shown().contains("[chat] §e⚠ Timer is already paused!"));
    }

    @Test
    void resumeGoesOnFromPauseAndWarnsWithoutATimer() throws Exception {
        // A fresh host has no saved timer for the current world, so resume is expected to find
        // nothing to go on from.
        run("/timer resume");
        assertTrue(shown().contains("[chat] §e⚠ No timer to resume in this world!"));
        run("/timer start", "/timer pause", "/timer resume");
        assertTrue(shown().contains("[actionbar] §a▶ Timer resumed!"));
        assertFalse(mod().getTimer().isPaused());
    }

    @Test
    void resetAndClearStopAtZero() throws Exception {
        // Both words run in turn on one host. Each must leave the timer stopped at 0 ms, and the
        // reset line must show at least once.
        for (String command : new String[] {"reset", "clear"}) {
            run("/timer start", "wait 1.1", "/timer " + command);
            assertEquals(0, mod().getTimer().getCurrentTimeInMillis());
            assertFalse(mod().getTimer().isRunning());
        }
        assertTrue(shown().contains("[actionbar] §6🔄 Timer reset to 0s"));
    }

    @Test
    void toggleStartsPausesAndResumes() throws Exception {
        // From stopped, the first toggle starts and the second pauses. The third resumes and is
        // shown with the started line.
        run("/timer toggle", "/timer toggle");
        assertTrue(shown().contains("§6⏱ Timer §e⏸ paused!"));
        run("/timer toggle");
        assertTrue(shown().contains("§6⏱ Timer §a▶ started!"));
        assertFalse(mod().getTimer().isPaused());
    }

    @Test
    void statusShowsStateTimeModeAndFeatures() throws Exception {
        run("/timer");
        // A bare /timer is expected to print the same status as /timer status. Stopped at 0, the
        // time reads 0s from formatTime.
        assertTrue(shown().contains("[chat] §f📊 Status: §c⏹ STOPPED\n[chat] §f⏰ Time: §60s"));
        // Plain config setters, with no screen involved, must show in the next status.
        mod().getConfig().setReverseMode(true);
        mod().getConfig().setForceBiome(true);
        mod().getConfig().setSpeedChallenge(true);
        run("/timer status");
        String status = shown();
        assertTrue(status.contains("[chat] §f⏪ Mode: §bCountdown"));
        assertTrue(status.contains("[chat] §f🎯 Active: §7🌍Biome ⚡Speed"));
    }

    @Test
    void guiOpensTheSettingsScreen() throws Exception {
        run("/timer gui");
        assertInstanceOf(ModernTimerScreen.class, game.client.field_1755);
    }

    @Test
    void setSetsTheTimeAndRejectsOtherFormats() throws Exception {
        // 00:10:00 parses to 600 s and shows as 10m 0s. 1:2 fails isValidTimeFormat and gives the
        // usage error instead.
        run("/timer start", "/timer set 00:10:00", "/timer status");
        assertTrue(shown().contains("[chat] §f⏰ Time: §610m 0s"));
        run("/timer set 1:2");
        assertTrue(shown().contains("[chat] §c✗ Invalid time format! Use HH:MM:SS (e.g., 01:30:00)"));
    }

    @Test
    void setWhilePausedInCountdownIsTheTimeLeftOnResume() throws Exception {
        // Time set while paused in countdown must stay at 5000 ms through the 0.5 s wait. After
        // resume and its one tick, it may have lost at most 200 ms.
        run("key F7", "click Countdown Mode", "esc", "/timer start", "/timer pause", "/timer set 00:00:05", "wait 0.5");
        assertEquals(5000, mod().getTimer().getCurrentTimeInMillis());
        run("/timer resume");
        long left = mod().getTimer().getCurrentTimeInMillis();
        assertTrue(left > 4800 && left <= 5000, "left " + left);
    }

    @Test
    void statsCountASessionEndedByReset() throws Exception {
        // The saved file has 100 s of play time and no sessions. The new host reads it, and the
        // expected average of 1s covers only this run's one session.
        Files.writeString(gameDir.resolve("config/draravan_timer.json"), "{\"timerData\": {\"totalPlayTime\": 100}}");
        game = new ConsoleHost(gameDir, null);
        run("/timer start", "wait 1.1", "/timer reset", "/timer stats");
        String stats = shown();
        assertTrue(stats.contains("[chat] §f🎮 Total Sessions: §a1\n[chat] §f🏆 Longest Session: §a1s"));
        assertTrue(stats.contains("[chat] §f📈 Average Session: §a1s"), "average over this run's sessions");
    }

    @Test
    void statsCountSpeedChallengesAndFinishedCountdowns() throws Exception {
        // A 1 s countdown with speed challenge runs 1.2 s (24 ticks) to zero before reset. Stats
        // must then count 1 s of play, one speed challenge and one finished countdown.
        run("key F7", "click Speed Challenge", "click Countdown Mode", "type Countdown 00:00:01", "esc",
                "/timer start", "wait 1.2", "/timer reset", "/timer stats");
        String stats = shown();
        assertTrue(stats.contains("[chat] §f📊 Total Play Time: §a1s"));
        assertTrue(stats.contains("[chat] §f⚡ Speed Challenges: §a1\n[chat] §f⏪ Countdowns Completed: §a1"));
    }

    @Test
    void helpListsEveryCommand() throws Exception {
        run("/timer help");
        String help = shown();
        // Each command is expected as a help line of §f /timer and the word, followed by a §7
        // description.
        for (String command : new String[] {"start", "stop", "pause", "resume", "reset", "clear", "toggle", "status", "stats", "gui", "help"}) {
            assertTrue(help.contains("§f/timer " + command + " §7"), command);
        }
    }
}
