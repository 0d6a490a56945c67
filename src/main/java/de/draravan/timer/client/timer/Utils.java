package de.draravan.timer.client.timer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Time formats and parsing, and what the HUD reads of the player: Y-level and biome.
 */
@Environment(EnvType.CLIENT)
public class Utils {

    /**
     * Short form for messages and the HUD: "1h 2m 3s", "2m 3s", "3s".
     */
    public static String formatTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m " + secs + "s";
        }
        if (minutes > 0) {
            return minutes + "m " + secs + "s";
        }
        return secs + "s";
    }

    /**
     * HH:MM:SS, the form that parseTimeString reads back.
     */
    public static String formatTimeClassic(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * HH:MM:SS with two or more hour digits, and minutes and seconds from 00 to 59.
     */
    public static boolean isValidTimeFormat(String text) {
        return text != null && text.matches("\\d{2,}:[0-5]\\d:[0-5]\\d");
    }

    /**
     * Seconds in a time that isValidTimeFormat accepts.
     */
    public static long parseTimeString(String text) {
        String[] parts = text.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    /**
     * The block Y of the player, 0 without one.
     */
    public static int getCurrentYLevel() {
        class_746 player = class_310.method_1551().field_1724;
        return player != null ? player.method_31478() : 0;
    }

    /**
     * The id of the biome the player stands in, such as "minecraft:plains"; "unknown" outside a
     * world.
     */
    public static String getCurrentBiome() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return "unknown";
        }
        return client.field_1687.method_23753(client.field_1724.method_24515()).method_40230()
                .map(key -> key.method_29177().toString())
                .orElse("unknown");
    }

    /**
     * "minecraft:dark_forest" becomes "Dark Forest".
     */
    public static String formatBiomeName(String biomeId) {
        String path = biomeId.substring(biomeId.indexOf(':') + 1);
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (!word.isEmpty()) {
                name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return name.toString();
    }
}
