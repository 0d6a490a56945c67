/*
 * Defines the client-side /timer command tree and the handler behind each subcommand. Most
 * handlers reach the shared Timer through getTimer, which reads the TimerClient singleton and
 * reports an error when it is absent. They then act on the timer and answer through sendMessage,
 * either with the actionbar flag or as chat feedback. Handlers that go through getTimer return 0
 * when it finds no client and 1 otherwise, even when the requested action is refused because of
 * the timer's state.
 */
package de.draravan.timer.client.command;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import de.draravan.timer.client.TimerClient;
import de.draravan.timer.client.config.TimerConfig;
import de.draravan.timer.client.gui.ModernTimerScreen;
import de.draravan.timer.client.timer.Timer;
import de.draravan.timer.client.timer.Utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class TimerCommand {
    
    /**
     * Each literal branch maps one subcommand to its handler, and the final executes on the root
     * makes a bare /timer run showStatus. The set branch takes a greedy string, so everything
     * after "set " reaches setTime as one argument, spaces included.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
            literal("timer")
                .then(literal("start")
                    .executes(TimerCommand::startTimer))
                .then(literal("stop")
                    .executes(TimerCommand::stopTimer))
                .then(literal("pause")
                    .executes(TimerCommand::pauseTimer))
                .then(literal("resume")
                    .executes(TimerCommand::resumeTimer))
                .then(literal("reset")
                    .executes(TimerCommand::resetTimer))
                .then(literal("clear")
                    .executes(TimerCommand::clearTimer))
                .then(literal("toggle")
                    .executes(TimerCommand::toggleTimer))
                .then(literal("status")
                    .executes(TimerCommand::showStatus))
                .then(literal("gui")
                    .executes(TimerCommand::openGui))
                .then(literal("set")
                    .then(argument("time", StringArgumentType.greedyString())
                        .executes(TimerCommand::setTime)))
                .then(literal("stats")
                    .executes(TimerCommand::showStats))
                .then(literal("help")
                    .executes(TimerCommand::showHelp))
                .executes(TimerCommand::showStatus) // Default action
        );
    }
    
    private static int startTimer(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        if (!timer.isRunning()) {
            // Ensure actionbar display is enabled when starting via command
            TimerClient client = TimerClient.getInstance();
            // Turns on the actionbar display in both the config and the timer's own settings
            // before starting, so the reply's pointer to the actionbar holds. If the client or
            // config is missing this step is skipped, but the timer still starts.
            if (client != null && client.getConfig() != null) {
                client.getConfig().setShowInActionbar(true);
                // Also update the timer settings
                timer.getSettings().setShowInActionbar(true);
            }
            
            timer.start();
            sendMessage(context, "§a✓ Timer started! Check actionbar for display.", true);
        } else {
            sendMessage(context, "§e⚠ Timer is already running!", false);
        }
        return 1;
    }
    
    private static int stopTimer(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        // Stopping goes through pause, so the elapsed time is kept, and the reply reads the time
        // after pausing.
        if (timer.isRunning()) {
            timer.pause();
            sendMessage(context, "§c⏹ Timer stopped at " + timer.getFormattedTime(), true);
        } else {
            sendMessage(context, "§e⚠ Timer is not running!", false);
        }
        return 1;
    }
    
    private static int pauseTimer(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        // A running, unpaused timer is paused. A paused timer gets its own warning whether or not
        // it reports running, and only a timer that is neither running nor paused gets the
        // not-running warning.
        if (timer.isRunning() && !timer.isPaused()) {
            timer.pause();
            sendMessage(context, "§e⏸ Timer paused at " + timer.getFormattedTime(), true);
        } else if (timer.isPaused()) {
            sendMessage(context, "§e⚠ Timer is already paused!", false);
        } else {
            sendMessage(context, "§e⚠ Timer is not running!", false);
        }
        return 1;
    }
    
    private static int resumeTimer(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        // A paused timer resumes directly. A stopped one tries resumeFromSavedState, and success
        // is reported only if isRunning is true afterwards. A running, unpaused one is left alone.
        if (timer.isPaused()) {
            timer.resume();
            sendMessage(context, "§a▶ Timer resumed!", true);
        } else if (!timer.isRunning()) {
            // Try to resume from saved state
            timer.resumeFromSavedState();
            if (timer.isRunning()) {
                sendMessage(context, "§a▶ Timer resumed from saved state!", true);
            } else {
                sendMessage(context, "§e⚠ No timer to resume in this world!", false);
            }
        } else {
            sendMessage(context, "§e⚠ Timer is already running!", false);
        }
        return 1;
    }
    
    private static int resetTimer(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        // Resets whatever the current state, running or not.
        timer.reset();
        sendMessage(context, "§6🔄 Timer reset to 0s", true);
        return 1;
    }
    
    private static int clearTimer(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        // Clear takes the same timer.reset() path as reset and differs only in the reply.
        timer.reset();
        sendMessage(context, "§c🗑 Timer cleared and stopped", true);
        return 1;
    }
    
    private static int toggleTimer(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        // The status is read after the toggle, so the reply names the new state: running and
        // paused gives paused, running alone gives started, and not running gives stopped.
        timer.toggleStartPause();
        String status = timer.isRunning() ? 
            (timer.isPaused() ? "§e⏸ paused" : "§a▶ started") : "§c⏹ stopped";
        sendMessage(context, "§6⏱ Timer " + status + "!", true);
        return 1;
    }
    
    private static int showStatus(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        // getTimer returned non-null above, so getInstance is known to be set here.
        TimerConfig config = TimerClient.getInstance().getConfig();
        
        String status = timer.isRunning() ? 
            (timer.isPaused() ? "§e⏸ PAUSED" : "§a▶ RUNNING") : "§c⏹ STOPPED";
        
        String time = timer.getFormattedTime();
        
        sendMessage(context, "§6═══ §f⏱ Chrono Timer §6═══", false);
        sendMessage(context, "§f📊 Status: " + status, false);
        sendMessage(context, "§f⏰ Time: §6" + time, false);
        
        if (config.isReverseMode()) {
            sendMessage(context, "§f⏪ Mode: §bCountdown", false);
        }
        
        // Each feature label is appended with a trailing space and the result is trimmed. With no
        // feature on, the string stays empty and no Active line is sent.
        String activeFeatures = "";
        if (config.isForceHeight()) activeFeatures += "📍Y-Level ";
        if (config.isForceBiome()) activeFeatures += "🌍Biome ";
        if (config.isSpeedChallenge()) activeFeatures += "⚡Speed ";
        
        if (!activeFeatures.isEmpty()) {
            sendMessage(context, "§f🎯 Active: §7" + activeFeatures.trim(), false);
        }
        
        sendMessage(context, "§6═══════════════════════", false);
        return 1;
    }
    
    /**
     * Does not go through getTimer. With no client it sends nothing and still returns 1, and the
     * screen is opened through class_310.method_1551() rather than through the command source.
     */
    private static int openGui(CommandContext<FabricClientCommandSource> context) {
        TimerClient client = TimerClient.getInstance();
        if (client != null) {
            class_310.method_1551().method_1507(new ModernTimerScreen(client.getTimer(), client.getConfig()));
            sendMessage(context, "§a✓ Timer GUI opened!", true);
        }
        return 1;
    }
    
    private static int setTime(CommandContext<FabricClientCommandSource> context) {
        Timer timer = getTimer(context);
        if (timer == null) return 0;
        
        String timeString = StringArgumentType.getString(context, "time");
        
        // The input is checked with isValidTimeFormat before parseTimeString is called, so parsing
        // only sees accepted text. The reply reads the time back from the timer rather than
        // echoing the input.
        if (Utils.isValidTimeFormat(timeString)) {
            timer.setTime(Utils.parseTimeString(timeString));
            sendMessage(context, "§a✓ Timer set to " + timer.getFormattedTime(), true);
        } else {
            sendMessage(context, "§c✗ Invalid time format! Use HH:MM:SS (e.g., 01:30:00)", false);
        }
        return 1;
    }
    
    private static int showStats(CommandContext<FabricClientCommandSource> context) {
        // getTimer is called only for its initialization check. The stats text is split on
        // newlines so each line goes out as separate feedback.
        if (getTimer(context) == null) return 0;
        
        for (String line : TimerClient.getInstance().getStats().getStatsDisplay().split("\n")) {
            sendMessage(context, line, false);
        }
        return 1;
    }
    
    /**
     * Sends static text only, needs no initialized client and always returns 1.
     */
    private static int showHelp(CommandContext<FabricClientCommandSource> context) {
        sendMessage(context, "§6═══ §f⏱ Chrono Timer Commands §6═══", false);
        sendMessage(context, "§f/timer §7- Show timer status", false);
        sendMessage(context, "§f/timer start §7- Start the timer", false);
        sendMessage(context, "§f/timer stop §7- Stop the timer", false);
        sendMessage(context, "§f/timer pause §7- Pause the timer", false);
        sendMessage(context, "§f/timer resume §7- Resume the timer", false);
        sendMessage(context, "§f/timer reset §7- Reset timer to 0", false);
        sendMessage(context, "§f/timer clear §7- Clear and stop timer", false);
        sendMessage(context, "§f/timer toggle §7- Toggle start/pause", false);
        sendMessage(context, "§f/timer status §7- Show detailed status", false);
        sendMessage(context, "§f/timer stats §7- Show statistics", false);
        sendMessage(context, "§f/timer gui §7- Open timer GUI", false);
        sendMessage(context, "§f/timer help §7- Show this help", false);
        sendMessage(context, "§6════════════════════════════", false);
        sendMessage(context, "§7Tip: Use §fF7 §7key to open GUI quickly!", false);
        return 1;
    }
    
    /**
     * Central null check for the singleton: on failure it sends a chat error and returns null, and
     * each caller then returns 0.
     */
    private static Timer getTimer(CommandContext<FabricClientCommandSource> context) {
        TimerClient client = TimerClient.getInstance();
        if (client == null) {
            sendMessage(context, "§c✗ Timer client not initialized!", false);
            return null;
        }
        return client.getTimer();
    }
    
    /**
     * With actionbar true the text goes through the player's method_7353 with the flag set; with
     * false it goes out via sendFeedback. Both paths wrap the raw string with
     * class_2561.method_43470.
     */
    private static void sendMessage(CommandContext<FabricClientCommandSource> context, String message, boolean actionbar) {
        if (actionbar) {
            context.getSource().getPlayer().method_7353(class_2561.method_43470(message), true);
        } else {
            context.getSource().sendFeedback(class_2561.method_43470(message));
        }
    }
}
