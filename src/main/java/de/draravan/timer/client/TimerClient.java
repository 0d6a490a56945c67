/*
 * Sets up the client side of the timer when the mod loads. It builds the config, timer, HUD and
 * statistics, then wires timer state changes into the HUD and statistics. It also registers an F7
 * key binding and the /timer commands. At the end of every client tick it polls that key, advances
 * the timer and refreshes the HUD. The single instance is kept in a static field so commands reach
 * the shared components through getInstance and the getters.
 */
package de.draravan.timer.client;

import de.draravan.timer.client.command.TimerCommand;
import de.draravan.timer.client.config.TimerConfig;
import de.draravan.timer.client.features.TimerStats;
import de.draravan.timer.client.gui.ModernTimerScreen;
import de.draravan.timer.client.gui.TimerHud;
import de.draravan.timer.client.timer.Timer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class TimerClient implements ClientModInitializer {
    /**
     * Set as the first step of onInitializeClient, so TimerCommand's null checks fail only before
     * initialization begins; the getters on it still return null until the matching field below is
     * assigned.
     */
    private static TimerClient instance;
    
    private Timer timer;
    private TimerConfig config;
    private TimerHud hud;
    private TimerStats stats;
    
    private static class_304 toggleGuiKey;

    @Override
    public void onInitializeClient() {
        instance = this;
        
        // Initialize timer components
        this.config = new TimerConfig();
        // The config is built first because the timer, HUD and statistics all take it, and the
        // timer is brought to the saved modes before any listener is attached.
        this.timer = new Timer(config);
        // The saved modes reach the timer's settings and its own countdown flag.
        config.applyToSettingsModes(timer.getSettings());
        timer.setReverseMode(config.isReverseMode());
        this.hud = new TimerHud(timer, config);
        this.stats = new TimerStats(config);
        // The HUD tells of each state change; the statistics count sessions from them.
        timer.addStateListener(hud::onTimerStateChanged);
        // A STARTED change also counts a speed challenge use when that config flag is on at start.
        // A RESET counts as a session end only if the timer still reports running when the notice
        // arrives. For a countdown begun at 300 seconds and reset at 120, the session recorded is
        // 300 - 120 = 180; outside countdown mode the current time itself is recorded.
        timer.addStateListener((oldState, newState) -> {
            if (newState == Timer.TimerState.STARTED) {
                stats.onSessionStart();
                if (config.isSpeedChallenge()) {
                    stats.onSpeedChallengeUsed();
                }
            } else if (newState == Timer.TimerState.RESET && timer.isRunning()) {
                // A countdown's session is the time it counted down.
                stats.onSessionEnd(timer.isReverseMode()
                        ? timer.getReverseStartTime() - timer.getCurrentTimeInSeconds()
                        : timer.getCurrentTimeInSeconds());
            } else if (newState == Timer.TimerState.FINISHED) {
                stats.onCountdownCompleted();
            }
        });
        
        // Register keybindings
        toggleGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.chrono_timer.toggle_gui",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F7,
            "category.chrono_timer.timer"
        ));
        
        // Register client commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            TimerCommand.register(dispatcher);
        });

        // Register client tick event
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Handle keybindings
            while (toggleGuiKey.method_1436()) {
                // A new ModernTimerScreen is set only while client.field_1755 is null; otherwise
                // the loop goes on without opening anything, and timer and HUD updates still run
                // afterwards.
                if (client.field_1755 == null) {
                    client.method_1507(new ModernTimerScreen(timer, config));
                }
            }
            
            // Update timer
            timer.tick();
            
            // Update HUD
            hud.update();
        });
    }
    
    public static TimerClient getInstance() {
        return instance;
    }
    
    public Timer getTimer() {
        return timer;
    }
    
    public TimerConfig getConfig() {
        return config;
    }
    
    /**
     * Get the HUD
     */
    public TimerHud getHud() {
        return hud;
    }

    public TimerStats getStats() {
        return stats;
    }
}
