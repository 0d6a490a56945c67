package de.draravan.timer.client.timer.mode;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Manages timer settings and modes
 */
@Environment(EnvType.CLIENT)
public class SettingsModes {

    // Mode settings
    private boolean forceHeight = false;
    /**
     * Every mode flag starts off. resetToDefaults assigns these same values again, so a changed
     * default must be changed in both places.
     */
    private boolean forceBiome = false;
    private boolean speedChallengeEnabled = false;
    private boolean reverseMode = false;
    private boolean autoReset = false;

    // Display settings
    private boolean showInActionbar = true;
    /**
     * The actionbar is the only display target enabled by default.
     */
    private boolean showInChat = false;
    private boolean showInTitle = false;
    /**
     * Color setters store any string as given, with no check for null or format.
     */
    private String timerColor = "§6§l"; // Bold gold
    private String separatorColor = "§7"; // Gray
    private String infoColor = "§8"; // Dark gray
    private String highlightColor = "§6"; // Gold

    /**
     * Check if force height mode is enabled
     */
    public boolean isForceHeightEnabled() {
        return forceHeight;
    }

    /**
     * Set force height mode
     */
    public void setForceHeight(boolean forceHeight) {
        this.forceHeight = forceHeight;
    }

    /**
     * Toggle force height mode
     */
    public void toggleForceHeight() {
        // Toggles flip the current value, so two calls restore the original.
        this.forceHeight = !this.forceHeight;
    }

    /**
     * Check if force biome mode is enabled
     */
    public boolean isForceBiomeEnabled() {
        return forceBiome;
    }

    /**
     * Set force biome mode
     */
    public void setForceBiome(boolean forceBiome) {
        this.forceBiome = forceBiome;
    }

    /**
     * Toggle force biome mode
     */
    public void toggleForceBiome() {
        this.forceBiome = !this.forceBiome;
    }

    /**
     * Check if speed challenge is enabled
     */
    public boolean isSpeedChallengeEnabled() {
        return speedChallengeEnabled;
    }

    /**
     * Set speed challenge mode
     */
    public void setSpeedChallengeEnabled(boolean speedChallengeEnabled) {
        this.speedChallengeEnabled = speedChallengeEnabled;
    }

    /**
     * Toggle speed challenge
     */
    public void toggleSpeedChallenge() {
        this.speedChallengeEnabled = !this.speedChallengeEnabled;
    }

    /**
     * Check if reverse timer mode is enabled
     */
    public boolean isReverseModeEnabled() {
        // This flag is independent of Timer's own reverse mode, and neither setter changes the
        // other.
        return reverseMode;
    }

    /**
     * Set reverse timer mode
     */
    public void setReverseMode(boolean reverseMode) {
        this.reverseMode = reverseMode;
    }

    /**
     * Toggle reverse timer mode
     */
    public void toggleReverseMode() {
        this.reverseMode = !this.reverseMode;
    }

    /**
     * Check if auto-reset is enabled
     */
    public boolean isAutoResetEnabled() {
        return autoReset;
    }

    /**
     * Set auto-reset mode
     */
    public void setAutoReset(boolean autoReset) {
        this.autoReset = autoReset;
    }

    /**
     * Toggle auto-reset mode
     */
    public void toggleAutoReset() {
        this.autoReset = !this.autoReset;
    }

    /**
     * Check if actionbar display is enabled
     */
    public boolean isShowInActionbar() {
        return showInActionbar;
    }

    /**
     * Set actionbar display mode
     */
    public void setShowInActionbar(boolean showInActionbar) {
        this.showInActionbar = showInActionbar;
    }

    /**
     * Check if chat display is enabled
     */
    public boolean isShowInChat() {
        return showInChat;
    }

    /**
     * Set chat display mode
     */
    public void setShowInChat(boolean showInChat) {
        this.showInChat = showInChat;
    }

    /**
     * Check if title display is enabled
     */
    public boolean isShowInTitle() {
        return showInTitle;
    }

    /**
     * Set title display mode
     */
    public void setShowInTitle(boolean showInTitle) {
        this.showInTitle = showInTitle;
    }

    /**
     * Get current timer color
     */
    public String getTimerColor() {
        return timerColor;
    }

    /**
     * Set timer color
     */
    public void setTimerColor(String timerColor) {
        this.timerColor = timerColor;
    }

    /**
     * Get separator color
     */
    public String getSeparatorColor() {
        return separatorColor;
    }

    /**
     * Set separator color
     */
    public void setSeparatorColor(String separatorColor) {
        this.separatorColor = separatorColor;
    }

    /**
     * Get info color
     */
    public String getInfoColor() {
        return infoColor;
    }

    /**
     * Set info color
     */
    public void setInfoColor(String infoColor) {
        this.infoColor = infoColor;
    }

    /**
     * Get highlight color
     */
    public String getHighlightColor() {
        return highlightColor;
    }

    /**
     * Set highlight color
     */
    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * Reset all settings to default values
     */
    public void resetToDefaults() {
        // These values must stay equal to the field initializers above.
        forceHeight = false;
        forceBiome = false;
        speedChallengeEnabled = false;
        reverseMode = false;
        autoReset = false;

        showInActionbar = true;
        showInChat = false;
        showInTitle = false;

        timerColor = "§6§l";
        separatorColor = "§7";
        infoColor = "§8";
        highlightColor = "§6";
    }

    /**
     * Get a summary of all active modes
     */
    public String getActiveModesSummary() {
        // Names are appended in a fixed order, each with a trailing space that trim() removes, so
        // speed plus reverse gives "Speed Reverse". With no mode on, the result is an empty
        // string. Display flags and colors never appear.
        StringBuilder summary = new StringBuilder();

        if (forceHeight) summary.append("Height ");
        if (forceBiome) summary.append("Biome ");
        if (speedChallengeEnabled) summary.append("Speed ");
        if (reverseMode) summary.append("Reverse ");
        if (autoReset) summary.append("AutoReset ");

        return summary.toString().trim();
    }
}
