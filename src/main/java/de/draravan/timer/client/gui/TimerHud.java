/*
 * Turns the timer's state and the config switches into text for the local player. update builds
 * one action-bar line from the time, a status tag, an optional Y-level and biome segment, and mode
 * tags. State changes are announced as chat messages, and "titles" are sent as ordinary chat lines
 * as well. Every output is skipped when the client has no player.
 */
package de.draravan.timer.client.gui;

import de.draravan.timer.client.config.TimerConfig;
import de.draravan.timer.client.timer.Timer;
import de.draravan.timer.client.timer.Utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class TimerHud {

    private final Timer timer;
    private final TimerConfig config;
    private final class_310 client;

    public TimerHud(Timer timer, TimerConfig config) {
        this.timer = timer;
        this.config = config;
        // The client instance is taken once at construction, but the player is re-read on each
        // call because it can be null.
        this.client = class_310.method_1551();
    }

    public void updateActionbar() {
        // Both the global timer switch and the action-bar switch must be on.
        if (!config.isTimerEnabled() || !config.isShowInActionbar()) {
            return;
        }

        class_746 player = client.field_1724;
        if (player == null) return;

        String timerText = buildTimerText();

        if (!timerText.isEmpty()) {
            // The true flag is what separates this action-bar message from the chat calls below,
            // which pass false.
            player.method_7353(class_2561.method_43470(timerText), true);
        }
    }

    private String buildTimerText() {
        StringBuilder text = new StringBuilder();

        // Timer-Zeit mit Styling
        text.append(config.getTimerColor());
        text.append(timer.getFormattedTime());

        // Status-Indikatoren
        if (timer.isPaused()) {
            text.append(" ").append("§c§l[PAUSED]");
        } else if (!timer.isRunning()) {
            text.append(" ").append("§8§l[STOPPED]");
        }

        // Y-Level und Biome-Informationen
        if (config.isForceHeight() || config.isForceBiome()) {
            // One separator opens the location block. A second separator goes between the Y and
            // biome parts only when both are enabled, giving "time | [Y] 64 | [B] name".
            text.append(" ").append(config.getSeparatorColor()).append("|");

            if (config.isForceHeight()) {
                int yLevel = Utils.getCurrentYLevel();
                text.append(" ").append(config.getInfoColor()).append("[").append(config.getHighlightColor()).append("Y").append(config.getInfoColor()).append("] ").append(config.getHighlightColor()).append(yLevel);
            }

            if (config.isForceBiome()) {
                String biome = Utils.formatBiomeName(Utils.getCurrentBiome());
                if (config.isForceHeight()) {
                    text.append(" ").append(config.getSeparatorColor()).append("|");
                }

                text.append(" ").append(config.getInfoColor()).append("[").append(config.getHighlightColor()).append("B").append(config.getInfoColor()).append("] ").append(config.getHighlightColor()).append(biome);
            }
        }

        // Modi-Informationen
        if (config.isSpeedChallenge() && timer.isRunning() && !timer.isPaused()) {
            text.append(" ").append("§b§l[SPEED]");
        }

        if (config.isReverseMode()) {
            text.append(" ").append("§c§l[COUNTDOWN]");
        }

        return text.toString();
    }

    public void sendChatMessage(String message) {
        if (!config.isShowInChat()) {
            return;
        }

        class_746 player = client.field_1724;
        if (player != null) {
            // Chat messages get a grey "[Timer]" prefix; colour codes inside the message override
            // the default grey.
            player.method_7353(class_2561.method_43470("§8[§6Timer§8] §7" + message), false);
        }
    }

    /**
     * The title and subtitle each become their own chat line, and a null or empty part is skipped.
     * Callers therefore pass "" when no subtitle is wanted.
     */
    public void showTitle(String title, String subtitle) {
        if (!config.isShowInTitle() || client.field_1724 == null) {
            return;
        }

        // Titel als Chatnachricht anzeigen
        if (title != null && !title.isEmpty()) {
            client.field_1724.method_7353(class_2561.method_43470(title), false);
        }

        // Untertitel als Chatnachricht anzeigen
        if (subtitle != null && !subtitle.isEmpty()) {
            client.field_1724.method_7353(class_2561.method_43470(subtitle), false);
        }
    }

    /**
     * Only newState chooses the message.
     */
    public void onTimerStateChanged(Timer.TimerState oldState, Timer.TimerState newState) {
        switch (newState) {
            case STARTED:
                sendChatMessage("§aTimer started!");
                showTitle("§a§lTimer Started", "");
                break;
            case PAUSED:
                sendChatMessage("§eTimer paused at " + timer.getFormattedTime());
                // The subtitle repeats the time at the moment of pausing.
                showTitle("§e§lTimer Paused", timer.getFormattedTime());
                break;
            case RESUMED:
                sendChatMessage("§aTimer resumed!");
                showTitle("§a§lTimer Resumed", "");
                break;
            case STOPPED:
                sendChatMessage("§cTimer stopped!");
                showTitle("§c§lTimer Stopped", "");
                break;
            case RESET:
                sendChatMessage("§6Timer reset!");
                // A fixed zero time is shown instead of reading the timer.
                showTitle("§6§lTimer Reset", "00:00:00");
                break;
            case FINISHED:
                // A finished timer is announced only in reverse mode; otherwise nothing is shown.
                if (config.isReverseMode()) {
                    sendChatMessage("§a§lCountdown finished!");
                    showTitle("§a§l§nTIME'S UP!", "Countdown completed");
                }
                break;
        }
    }

    /**
     * Per-update entry point; at present it refreshes only the action bar.
     */
    public void update() {
        updateActionbar();
    }
}
