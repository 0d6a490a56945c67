/*
 * Plays short feedback sounds for timer events on the local player. Each public method picks a
 * fixed sound, volume and pitch and passes them to one shared helper, which does nothing while the
 * client has no player.
 */
package de.draravan.timer.client.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class TimerSounds {

    public static void playStartSound() {
        playSound(class_3417.field_14622.comp_349(), 1.0f, 1.2f);
    }

    public static void playPauseSound() {
        playSound(class_3417.field_14624.comp_349(), 1.0f, 0.8f);
    }

    public static void playResetSound() {
        playSound(class_3417.field_14725.comp_349(), 1.0f, 1.0f);
    }

    public static void playCountdownWarning() {
        // The warning cue is slightly quieter (0.8) and pitched highest (1.5), so it stands apart
        // from the start, pause and reset cues.
        playSound(class_3417.field_14793.comp_349(), 0.8f, 1.5f);
    }

    public static void playCountdownFinished() {
        playSound(class_3417.field_14709, 1.0f, 1.0f);
    }

    /**
     * Fetches the client instance on every call instead of caching it, and skips playback when the
     * player reference is null.
     */
    private static void playSound(class_3414 sound, float volume, float pitch) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player != null) {
            player.method_5783(sound, volume, pitch);
        }
    }
}
