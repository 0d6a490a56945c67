/*
 * Drives the mod's settings screens through ConsoleHost input lines, then checks the config, the
 * live timer and the screen as text. Screens open by the F7 key, by the modmenu line or by hand,
 * and click and type pick widgets by label, state or tooltip. GameTest gives each test a new host
 * and temp config folder. Each input line ends in one tick, and screen() renders the open screen
 * again, so it shows the state after that tick.
 */
package de.draravan.timer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draravan.timer.client.config.TimerConfig;
import de.draravan.timer.client.gui.ModernTimerScreen;
import de.draravan.timer.client.gui.TimerScreen;
import de.draravan.timer.client.timer.Timer;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The settings screens, opened as the mod opens them. */
class ScreenTest extends GameTest {

    /**
     * Joining with newlines lets one contains() check span a text line and the widget line after
     * it.
     */
    String screen() {
        return String.join("\n", game.screenLines());
    }

    @Test
    void generalTabWritesConfigAndTimer() throws Exception {
        // These references are taken before any click, so the asserts expect the checkboxes to
        // write into these same config and timer objects.
        TimerConfig config = mod().getConfig();
        Timer timer = mod().getTimer();
        run("key F7", "click Show Y-Level", "click Show Biome", "click Speed Challenge", "click Countdown Mode");
        assertTrue(config.isForceHeight() && config.isForceBiome() && config.isSpeedChallenge() && config.isReverseMode());
        assertTrue(timer.getSettings().isForceHeightEnabled() && timer.getSettings().isSpeedChallengeEnabled());
        assertTrue(timer.isReverseMode());

        // 00:05:00 passes isValidTimeFormat and gives 300 s. 5:00 fails it, since the hours need
        // two digits, and is expected to leave 300 on both the config and the timer.
        run("type Countdown 00:05:00", "type Countdown 5:00");
        assertEquals(300, config.getReverseTime());
        assertEquals(300, timer.getReverseStartTime());
    }

    @Test
    void displayTabWritesItsChecks() throws Exception {
        // One click each is expected to give chat and title on and actionbar off, so chat and
        // title start off and actionbar starts on.
        run("key F7", "click Display", "click Show in Chat", "click Show in Title", "click Show in Actionbar");
        TimerConfig config = mod().getConfig();
        assertTrue(config.isShowInChat() && config.isShowInTitle());
        assertFalse(config.isShowInActionbar());
        assertTrue(screen().contains("[checkbox] 💬 Show in Chat: on"));
    }

    @Test
    void colorsTabSetsTheTimerColour() throws Exception {
        // (Rot) matches through the tooltip, which describe() appends in brackets, so the button
        // is found by its tooltip and not its ✕ label.
        run("key F7", "click Colors", "click (Rot)");
        assertEquals("§c§l", mod().getConfig().getTimerColor());
        // The tick after the click already draws the stopped time, 0s, in the new colour codes.
        assertTrue(game.player.actionbar.startsWith("§c§l0s"));
        // After the click, only the chosen button's tooltip reads as already selected, so the ✕
        // filter finds just that one.
        assertEquals(List.of("[button] ✕ (Rot (bereits ausgewählt))"),
                game.screenLines().stream().filter(line -> line.startsWith("[button] ✕ (")).toList());
    }

    @Test
    void worldsTabLoadsAndDeletesAnotherWorld() throws Exception {
        // A runs for 1.1 s (22 ticks) and keeps 1 s. B is joined and then left, so the tab opens
        // outside any world and still names B as current.
        run("join world A", "/timer start", "wait 1.1", "join world B", "leave", "key F7", "click Worlds");
        assertTrue(screen().contains("[button] 📍 Current World: B"));
        run("click Load");
        assertEquals("A", mod().getConfig().getCurrentWorldId());
        assertEquals(1, mod().getTimer().getCurrentTimeInSeconds());

        // widget() takes the first button whose line contains Delete, and the test expects that to
        // be B's.
        run("click Delete");
        assertFalse(mod().getConfig().getAllWorldTimers().containsKey("B"));
    }

    @Test
    void worldsTabListsOnlyOtherWorldsWithTheirTimes() throws Exception {
        run("join world A", "key F7", "click Worlds");
        // A is the only world known, so the current world is expected not to appear as another.
        assertTrue(screen().contains("[button] ℹ No other worlds found"));
        run("esc", "/timer start", "wait 1.1", "join world B", "key F7", "click Worlds");
        // A's entry is expected as its name, then its time in §7 on the next text line: the whole
        // seconds from 1.1 s give 1s.
        assertTrue(screen().contains("[text] §fA\n[text] §71s"));
        assertTrue(screen().contains("[button] 📂 Load: 🏠 A"));
        run("esc");
        // Six more joins push the list past what the tab shows, so its last line is expected to
        // count the rest.
        for (int i = 1; i <= 6; i++) {
            run("join world W" + i);
        }
        run("key F7", "click Worlds");
        assertTrue(screen().contains("[button] ... and 1 more worlds"));
    }

    @Test
    void languageTabRelabelsTheScreen() throws Exception {
        // The screen is not reopened, so the open screen itself must relabel its title and tabs
        // after Deutsch, and again after English.
        run("key F7", "click Language", "click Deutsch");
        assertTrue(screen().contains("[text] ⏱ Lumenfox Timer - Sprache"));
        assertTrue(screen().contains("[button] 🏠 Allgemein"));
        run("click English");
        assertTrue(screen().contains("[button] 🏠 General"));
    }

    @Test
    void closeButtonClosesTheScreen() throws Exception {
        run("key F7", "click Close");
        assertNull(game.client.field_1755);
    }

    @Test
    void modMenuOpensTheSettingsOnTheLiveTimer() throws Exception {
        // The host builds the screen through the mod's Mod Menu factory, passing the open screen,
        // none here, as parent. ▶ RUNNING shows that it reads the timer started just before.
        run("/timer start", "modmenu");
        assertInstanceOf(ModernTimerScreen.class, game.client.field_1755);
        assertTrue(screen().contains("▶ RUNNING"));
    }

    @Test
    void olderTimerScreenWorksWhenOpened() throws Exception {
        TimerConfig config = mod().getConfig();
        // method_1507 is the host's set-screen call, so the older screen is opened by hand rather
        // than through a key or command.
        game.client.method_1507(new TimerScreen(mod().getTimer(), config));
        // #ff5555 and #55ff55 are expected to map to §c and §a, with §l added for the timer.
        // #55ff00 matches neither and is still expected as §a.
        run("click Auto Reset", "type Countdown 00:00:30", "type Timer #ff5555", "type Separator #55ff55", "type Info #55ff00");
        assertTrue(config.isAutoReset());
        assertEquals(30, config.getReverseTime());
        assertEquals("§c§l", config.getTimerColor());
        assertEquals("§a", config.getSeparatorColor());
        assertEquals("§a", config.getInfoColor(), "a colour off the palette with ff in its green pair is green");
        assertTrue(mod().getTimer().getSettings().isAutoResetEnabled());
        run("click Close");
        assertNull(game.client.field_1755);
    }
}
