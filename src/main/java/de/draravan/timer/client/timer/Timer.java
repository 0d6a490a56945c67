package de.draravan.timer.client.timer;

import de.draravan.timer.client.config.TimerConfig;
import de.draravan.timer.client.features.TimerSounds;
import de.draravan.timer.client.timer.mode.SettingsModes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Core timer logic with speed effects and reverse timer support
 */
@Environment(EnvType.CLIENT)
public class Timer {
    /**
     * Times below are wall-clock milliseconds from System.currentTimeMillis. currentTime is the
     * value the getters report, and it changes only in tick(), reset(), setTime() and when world
     * data is loaded.
     */
    private final TimerConfig config;
    private final SettingsModes settings;

    // Timer state
    private long startTime = 0;
    private long pausedTime = 0;
    private long totalPausedTime = 0;
    private boolean isRunning = false;
    private boolean isPaused = false;
    private long currentTime = 0;
    // Set once a countdown's ten-second warning has played; start() clears it
    private boolean countdownWarned = false;

    // Reverse timer state
    private long reverseStartTime = 0;
    /**
     * Paired with reverseStartTime, which is held in milliseconds. This flag is separate from the
     * reverse flag in SettingsModes, and neither setter changes the other.
     */
    private boolean reverseMode = false;

    // Timer events
    @Environment(EnvType.CLIENT)
    public enum TimerState {
        STOPPED, STARTED, PAUSED, RESUMED, RESET, FINISHED
    }

    // Told of each state change as it happens, with the state reported before it
    private final List<BiConsumer<TimerState, TimerState>> stateListeners = new ArrayList<>();
    private TimerState state = TimerState.STOPPED;

    public Timer(TimerConfig config) {
        this.config = config;
        this.settings = new SettingsModes();
        // reset() zeroes the state first, then loading overlays any saved data for the current
        // world. reset() also plays its sound and saves the config during construction.
        this.reset();
        this.loadCurrentWorldTimer();
    }

    /**
     * Start the timer
     */
    public void start() {
        // A second start() while running does nothing, so the original start time is kept.
        if (!isRunning) {
            // Goes on from the time shown, which is zero after a reset and a world's saved time
            // after loading it.
            startTime = System.currentTimeMillis() - currentTime;
            // Paused spans belong to the previous start time, so they are cleared along with it.
            totalPausedTime = 0;
            isRunning = true;
            isPaused = false;
            countdownWarned = false;

            if (reverseMode && reverseStartTime > 0) {
                // In reverse mode, calculate countdown; a saved time left goes on, zero starts anew
                startTime = System.currentTimeMillis() - (currentTime > 0 ? reverseStartTime - currentTime : 0);
            }

            TimerSounds.playStartSound();
            config.saveData();
            changeState(TimerState.STARTED);
        }
    }

    /**
     * Pause the timer
     */
    public void pause() {
        // Repeated pause calls keep the first pausedTime, so resume() measures the whole pause.
        if (isRunning && !isPaused) {
            pausedTime = System.currentTimeMillis();
            isPaused = true;
            TimerSounds.playPauseSound();
            changeState(TimerState.PAUSED);
        }
    }

    /**
     * Resume the timer from pause
     */
    public void resume() {
        if (isRunning && isPaused) {
            // Adding the paused span stops elapsed time from advancing during a pause. Paused at
            // 10,000 and resumed at 13,000 adds 3,000 ms.
            totalPausedTime += System.currentTimeMillis() - pausedTime;
            isPaused = false;
            changeState(TimerState.RESUMED);
        }
    }

    /**
     * Start or pause the timer based on current state
     */
    public void toggleStartPause() {
        if (!isRunning) {
            // Timer is stopped -> start it
            start();
        } else if (isPaused) {
            // Timer is paused -> resume it
            resume();
        } else {
            // Timer is running -> pause it
            pause();
        }
    }

    /**
     * Reset the timer to zero
     */
    public void reset() {
        // Told before the state is cleared, so listeners can still read the time that ends here.
        changeState(TimerState.RESET);
        startTime = 0;
        pausedTime = 0;
        totalPausedTime = 0;
        currentTime = 0;
        isRunning = false;
        isPaused = false;

        if (reverseMode) {
            // The config value is in seconds, so 300 becomes 300,000 ms.
            reverseStartTime = config.getReverseTime() * 1000L; // Convert to milliseconds
        }

        TimerSounds.playResetSound();
        config.saveData();
    }

