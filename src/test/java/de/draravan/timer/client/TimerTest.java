/*
 * Checks the timer end to end through ConsoleHost: the config read at start, the F7 key, the
 * action bar text, one timer per world or server, the speed effect, the countdown and the sounds.
 * Host lines move the player, set the biome and join or leave worlds and servers, and each line
 * ends in one tick. Sounds and messages show up in shown() as [sound] and [chat] lines, and sounds
 * are matched by the field name the host prints.
 */
package de.draravan.timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import de.draravan.timer.client.gui.ModernTimerScreen;
import de.draravan.timer.client.gui.TimerScreen;
import de.draravan.timer.client.timer.Timer;

import host.ConsoleHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1294;
import org.junit.jupiter.api.Test;

/** Start, HUD, world timers, speed challenge, countdown and sounds. */
class TimerTest extends GameTest {

    @Test
    void startReplacesUnreadableConfigAndReadsSavedWorldTimers() throws Exception {
        Path config = gameDir.resolve("config");
        // The broken main config is expected to be rewritten with defaults, reverseTimeSeconds
        // 3600 among them, while the worlds file is still read.
        Files.writeString(config.resolve("draravan_timer.json"), "{ not json");
        Files.writeString(config.resolve("draravan_timer_worlds.json"),
                "{\"default\": {\"worldId\": \"default\", \"lastSavedTime\": 5000}}");
        game = new ConsoleHost(gameDir, null);

        assertEquals(3600, JsonParser.parseString(Files.readString(config.resolve("draravan_timer.json")))
                .getAsJsonObject().get("reverseTimeSeconds").getAsLong());
        run("/timer status");
        assertTrue(shown().contains("Time: §65s"));
        run("/timer start", "/timer status");
        assertTrue(shown().contains("Time: §65s"), "start goes on from the saved time");
    }

    @Test
    void f7OpensSettingsOnlyWithoutAnOpenScreen() throws Exception {
        run("key F7");
        assertInstanceOf(ModernTimerScreen.class, game.client.field_1755);

        // With some screen already open, F7 must leave that same object in place.
        TimerScreen other = new TimerScreen(mod().getTimer(), mod().getConfig());
        game.client.method_1507(other);
        run("key F7");
        assertSame(other, game.client.field_1755);
    }

    @Test
    void actionBarShowsTimeStateYLevelAndBiome() throws Exception {
        // move sets only the Y, from its second number: 70.5 becomes block Y 70. biome sets the id
        // that formatBiomeName turns into Dark Forest.
        run("join world Speedrun", "move 10 70.5 -3", "biome minecraft:dark_forest",
                "key F7", "click Show Y-Level", "click Show Biome", "esc");
        assertEquals("§6§l0s §8§l[STOPPED] §7| §8[§6Y§8] §670 §7| §8[§6B§8] §6Dark Forest", game.player.actionbar);

        run("/timer start", "/timer pause");
        assertTrue(game.player.actionbar.startsWith("§6§l0s §c§l[PAUSED] §7|"));

        // Once Show in Actionbar is off, 22 more ticks must not change the last text shown.
        run("/timer resume", "key F7", "click Display", "click Show in Actionbar", "esc");
        String frozen = game.player.actionbar;
        run("wait 1.1");
        assertEquals(frozen, game.player.actionbar);
    }

    @Test
    void eachWorldAndServerKeepsItsOwnTimer() throws Exception {
        Timer timer = mod().getTimer();
        // 1.1 s on A keeps 1 s. The server id is mp_ plus the address with its dots and colon
        // turned into underscores, and it starts at 0.
        run("join world A", "/timer start", "wait 1.1", "join server play.example.net:25565");
        assertEquals("mp_play_example_net_25565", mod().getConfig().getCurrentWorldId());
        assertEquals(0, timer.getCurrentTimeInSeconds());

        // Back on A, the saved 1 s returns stopped. Resume goes on from it, and one more second
        // gives 2.
        run("join world A");
        assertEquals(1, timer.getCurrentTimeInSeconds());
        assertFalse(timer.isRunning());
        run("/timer resume", "wait 1");
        assertTrue(shown().contains("Timer resumed from saved state!"));
        assertEquals(2, timer.getCurrentTimeInSeconds());
    }

