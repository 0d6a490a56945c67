/*
 * Builds a centered settings panel whose checkboxes and text fields edit the timer options, and
 * draws the timer's live state above them. method_25426 first sizes the panel and spacing from the
 * GUI scale. It then stacks the widgets downward from contentStartY and stores panelWidth,
 * panelHeight, contentStartY and colorSectionY, so that method_25394 can redraw the panel, header
 * and section labels at matching positions. Each widget callback writes the same value to both the
 * TimerConfig and the Timer, mostly through timer.getSettings(), so a change takes effect at once
 * without a save step. Colors are stored as section-sign codes and shown as hex, converted by the
 * private helpers at the end.
 */
package de.draravan.timer.client.gui;

import de.draravan.timer.client.config.TimerConfig;
import de.draravan.timer.client.timer.Timer;
import de.draravan.timer.client.timer.Utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class TimerScreen extends class_437 {
    /**
     * The running timer; its settings object receives every change made here alongside the config,
     * and its state is read on each redraw.
     */
    private final Timer timer;
    /**
     * Option store that supplies each widget's starting value and receives every accepted edit.
     */
    private final TimerConfig config;
    
    // GUI Components
    private class_4185 closeButton;
    /**
     * Held in fields so they can all be registered together at the end of method_25426; each call
     * of that method creates new instances.
     */
    private class_4286 forceHeightCheckbox;
    private class_4286 forceBiomeCheckbox;
    private class_4286 speedChallengeCheckbox;
    private class_4286 reverseModeCheckbox;
    private class_4286 autoResetCheckbox;
    
    // Display Mode Checkboxes
    private class_4286 showInActionbarCheckbox;
    private class_4286 showInChatCheckbox;
    private class_4286 showInTitleCheckbox;
    
    /**
     * Text fields whose callbacks store a value only when the text passes validation, so partial
     * input while typing changes nothing.
     */
    private class_342 reverseTimeField;
    private class_342 timerColorField;
    private class_342 separatorColorField;
    private class_342 infoColorField;
    private class_342 highlightColorField;
    
    // Dynamic layout variables
    private int panelWidth;
    /**
     * Set by method_25426 and read back by method_25394, which relies on that layout pass having
     * run.
     */
    private int panelHeight;
    private int contentStartY;
    /**
     * Top of the first color row; the color section label is drawn 10 pixels above it.
     */
    private int colorSectionY;
    private int elementHeight;
    private int elementSpacing;
    private int sectionSpacing;
    private int panelPadding;
    
    /**
     * Keeps the timer and config for the widget callbacks; no widgets exist until method_25426
     * runs.
     */
    public TimerScreen(Timer timer, TimerConfig config) {
        super(class_2561.method_43470("DraraVan Timer"));
        this.timer = timer;
        this.config = config;
    }
    
    /**
     * Lays out every widget from scratch on each call, reading initial values from config, so the
     * widgets always start from the stored settings.
     */
    @Override
    protected void method_25426() {
        // Calculate dynamic dimensions based on screen size and GUI scale
        double guiScale = this.field_22787.method_22683().method_4495();
        
        // Adaptive panel width and height based on GUI scale
        if (guiScale >= 3.0) {
            // Large GUI scale - use much more space
            this.panelWidth = Math.min(this.field_22789 - 20, 500);
            // Example at scale 3 with field_22789 640 and field_22790 360: width min(620, 500) =
            // 500 and height min(340, 600) = 340.
            this.panelHeight = Math.min(this.field_22790 - 20, 600);
        } else {
            // Normal scaling
            this.panelWidth = Math.max(400, Math.min(this.field_22789 / 2, 600));
            // Half of each dimension, clamped to 400..600 and 350..500. Example at scale 2 with
            // field_22789 854 and field_22790 480: width max(400, min(427, 600)) = 427, height
            // max(350, min(240, 500)) = 350.
            this.panelHeight = Math.max(350, Math.min(this.field_22790 / 2, 500));
        }
        
        // Keep a small margin to the screen edges
        this.panelWidth = Math.min(this.panelWidth, this.field_22789 - 10);
        // The lower bounds of 400 and 350 can exceed a small screen, so this second clamp
        // overrides them; in both examples above the values pass through unchanged.
        this.panelHeight = Math.min(this.panelHeight, this.field_22790 - 10);
        
        // Dynamic spacing and padding based on GUI scale
        if (guiScale >= 3.0) {
            // Fixed values at scale 3 and above, each smaller than the minimum used by the other
            // branch.
            this.panelPadding = 15;
            this.elementHeight = 20;
            this.elementSpacing = 6;
            this.sectionSpacing = 12;
        } else {
            // Otherwise spacing grows with the panel but never drops below the minimums; for the
            // 427 by 350 panel this gives padding max(20, 21) = 21, element height max(24, 23) =
            // 24, spacing max(8, 8) = 8 and section gap max(16, 12) = 16.
            this.panelPadding = Math.max(20, this.panelWidth / 20);
            this.elementHeight = Math.max(24, this.panelHeight / 15);
            this.elementSpacing = Math.max(8, this.elementHeight / 3);
            this.sectionSpacing = Math.max(16, this.elementHeight / 2);
        }
        
        // Calculate starting position
        int panelX = (this.field_22789 - this.panelWidth) / 2;
        // method_25394 repeats this centering formula, which keeps the drawn panel and the widgets
        // aligned. Example: panelX (854 - 427) / 2 = 213, panelY (480 - 350) / 2 = 65, giving
        // contentStartY 65 + 21 + 60 = 146.
        int panelY = (this.field_22790 - this.panelHeight) / 2;
        // The header text drawn in render sits at fixed offsets from contentStartY (-25 through
        // +35), so this gap has to leave room for it, and the rows begin below it.
        this.contentStartY = panelY + this.panelPadding + (guiScale >= 3.0 ? 45 : 60); // Leave space for title and info
        
        // Calculate content width
        int contentWidth = this.panelWidth - (this.panelPadding * 2);
        
        // Initialize components, below the header's last line
        int currentY = this.contentStartY + 35;
        
        // Force height checkbox
        currentY += this.sectionSpacing;
        // In the example the first row lands at 146 + 35 + 16 = 197. Each checkbox starts from its
        // config value, and its callback mirrors the new state into both config and timer
        // settings.
        this.forceHeightCheckbox = class_4286.method_54787(class_2561.method_43470("\ud83d\udccd Show Y-Level"), this.field_22793)
            .method_54789(panelX + this.panelPadding, currentY)
            .method_54794(config.isForceHeight())
            .method_54791((checkbox, checked) -> {
                config.setForceHeight(checked);
                timer.getSettings().setForceHeight(checked);
            })
            .method_54788();
        // Rows advance by element height plus spacing, 32 in the example, so the next checkbox
        // sits at 229.
        currentY += this.elementHeight + this.elementSpacing;
        
        // Force biome checkbox
        this.forceBiomeCheckbox = class_4286.method_54787(class_2561.method_43470("\ud83c\udf0d Show Biome"), this.field_22793)
            .method_54789(panelX + this.panelPadding, currentY)
            .method_54794(config.isForceBiome())
            .method_54791((checkbox, checked) -> {
                config.setForceBiome(checked);
                timer.getSettings().setForceBiome(checked);
            })
            .method_54788();
        currentY += this.elementHeight + this.elementSpacing;
        
        // Speed challenge checkbox
        this.speedChallengeCheckbox = class_4286.method_54787(class_2561.method_43470("\u26a1 Speed Challenge"), this.field_22793)
            .method_54789(panelX + this.panelPadding, currentY)
            .method_54794(config.isSpeedChallenge())
            .method_54791((checkbox, checked) -> {
                config.setSpeedChallenge(checked);
                timer.getSettings().setSpeedChallengeEnabled(checked);
            })
            .method_54788();
        currentY += this.elementHeight + this.elementSpacing;
        
        // Reverse mode checkbox
        this.reverseModeCheckbox = class_4286.method_54787(class_2561.method_43470("\u23ea Countdown Mode"), this.field_22793)
            .method_54789(panelX + this.panelPadding, currentY)
            .method_54794(config.isReverseMode())
            .method_54791((checkbox, checked) -> {
                config.setReverseMode(checked);
                // Countdown mode is the only toggle that is also passed to the timer itself, not
                // just to its settings object.
                timer.setReverseMode(checked);
                timer.getSettings().setReverseMode(checked);
            })
            .method_54788();
        currentY += this.elementHeight + this.elementSpacing;
        
        // Auto reset checkbox
        this.autoResetCheckbox = class_4286.method_54787(class_2561.method_43470("\ud83d\udd04 Auto Reset"), this.field_22793)
            .method_54789(panelX + this.panelPadding, currentY)
            .method_54794(config.isAutoReset())
            .method_54791((checkbox, checked) -> {
                config.setAutoReset(checked);
                timer.getSettings().setAutoReset(checked);
            })
            .method_54788();
        // A section gap rather than element spacing separates the display-mode group from the
        // checkboxes above.
        currentY += this.elementHeight + this.sectionSpacing;
        
        // Display Mode Checkboxes Section
        
        // Show in Actionbar checkbox
        this.showInActionbarCheckbox = class_4286.method_54787(class_2561.method_43470("\ud83d\udccb Show in Actionbar"), this.field_22793)
            .method_54789(panelX + this.panelPadding, currentY)
            .method_54794(config.isShowInActionbar())
            .method_54791((checkbox, checked) -> {
                // Each display toggle updates only its own flag, so several display modes can be
                // on at once.
                config.setShowInActionbar(checked);
                timer.getSettings().setShowInActionbar(checked);
            })
            .method_54788();
        currentY += this.elementHeight + this.elementSpacing;
        
        // Show in Chat checkbox
        this.showInChatCheckbox = class_4286.method_54787(class_2561.method_43470("\ud83d\udcac Show in Chat"), this.field_22793)
            .method_54789(panelX + this.panelPadding, currentY)
            .method_54794(config.isShowInChat())
            .method_54791((checkbox, checked) -> {
                config.setShowInChat(checked);
                timer.getSettings().setShowInChat(checked);
            })
            .method_54788();
        currentY += this.elementHeight + this.elementSpacing;
        
        // Show in Title checkbox
        this.showInTitleCheckbox = class_4286.method_54787(class_2561.method_43470("\ud83c\udfaf Show in Title"), this.field_22793)
            .method_54789(panelX + this.panelPadding, currentY)
            .method_54794(config.isShowInTitle())
            .method_54791((checkbox, checked) -> {
                config.setShowInTitle(checked);
                timer.getSettings().setShowInTitle(checked);
            })
            .method_54788();
        currentY += this.elementHeight + this.sectionSpacing;
        
        // Reverse time field
        this.reverseTimeField = new class_342(this.field_22793, 
            panelX + this.panelPadding, currentY, contentWidth, this.elementHeight, 
            class_2561.method_43470("Countdown Time (HH:MM:SS)"));
        // Shows the stored countdown, held in seconds, formatted by Utils.formatTimeClassic.
        this.reverseTimeField.method_1852(Utils.formatTimeClassic(config.getReverseTime()));
        this.reverseTimeField.method_1863(text -> {
            // Text that fails Utils.isValidTimeFormat is ignored, so config and timer keep the
            // last valid countdown until the input parses again.
            if (Utils.isValidTimeFormat(text)) {
                long seconds = Utils.parseTimeString(text);
                config.setReverseTime(seconds);
                // The parsed seconds go both to config and to the timer's countdown start.
                timer.setReverseStartTime(seconds);
            }
        });
        currentY += this.elementHeight + this.sectionSpacing;
        
        // Color section (hex format); its label is drawn just above it
        this.colorSectionY = currentY;
        // Two color fields share each row: with contentWidth 427 - 2 * 21 = 385 and spacing 8,
        // each is (385 - 8) / 2 = 188 wide, and the second starts 196 pixels right of the first.
        int colorFieldWidth = (contentWidth - this.elementSpacing) / 2;
        
        // Timer color field (hex format)
        this.timerColorField = new class_342(this.field_22793,
            panelX + this.panelPadding, currentY, colorFieldWidth, this.elementHeight,
            class_2561.method_43470("Timer Color (Hex)"));
        // The field shows hex although the config holds a section-sign code; an unrecognized
        // stored code appears as #FFAA00.
        this.timerColorField.method_1852(convertMinecraftToHex(config.getTimerColor()));
        this.timerColorField.method_1863(text -> {
            // Only a complete #RRGGBB string is converted, and convertHexToMinecraft reduces it to
            // one of the 16 palette codes, so the stored color can differ from what was typed.
            if (isValidHexColor(text)) {
                config.setTimerColor(convertHexToMinecraft(text));
                timer.getSettings().setTimerColor(convertHexToMinecraft(text));
            }
        });
        
        // Separator color field (hex format)
        this.separatorColorField = new class_342(this.field_22793,
            panelX + this.panelPadding + colorFieldWidth + this.elementSpacing, currentY, colorFieldWidth, this.elementHeight,
            class_2561.method_43470("Separator Color (Hex)"));
        this.separatorColorField.method_1852(convertMinecraftToHex(config.getSeparatorColor()));
        this.separatorColorField.method_1863(text -> {
            if (isValidHexColor(text)) {
                config.setSeparatorColor(convertHexToMinecraft(text));
                timer.getSettings().setSeparatorColor(convertHexToMinecraft(text));
            }
        });
        // currentY advances only here between the two color rows; the separator field shares the
        // row of the timer color field.
        currentY += this.elementHeight + this.elementSpacing;
        
        // Info color field (hex format)
        this.infoColorField = new class_342(this.field_22793,
            panelX + this.panelPadding, currentY, colorFieldWidth, this.elementHeight,
            class_2561.method_43470("Info Color (Hex)"));
        this.infoColorField.method_1852(convertMinecraftToHex(config.getInfoColor()));
        this.infoColorField.method_1863(text -> {
            if (isValidHexColor(text)) {
                config.setInfoColor(convertHexToMinecraft(text));
                timer.getSettings().setInfoColor(convertHexToMinecraft(text));
            }
        });
        
        // Highlight color field (hex format)
        this.highlightColorField = new class_342(this.field_22793,
            panelX + this.panelPadding + colorFieldWidth + this.elementSpacing, currentY, colorFieldWidth, this.elementHeight,
            class_2561.method_43470("Highlight Color (Hex)"));
        this.highlightColorField.method_1852(convertMinecraftToHex(config.getHighlightColor()));
        this.highlightColorField.method_1863(text -> {
            if (isValidHexColor(text)) {
                config.setHighlightColor(convertHexToMinecraft(text));
                timer.getSettings().setHighlightColor(convertHexToMinecraft(text));
            }
        });
        // The close button spans the full content width below the last color row.
        currentY += this.elementHeight + this.sectionSpacing;
        
        // Close button
        this.closeButton = class_4185.method_46430(class_2561.method_43470("\u2715 Close"), 
            button -> this.method_25419())
            .method_46434(panelX + this.panelPadding, currentY, contentWidth, this.elementHeight)
            .method_46431();
        
        // Add all widgets
        this.method_37063(this.forceHeightCheckbox);
        this.method_37063(this.forceBiomeCheckbox);
        this.method_37063(this.speedChallengeCheckbox);
        this.method_37063(this.reverseModeCheckbox);
        this.method_37063(this.autoResetCheckbox);
        
        // Add display mode checkboxes
        this.method_37063(this.showInActionbarCheckbox);
        this.method_37063(this.showInChatCheckbox);
        this.method_37063(this.showInTitleCheckbox);
        
        this.method_37063(this.reverseTimeField);
        this.method_37063(this.timerColorField);
        this.method_37063(this.separatorColorField);
        this.method_37063(this.infoColorField);
        this.method_37063(this.highlightColorField);
        this.method_37063(this.closeButton);
    }
    
    /**
     * Draws the backdrop, panel, header and labels before calling super.method_25394, so the
     * widgets appear on top of the panel instead of under it.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Render background
        this.method_25420(context, mouseX, mouseY, delta);
        
        // Calculate panel position
        int panelX = (this.field_22789 - this.panelWidth) / 2;
        // Recomputed with the same formula as method_25426 rather than stored, so it matches the
        // widget positions only while panelWidth and panelHeight come from that layout pass.
        int panelY = (this.field_22790 - this.panelHeight) / 2;
        
        // Render background panel
        context.method_25294(panelX, panelY, panelX + this.panelWidth, panelY + this.panelHeight, 0xF0000000);
        context.method_49601(panelX, panelY, this.panelWidth, this.panelHeight, 0xFFAAAAAA);
        
        // Inner border
        context.method_49601(panelX + 1, panelY + 1, this.panelWidth - 2, this.panelHeight - 2, 0xFF444444);
        
        // Render title with emoji
        String titleText = "\u23f1 BastiGHG Timer";
        context.method_27534(this.field_22793, class_2561.method_43470(titleText), 
            this.field_22789 / 2, panelY + 20, 0xFFFFFF);
        
        // Display current timer state
        String timerText = timer.getFormattedTime();
        // One of three colors picked by state; paused is checked only when the timer is running.
        int timerColor = timer.isRunning() ? (timer.isPaused() ? 0xFFFF6B00 : 0xFF00FF88) : 0xFF888888;
        // Header lines sit at contentStartY -25, -10, +5 and +18, all above the first label at
        // +35, which is the gap method_25426 reserves.
        context.method_27534(this.field_22793, class_2561.method_43470(timerText), 
            this.field_22789 / 2, this.contentStartY - 25, timerColor);
        
        // Timer status
        String statusEmoji = timer.isRunning() ? (timer.isPaused() ? "\u23f8" : "\u25b6") : "\u23f9";
        String statusText = timer.isRunning() ? (timer.isPaused() ? "PAUSED" : "RUNNING") : "STOPPED";
        context.method_27534(this.field_22793, class_2561.method_43470(statusEmoji + " " + statusText), 
            this.field_22789 / 2, this.contentStartY - 10, 0xFFCCCCCC);
        
        // Timer control info
        context.method_27534(this.field_22793, 
            class_2561.method_43470("\u00a77Use commands to control timer:"), 
            this.field_22789 / 2, this.contentStartY + 5, 0xFFAAAAAA);
        context.method_27534(this.field_22793, 
            class_2561.method_43470("\u00a7f/timer start \u00a77\u2022 \u00a7f/timer stop \u00a77\u2022 \u00a7f/timer reset"), 
            this.field_22789 / 2, this.contentStartY + 18, 0xFFAAAAAA);
        
        // Section labels
        int labelY = this.contentStartY + 35;
        // Same y as the starting currentY in method_25426, so the label sits one section gap above
        // the first checkbox.
        context.method_27535(this.field_22793, class_2561.method_43470("\u00a77Timer Settings:"), 
            panelX + this.panelPadding, labelY, 0xFFAAAAAA);
        
        // colorSectionY is known only after layout; 10 pixels above it falls within the section
        // gap before the color fields.
        int colorLabelY = this.colorSectionY - 10;
        context.method_27535(this.field_22793, class_2561.method_43470("\u00a77Custom Colors (Hex):"), 
            panelX + this.panelPadding, colorLabelY, 0xFFAAAAAA);
        
        // Render widgets
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    /**
     * Converts a Minecraft color code to hex format
     */
    private String convertMinecraftToHex(String minecraftColor) {
        // Strip the section sign and the bold code, then map to hex
        String colorCode = minecraftColor.replace("\u00a7", "").replace("l", "");
        // Input such as "§6§l" becomes "6" after stripping section signs and every lowercase l;
        // any result not listed falls to the default.
        switch (colorCode) {
            case "0": return "#000000"; // Black
            case "1": return "#0000AA"; // Dark Blue
            case "2": return "#00AA00"; // Dark Green
            case "3": return "#00AAAA"; // Dark Aqua
            case "4": return "#AA0000"; // Dark Red
            case "5": return "#AA00AA"; // Dark Purple
            case "6": return "#FFAA00"; // Gold
            case "7": return "#AAAAAA"; // Gray
            case "8": return "#555555"; // Dark Gray
            case "9": return "#5555FF"; // Blue
            case "a": return "#55FF55"; // Green
            case "b": return "#55FFFF"; // Aqua
            case "c": return "#FF5555"; // Red
            case "d": return "#FF55FF"; // Light Purple
            case "e": return "#FFFF55"; // Yellow
            case "f": return "#FFFFFF"; // White
            // Unknown codes become the gold hex, which convertHexToMinecraft maps back to §6, so a
            // round trip turns them into gold.
            default: return "#FFAA00";  // Default to Gold
        }
    }
    
    /**
     * Converts a hex color to Minecraft color code
     */
    private String convertHexToMinecraft(String hex) {
        // Anything not shaped like #RRGGBB becomes gold; the callers in this class pass only text
        // that isValidHexColor accepted.
        if (!hex.startsWith("#") || hex.length() != 7) {
            return "\u00a76"; // Default to gold
        }
        
        // Exact matches against the Minecraft palette
        hex = hex.toLowerCase();
        // Lowercasing lets "#FFAA00" and "#ffaa00" hit the same case, and
        // findClosestMinecraftColor searches for lowercase digit pairs in this form.
        switch (hex) {
            case "#000000": return "\u00a70"; // Black
            case "#0000aa": return "\u00a71"; // Dark Blue
            case "#00aa00": return "\u00a72"; // Dark Green
            case "#00aaaa": return "\u00a73"; // Dark Aqua
            case "#aa0000": return "\u00a74"; // Dark Red
            case "#aa00aa": return "\u00a75"; // Dark Purple
            case "#ffaa00": return "\u00a76"; // Gold
            case "#aaaaaa": return "\u00a77"; // Gray
            case "#555555": return "\u00a78"; // Dark Gray
            case "#5555ff": return "\u00a79"; // Blue
            case "#55ff55": return "\u00a7a"; // Green
            case "#55ffff": return "\u00a7b"; // Aqua
            case "#ff5555": return "\u00a7c"; // Red
            case "#ff55ff": return "\u00a7d"; // Light Purple
            case "#ffff55": return "\u00a7e"; // Yellow
            case "#ffffff": return "\u00a7f"; // White
            default: 
                // No exact match, approximate instead
                return findClosestMinecraftColor(hex);
        }
    }
    
    /**
     * Roughly approximates a Minecraft color for a given hex color
     */
    private String findClosestMinecraftColor(String hex) {
        // Simple approximation by looking for common hex digit pairs
        if (hex.contains("ff") && hex.contains("aa")) return "\u00a76"; // Gold-ish
        // Checks run in order and the first hit wins: "#ffaa11" contains both ff and aa and
        // returns §6 above, while "#ff5500" reaches this test and returns §c.
        if (hex.startsWith("#ff") && hex.contains("55")) return "\u00a7c"; // Red-ish
        // startsWith("ff", 3) tests the green pair at index 3, so "#00ff55" returns §a.
        if (hex.startsWith("ff", 3) && hex.contains("55")) return "\u00a7a"; // Green-ish
        // "#11aa22" falls through to gray, and "#123456" matches nothing and returns gold.
        if (hex.contains("aa")) return "\u00a77"; // Gray-ish
        return "\u00a76"; // Default to gold
    }
    
    /**
     * Validates hex color format
     */
    private boolean isValidHexColor(String hex) {
        // Null, a missing '#' or a wrong length is rejected before parsing, so partial input while
        // typing returns false.
        if (hex == null || !hex.startsWith("#") || hex.length() != 7) {
            return false;
        }
        try {
            // Six hex digits are at most 0xFFFFFF, which fits in an int, so an exception here
            // comes from a non-hex character such as in "#12345g".
            Integer.parseInt(hex.substring(1), 16);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