    /**
     * Set the time in seconds; counting down, this is the time left
     */
    public void setTime(long seconds) {
        // A running or paused timer goes on from the new time, and start() from it.
        long now = System.currentTimeMillis();
        currentTime = seconds * 1000L;
        startTime = now - (reverseMode ? reverseStartTime - currentTime : currentTime);
        totalPausedTime = 0;
        pausedTime = now;
    }

    /**
     * Update timer, world detection and speed effects
     */
    public void tick() {
        // World change detection
        if (config.hasWorldChanged()) {
            // This runs before the stopped/paused return, so world switches are handled even when
            // the timer is idle.
            handleWorldChange();
        }

        if (!isRunning || isPaused) {
            // currentTime stays frozen at its last value while stopped or paused.
            return;
        }

        long now = System.currentTimeMillis();

        if (reverseMode) {
            // Reverse timer logic
            long elapsed = now - startTime - totalPausedTime;
            // The result is clamped at zero. A 60,000 ms start minus 61,500 ms elapsed gives 0,
            // not -1,500.
            currentTime = Math.max(0, reverseStartTime - elapsed);

            if (currentTime <= 0) {
                // pause() sets isPaused, so later ticks return early and the finished sound plays
                // once. pause() also plays its own pause sound.
                currentTime = 0;
                pause();
                TimerSounds.playCountdownFinished();
                changeState(TimerState.FINISHED);
            } else if (currentTime <= 10000 && currentTime > 9000 && !countdownWarned) {
                // Plays once as the last ten seconds begin, even across a pause and resume.
                countdownWarned = true;
                TimerSounds.playCountdownWarning();
            }
        } else {
            // Normal timer logic
            currentTime = now - startTime - totalPausedTime;
        }

        // Apply speed effect if enabled
        if (settings.isSpeedChallengeEnabled()) {
            applySpeedEffect();
        }

        // Periodic auto-save (about every 5 seconds)
        if (now % 5000 < 50) {
            // This fires only when a tick lands in the first 50 ms of a 5-second wall-clock
            // window. With ticks about 50 ms apart that is roughly once per window, and a slower
            // tick can skip one.
            saveCurrentWorldTimer();
        }
    }

    /**
     * Apply speed effect to the player
     */
    private void applySpeedEffect() {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;

        // Nothing is applied when the player reference is null.
        if (player != null && isRunning && !isPaused) {
            // Apply speed effect
            class_1293 speedEffect = new class_1293(
                    class_1294.field_5904, 100, 1, false, false, false
            );
            player.method_6092(speedEffect);
        }
    }

    /**
     * Format current time
     */
    public String getFormattedTime() {
        // Formatting receives whole seconds, so sub-second time never shows.
        return Utils.formatTime(getCurrentTimeInSeconds());
    }

    /**
     * Get current time in seconds
     */
    public long getCurrentTimeInSeconds() {
        // Integer division truncates, so 59,999 ms gives 59.
        return currentTime / 1000;
    }

    /**
     * Get current time in milliseconds
     */
    public long getCurrentTimeInMillis() {
        return currentTime;
    }

    /**
     * Check if timer is running
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Check if timer is paused
     */
    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Check if reverse mode is active
     */
    public boolean isReverseMode() {
        return reverseMode;
    }

    /**
     * Set reverse mode
     */
    public void setReverseMode(boolean reverseMode) {
        // Turning reverse mode on reloads the start value from config, overwriting any value set
        // by setReverseStartTime. Turning it off keeps the old value.
        this.reverseMode = reverseMode;
        if (reverseMode) {
            this.reverseStartTime = config.getReverseTime() * 1000L;
        }
    }

    /**
     * Get reverse start time in seconds
     */
    public long getReverseStartTime() {
        return reverseStartTime / 1000;
    }

    /**
     * Set reverse start time in seconds
     */
    public void setReverseStartTime(long seconds) {
        // The new value takes effect on the next running tick, which recomputes the countdown from
        // it.
        this.reverseStartTime = seconds * 1000L;
    }