    @Test
    void worldTimerSavedWhilePausedResumes() throws Exception {
        // A, paused when left, is expected to come back paused and then resume from its 1 s.
        run("join world A", "/timer start", "wait 1.1", "/timer pause", "join world B", "join world A", "/timer status");
        assertTrue(shown().contains("Status: §e⏸ PAUSED"));
        run("/timer resume", "wait 1");
        assertEquals(2, mod().getTimer().getCurrentTimeInSeconds());
    }

    @Test
    void speedChallengeGivesSpeedTwoWhileRunning() throws Exception {
        run("key F7", "click Speed Challenge", "esc");
        run("/timer start");
        // Speed II is amplifier 1, since effect amplifiers count from 0.
        assertEquals(1, game.player.effects.get(class_1294.field_5904).amplifier);
        assertTrue(game.player.actionbar.endsWith("§b§l[SPEED]"));
    }

    @Test
    void savedCountdownAndSpeedChallengeApplyAfterRestart() throws Exception {
        // The new host reads the countdown and speed challenge from the saved config. 600 s less
        // 1.1 s leaves 598.9, which reads as 598 whole seconds.
        run("key F7", "click Speed Challenge", "click Countdown Mode", "type Countdown 00:10:00", "esc");
        game = new ConsoleHost(gameDir, null);
        run("/timer start", "wait 1.1");
        assertEquals(598, mod().getTimer().getCurrentTimeInSeconds());
        assertEquals(1, game.player.effects.get(class_1294.field_5904).amplifier);

        // A world's saved countdown goes on from its time left, saved paused or running
        run("join world A", "/timer start", "wait 1.1", "/timer pause", "join world B", "join world A", "/timer resume");
        assertEquals(598, mod().getTimer().getCurrentTimeInSeconds());
        // This time A is left running rather than paused, and it must still come back at 598, so
        // time away is not counted.
        run("join world B", "join world A", "/timer resume");
        assertEquals(598, mod().getTimer().getCurrentTimeInSeconds());
    }

    @Test
    void countdownWarnsInTheLastTenSecondsAndFinishesAtZero() throws Exception {
        run("key F7", "click Countdown Mode", "type Countdown 00:00:10", "esc", "/timer start", "wait 1.2");
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
        // how often the sound occurs: one warning in the first 1.2 s below ten seconds.
        assertEquals(1, shown().split("\\[sound\\] field_14793", -1).length - 1, "warning sound once");
        assertTrue(game.player.actionbar.endsWith("§c§l[COUNTDOWN]"));
        // 24 ticks off a 10 s countdown must leave 9000 ms or less.
        assertTrue(mod().getTimer().getCurrentTimeInMillis() <= 9000);

        // After reset, the field is set to 1 s. 1.2 s later the timer must sit at 0 ms, paused,
        // with the finished sound played.
        run("/timer reset", "key F7", "type Countdown 00:00:01", "esc", "/timer start", "wait 1.2");
        assertTrue(shown().contains("[sound] field_14709"), "finished sound");
        assertEquals(0, mod().getTimer().getCurrentTimeInMillis());
        assertTrue(mod().getTimer().isPaused());
    }

    @Test
    void chatAndTitleTellOfStartAndPause() throws Exception {
        // With chat and title on, the title and its subtitle are expected among the [chat] lines,
        // right after the chat message.
        run("key F7", "click Display", "click Show in Chat", "click Show in Title", "esc", "/timer start", "/timer pause");
        String shown = shown();
        assertTrue(shown.contains("[chat] §8[§6Timer§8] §7§aTimer started!\n[chat] §a§lTimer Started"));
        assertTrue(shown.contains("[chat] §8[§6Timer§8] §7§eTimer paused at 0s\n[chat] §e§lTimer Paused\n[chat] 0s"));
    }

    @Test
    void startPauseAndResetPlayTheirSounds() throws Exception {
        // Each action is expected to play its own sound, checked by the field name the host
        // prints.
        run("/timer start");
        assertTrue(shown().contains("[sound] field_14622"));
        run("/timer pause");
        assertTrue(shown().contains("[sound] field_14624"));
        run("/timer reset");
        assertTrue(shown().contains("[sound] field_14725"));
    }
}
