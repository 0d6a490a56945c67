/*
 * Keeps timer usage counters in memory and builds a coloured multi-line summary from them. Event
 * methods update the counters and then call saveStats, so the config is written after every event.
 * Only the total play time goes through the config and is restored on construction. Session count,
 * longest, shortest, challenge and countdown counters start fresh with each instance.
 */
package de.draravan.timer.client.features;

import de.draravan.timer.client.config.TimerConfig;
import de.draravan.timer.client.timer.Utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TimerStats {

    /**
     * Shared config; its ConfigData.timerData is where the total play time is read from and
     * written to.
     */
    private final TimerConfig config;

    // Statistische Daten
    private long totalPlayTime = 0;
    private int totalSessions = 0;
    // Play time of this run's sessions, which the average is taken over; not saved
    private long sessionPlayTime = 0;
    private long longestSession = 0;
    /**
     * Long.MAX_VALUE marks "no shortest session yet". Any real positive time replaces it, and the
     * display hides the sentinel.
     */
    private long shortestSession = Long.MAX_VALUE;
    private int speedChallengeUses = 0;
    private int countdownsCompleted = 0;

    public TimerStats(TimerConfig config) {
        this.config = config;
        loadStats();
    }

    public void onSessionStart() {
        // A session is counted when it starts, before its time is known. Its time is added later
        // by onSessionEnd.
        totalSessions++;
        saveStats();
    }

    public void onSessionEnd(long sessionTime) {
        totalPlayTime += sessionTime;
        sessionPlayTime += sessionTime;

        if (sessionTime > longestSession) {
            longestSession = sessionTime;
        }

        // A zero-length session never sets the shortest. For example, ending sessions of 0 and
        // then 500 gives a shortest of 500, not 0.
        if (sessionTime < shortestSession && sessionTime > 0) {
            shortestSession = sessionTime;
        }

        saveStats();
    }

    public void onSpeedChallengeUsed() {
        speedChallengeUses++;
        saveStats();
    }

    public void onCountdownCompleted() {
        countdownsCompleted++;
        saveStats();
    }

    public String getStatsDisplay() {
        StringBuilder stats = new StringBuilder();

        // The § codes set Minecraft text colours and styles. Lines for longest, shortest, average,
        // challenges and countdowns appear only once they hold a value.
        stats.append("§6═══ §f⏱ Timer Statistics §6═══\n");
        stats.append("§f📊 Total Play Time: §a").append(Utils.formatTime(totalPlayTime)).append("\n");
        stats.append("§f🎮 Total Sessions: §a").append(totalSessions).append("\n");

        if (longestSession > 0) {
            stats.append("§f🏆 Longest Session: §a").append(Utils.formatTime(longestSession)).append("\n");
        }

        if (shortestSession < Long.MAX_VALUE && shortestSession > 0) {
            stats.append("§f⚡ Shortest Session: §a").append(Utils.formatTime(shortestSession)).append("\n");
        }

        if (totalSessions > 0) {
            // This run's play time over this run's sessions; integer division truncates: 10000
            // over 3 sessions shows 3333. Guarded by totalSessions > 0 to avoid division by zero.
            long avgSession = sessionPlayTime / totalSessions;
            stats.append("§f📈 Average Session: §a").append(Utils.formatTime(avgSession)).append("\n");
        }

        if (speedChallengeUses > 0) {
            stats.append("§f⚡ Speed Challenges: §a").append(speedChallengeUses).append("\n");
        }

        if (countdownsCompleted > 0) {
            stats.append("§f⏪ Countdowns Completed: §a").append(countdownsCompleted).append("\n");
        }

        stats.append("§6═══════════════════════════");

        return stats.toString();
    }

    /**
     * Resetting also saves, so the stored total play time is overwritten with 0.
     */
    public void resetStats() {
        totalPlayTime = 0;
        totalSessions = 0;
        sessionPlayTime = 0;
        longestSession = 0;
        shortestSession = Long.MAX_VALUE;
        speedChallengeUses = 0;
        countdownsCompleted = 0;

        saveStats();
    }

    private void loadStats() {
        // Laden aus Konfiguration
        TimerConfig.ConfigData data = config.getConfigData();
        // With no timerData in the config, the total stays at 0.
        if (data.timerData != null) {
            this.totalPlayTime = data.timerData.totalPlayTime;
        }
    }

    private void saveStats() {
        // Speichern in Konfiguration
        TimerConfig.ConfigData data = config.getConfigData();
        // Without timerData nothing is written and saveConfig is not called, so the counters live
        // only in memory.
        if (data.timerData != null) {
            data.timerData.totalPlayTime = this.totalPlayTime;
            config.saveConfig();
        }
    }

    // Getter für Statistiken
    public long getTotalPlayTime() {
        return totalPlayTime;
    }

    public int getTotalSessions() {
        return totalSessions;
    }

    public long getLongestSession() {
        return longestSession;
    }

    /**
     * Returns Long.MAX_VALUE until a positive session time has been recorded.
     */
    public long getShortestSession() {
        return shortestSession;
    }

    public int getSpeedChallengeUses() {
        return speedChallengeUses;
    }

    public int getCountdownsCompleted() {
        return countdownsCompleted;
    }
}