    /**
     * Get settings manager
     */
    public SettingsModes getSettings() {
        return settings;
    }

    /**
     * Save timer state for current world only
     */
    public void saveCurrentWorldTimer() {
        config.saveCurrentWorldTimer(
                currentTime,
                isRunning,
                isPaused,
                currentTime
        );
    }

    /**
     * Load timer state for current world
     */
    public void loadCurrentWorldTimer() {
        TimerConfig.WorldTimerData worldData = config.getCurrentWorldTimer();
        // Missing data or a saved time of zero falls through to reset().
        if (worldData != null && worldData.lastSavedTime > 0) {
            this.currentTime = worldData.lastSavedTime;

            if (worldData.wasRunning && !worldData.wasPaused) {
                // Was running - resume from saved time
                this.startTime = System.currentTimeMillis() - worldData.lastSavedTime;
                this.totalPausedTime = 0;
                this.isRunning = false; // Don't auto-start, wait for user input
                this.isPaused = false;
            } else if (worldData.wasPaused) {
                // Was paused - restore paused state; counting down, the saved time is the time left
                this.startTime = System.currentTimeMillis() - (reverseMode ? reverseStartTime - worldData.lastSavedTime : worldData.lastSavedTime);
                this.totalPausedTime = 0;
                this.pausedTime = System.currentTimeMillis();
                this.isRunning = true;
                this.isPaused = true;
            } else {
                // Was stopped - keep saved time but show as stopped
                this.isRunning = false;
                this.isPaused = false;
            }
        } else {
            // No saved data - start completely fresh
            this.reset();
        }
    }

    /**
     * Handle world change detection
     */
    private void handleWorldChange() {
        // Save current timer before switching (if running or has elapsed time)
        if (isRunning || currentTime > 0) {
            // Saving comes before the world id is updated, so the state is stored for the world
            // being left.
            saveCurrentWorldTimer();
        }

        // Update to new world
        config.updateCurrentWorld();

        // Load timer state for new world
        loadCurrentWorldTimer();

        // By this point the new world's state is loaded, so the log shows its values.
        System.out.println("Switched to world: " + config.getCurrentWorldId() +
                " - Timer: " + getFormattedTime() +
                " (Running: " + isRunning + ", Paused: " + isPaused + ")");
    }

    /**
     * Switch to a specific world manually
     */
    public void switchToWorld(String worldId) {
        // Save current world timer
        saveCurrentWorldTimer();

        // Switch to new world
        config.setCurrentWorld(worldId);

        // Load timer for new world
        loadCurrentWorldTimer();

        System.out.println("Manually switched to world: " + worldId +
                " - Timer: " + getFormattedTime() +
                " (Running: " + isRunning + ", Paused: " + isPaused + ")");
    }

    /**
     * Automatisch resumed den Timer basierend auf gespeichertem Zustand
     */
    public void resumeFromSavedState() {
        TimerConfig.WorldTimerData worldData = config.getCurrentWorldTimer();
        // Only a saved running, unpaused state resumes. Paused or stopped saves leave the timer
        // untouched.
        if (worldData != null && worldData.lastSavedTime > 0 && worldData.wasRunning && !worldData.wasPaused) {
            // Timer soll automatisch weiterlaufen; counting down, the saved time is the time left
            this.startTime = System.currentTimeMillis() - (reverseMode ? reverseStartTime - worldData.lastSavedTime : worldData.lastSavedTime);
            this.totalPausedTime = 0;
            this.isRunning = true;
            this.isPaused = false;
            changeState(TimerState.RESUMED);

            System.out.println("Auto-resumed timer for world: " + config.getCurrentWorldId());
        }
    }

    /**
     * Add a listener for state changes (old state, new state)
     */
    public void addStateListener(BiConsumer<TimerState, TimerState> listener) {
        stateListeners.add(listener);
    }

    private void changeState(TimerState newState) {
        TimerState oldState = state;
        state = newState;
        for (BiConsumer<TimerState, TimerState> listener : stateListeners) {
            listener.accept(oldState, newState);
        }
    }

    /**
     * Get all world timer data
     */
    public Map<String, TimerConfig.WorldTimerData> getAllWorldTimers() {
        return config.getAllWorldTimers();
    }
}
