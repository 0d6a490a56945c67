/*
 * Client-side configuration screen for the timer, drawn as a centred panel with a strip of five
 * tabs above it. Setup in method_25426 first sizes the panel from the rounded GUI scale, then
 * creates the tab widgets, the active tab's widgets and a close widget, all placed from the
 * panelX, panelY, panelWidth and panelHeight it has just computed. Each setting widget writes its
 * new value into both the TimerConfig and the Timer, while tab, language, colour and world actions
 * change a field or the stored data and then rebuild through method_25423 so labels and markers
 * are recreated. The render method reuses the same layout fields to paint the panel, the
 * active-tab highlight, the timer status and per-tab extras such as colour swatches under the
 * palette, then calls super so the widgets draw on top. currentTab and currentLanguage live on the
 * instance and drive both the rebuilt widgets and translate().
 */
package de.draravan.timer.client.gui;

import de.draravan.timer.client.config.TimerConfig;
import de.draravan.timer.client.timer.Timer;
import de.draravan.timer.client.timer.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * Besides the timer and config it edits, the instance keeps the active tab and language in plain
 * fields, so they survive every method_25423 rebuild of this same object but reset when a new
 * screen is constructed.
 */
@Environment(EnvType.CLIENT)
public class ModernTimerScreen extends class_437 {
    /**
     * Each setting handler below writes to this timer (directly or through getSettings()) as well
     * as to config, so both hold the same value after a change.
     */
    private final Timer timer;
    /**
     * Read for initial checkbox states, the countdown text and the selected colour, and written by
     * every setting handler.
     */
    private final TimerConfig config;

    // Tab-System
    @Environment(EnvType.CLIENT)
    private enum Tab {
        /**
         * Declaration order fixes each tab's slot: createTabButtons puts tab i at panelX + i *
         * tabWidth and the render pass highlights by ordinal(), so both follow this order
         * together.
         */
        GENERAL("General", "🏠"),
        DISPLAY("Display", "📺"),
        COLORS("Colors", "🎨"),
        WORLDS("Worlds", "🌎"),
        LANGUAGE("Language", "🌍");

        /**
         * Doubles as the key passed to translate(), both for the tab label and for the title line
         * drawn in the render pass.
         */
        public final String name;
        /**
         * Prefixed to the translated name with a space, giving labels such as the icon followed by
         * "Colors".
         */
        public final String icon;

        Tab(String name, String icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    /**
     * Starts on GENERAL for each new screen; tab callbacks change it before rebuilding, and
     * createTabContent and the render pass both read it.
     */
    private Tab currentTab = Tab.GENERAL;
    /**
     * Tracks the tab widgets so createTabButtons can remove the previous set before adding new
     * ones, keeping one set per rebuild.
     */
    private List<class_4185> tabButtons = new ArrayList<>();

    // Sprach-System
    private String currentLanguage = "en"; // "en" oder "de"

    // Layout
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Not touched by the scale switch: the strip spans from panelY - 28 to panelY + 2, overlapping
     * the panel top by two pixels both for the widgets and the painted strip.
     */
    private int tabHeight = 30;
    /**
     * These three defaults are overwritten by every branch of the scale switch in method_25426, so
     * they only matter before the first setup.
     */
    private int padding = 20;
    private int elementHeight = 24;
    private int elementSpacing = 8;

    // Container für aktuelle Tab-Elemente
    private List<Object> currentWidgets = new ArrayList<>();

    /**
     * Only stores the two references; all layout and widgets are created later in method_25426,
     * which needs the screen size.
     */
    public ModernTimerScreen(Timer timer, TimerConfig config) {
        // The screen title is a fixed literal and is not passed through translate(), unlike the
        // title line drawn in the render pass.
        super(class_2561.method_43470("Lumenfox Timer"));
        this.timer = timer;
        this.config = config;
    }

    /**
     * Layout fields must be settled here before any widget is created, because every widget
     * position and the render pass are derived from them.
     */
    @Override
    protected void method_25426() {
        // GUI-Scale-adaptive Berechnung
        double guiScale = field_22787.method_22683().method_4495();

        // GUI-Scale für interne Berechnungen nutzen
        switch ((int)Math.round(guiScale)) {
            // The scale is rounded first, so a factor of 2.5 takes the 3x branch (Math.round
            // rounds half up), while 0 or any factor above 4 falls to the compact default.
            case 1: // 1x - sehr groß
                // Each branch keeps a fixed margin and a cap; for example with field_22789 = 854
                // this gives min(754, 800) = 800, and with 640 it gives 540.
                this.panelWidth = Math.min(this.field_22789 - 100, 800);
                this.panelHeight = Math.min(this.field_22790 - 100, 600);
                this.padding = 25;
                this.elementHeight = 28;
                this.elementSpacing = 10;
                break;
            case 2: // 2x
                this.panelWidth = Math.min(this.field_22789 - 80, 700);
                this.panelHeight = Math.min(this.field_22790 - 80, 550);
                this.padding = 22;
                this.elementHeight = 26;
                this.elementSpacing = 9;
                break;
            case 3: // 3x
                this.panelWidth = Math.min(this.field_22789 - 60, 600);
                this.panelHeight = Math.min(this.field_22790 - 60, 500);
                this.padding = 20;
                this.elementHeight = 24;
                this.elementSpacing = 8;
                break;
            case 4: // 4x
                this.panelWidth = Math.min(this.field_22789 - 40, 550);
                this.panelHeight = Math.min(this.field_22790 - 40, 450);
                this.padding = 18;
                this.elementHeight = 22;
                this.elementSpacing = 7;
                break;
            default: // Alle anderen Skalierungen - kompakt
                // Compact values; with field_22789 = 380 the width is min(360, 500) = 360, which
                // the following minimum then raises to 400.
                this.panelWidth = Math.min(this.field_22789 - 20, 500);
                this.panelHeight = Math.min(this.field_22790 - 20, 400);
                this.padding = 15;
                this.elementHeight = 20;
                this.elementSpacing = 6;
                break;
        }

        // Minimale Größen sicherstellen
        this.panelWidth = Math.max(this.panelWidth, 400);
        // The minimums are applied after the scale switch and override it, but the height never
        // exceeds the screen's less the tab strip above the panel. On a screen narrower than 400
        // the panel is wider than the screen, and panelX below goes negative.
        this.panelHeight = Math.min(Math.max(this.panelHeight, 300), this.field_22790 - tabHeight + 2);

        // Centres the panel; integer division floors odd remainders. The tab strip stays on the
        // screen: at scale 2 on a 480x270 screen, width min(400, 700) = 400, height min(190, 550)
        // = 190, raised to 300 and capped at 242, giving panelX = 40 and panelY = 28.
        this.panelX = (this.field_22789 - panelWidth) / 2;
        this.panelY = Math.max((this.field_22790 - panelHeight) / 2, tabHeight - 2);

        // Tab widgets are created before the tab content, and both only after panelX and panelY
        // exist, since each reads them for placement.
        createTabButtons();
        createTabContent();
    }

    /**
     * Removing the old widgets via method_37066 before clearing the list is what stops a rebuild
     * from stacking a second row of tabs over the first.
     */
    private void createTabButtons() {
        for (class_4185 button : tabButtons) {
            this.method_37066(button);
        }
        tabButtons.clear();

        // Integer division can leave unused pixels on the right: 400 / 5 = 80 fits exactly, but
        // 403 / 5 = 80 leaves three pixels of the strip without a tab.
        int tabWidth = panelWidth / Tab.values().length;

        for (int i = 0; i < Tab.values().length; i++) {
            final Tab tab = Tab.values()[i];
            class_4185 tabButton = class_4185.method_46430(
                            class_2561.method_43470(tab.icon + " " + translate(tab.name)),
                            button -> {
                                // Clicking the tab that is already active does nothing; otherwise
                                // currentTab must be set before the rebuild, since
                                // createTabContent and the render pass read it.
                                if (currentTab != tab) {
                                    currentTab = tab;
                                    this.method_25423(this.field_22787, this.field_22789, this.field_22790);
                                }
                            })
                    .method_46434(panelX + i * tabWidth, panelY - tabHeight + 2, tabWidth, tabHeight)
                    .method_46431();

            tabButtons.add(tabButton);
            this.method_37063(tabButton);
        }
    }

    /**
     * The arrow switch covers every Tab constant, so exactly one tab builder runs, always followed
     * by the close widget.
     */
    private void createTabContent() {
        switch (currentTab) {
            case GENERAL -> createGeneralTab();
            case DISPLAY -> createDisplayTab();
            case COLORS -> createColorsTab();
            case WORLDS -> createWorldsTab();
            case LANGUAGE -> createLanguageTab();
        }

        // Close-Button immer vorhanden
        class_4185 closeButton = class_4185.method_46430(
                        class_2561.method_43470("✕ " + translate("Close")),
                        button -> this.method_25419())
                .method_46434(panelX + panelWidth - 100, panelY + panelHeight - 35, 90, 25)
                .method_46436(createTooltip(translate("Close the timer configuration")))
                .method_46431();
        // The close widget sits 100 pixels in from the right edge and 35 above the bottom, so its
        // 90x25 box leaves a 10-pixel margin on both sides; on a 400x300 panel at panelX 40,
        // panelY 28 it spans x 340 to 430 and y 293 to 318.
        this.method_37063(closeButton);
    }

    /**
     * Stacks four checkboxes and a text field down the left side, each at panelX + padding; only
     * the text field uses elementWidth.
     */
    private void createGeneralTab() {
        // Content starts at panelY + 50, below the title at panelY + 15 and the status line at
        // panelY + 32 that the render pass draws.
        int currentY = panelY + 50;
        // Leaves padding on both sides; a 400-wide panel with padding 20 gives a 360-wide
        // countdown field.
        int elementWidth = panelWidth - (padding * 2);

        // Title
        currentY += 20;

        // Force Height
        class_4286 forceHeightCheckbox = class_4286.method_54787(class_2561.method_43470("📍 " + translate("Show Y-Level")), this.field_22793)
                .method_54789(panelX + padding, currentY)
                .method_54794(config.isForceHeight())
                .method_54791((checkbox, checked) -> {
                    // Config is written first, then the timer settings, so both reflect the new
                    // checkbox state after the callback.
                    config.setForceHeight(checked);
                    timer.getSettings().setForceHeight(checked);
                })
                .method_54793(createTooltip(translate("Display the current Y-coordinate in the timer")))
                .method_54788();
        this.method_37063(forceHeightCheckbox);
        // Each control advances by elementHeight + elementSpacing, 32 pixels at scale 3; with the
        // extra 20 above the first row, rows land at panelY + 70, 102, 134 and 166, and the text
        // field at 198.
        currentY += elementHeight + elementSpacing;

        // Force Biome
        class_4286 forceBiomeCheckbox = class_4286.method_54787(class_2561.method_43470("🌍 " + translate("Show Biome")), this.field_22793)
                .method_54789(panelX + padding, currentY)
                .method_54794(config.isForceBiome())
                .method_54791((checkbox, checked) -> {
                    config.setForceBiome(checked);
                    timer.getSettings().setForceBiome(checked);
                })
                .method_54793(createTooltip(translate("Display the current biome in the timer")))
                .method_54788();
        this.method_37063(forceBiomeCheckbox);
        currentY += elementHeight + elementSpacing;

        // Speed Challenge
        class_4286 speedChallengeCheckbox = class_4286.method_54787(class_2561.method_43470("⚡ " + translate("Speed Challenge")), this.field_22793)
                .method_54789(panelX + padding, currentY)
                .method_54794(config.isSpeedChallenge())
                .method_54791((checkbox, checked) -> {
                    config.setSpeedChallenge(checked);
                    timer.getSettings().setSpeedChallengeEnabled(checked);
                })
                .method_54793(createTooltip(translate("Apply Speed II effect when timer is running")))
                .method_54788();
        this.method_37063(speedChallengeCheckbox);
        currentY += elementHeight + elementSpacing;

        // Reverse Mode
        class_4286 reverseModeCheckbox = class_4286.method_54787(class_2561.method_43470("⏪ " + translate("Countdown Mode")), this.field_22793)
                .method_54789(panelX + padding, currentY)
                .method_54794(config.isReverseMode())
                .method_54791((checkbox, checked) -> {
                    // Countdown mode is the only flag pushed to three places: config, the timer
                    // itself through setReverseMode, and the timer settings.
                    config.setReverseMode(checked);
                    timer.setReverseMode(checked);
                    timer.getSettings().setReverseMode(checked);
                })
                .method_54793(createTooltip(translate("Count down from a set time instead of counting up")))
                .method_54788();
        this.method_37063(reverseModeCheckbox);
        currentY += elementHeight + elementSpacing;

        // Reverse Time Input
        class_342 reverseTimeField = new class_342(this.field_22793,
                panelX + padding, currentY, elementWidth, elementHeight,
                class_2561.method_43470(translate("Countdown Time")));
        // The text is filled before the listener is registered below, so this initial value does
        // not go through the listener.
        reverseTimeField.method_1852(Utils.formatTimeClassic(config.getReverseTime()));
        // Only text that passes Utils.isValidTimeFormat is parsed and stored; partial or malformed
        // input is ignored and the previous config value and timer start time stay in place.
        reverseTimeField.method_1863(text -> {
            if (Utils.isValidTimeFormat(text)) {
                long seconds = Utils.parseTimeString(text);
                config.setReverseTime(seconds);
                timer.setReverseStartTime(seconds);
            }
        });
        reverseTimeField.method_47400(createTooltip(translate("Set countdown time in HH:MM:SS format")));
        this.method_37063(reverseTimeField);
    }

    /**
     * Three checkboxes stacked from panelY + 50, each writing its flag to config and the timer
     * settings; there is no text field on this tab.
     */
    private void createDisplayTab() {
        int currentY = panelY + 50;

        // Show in Actionbar
        class_4286 showInActionbarCheckbox = class_4286.method_54787(class_2561.method_43470("📋 " + translate("Show in Actionbar")), this.field_22793)
                .method_54789(panelX + padding, currentY)
                .method_54794(config.isShowInActionbar())
                .method_54791((checkbox, checked) -> {
                    config.setShowInActionbar(checked);
                    timer.getSettings().setShowInActionbar(checked);
                })
                .method_54793(createTooltip(translate("Display timer in the actionbar above hotbar")))
                .method_54788();
        this.method_37063(showInActionbarCheckbox);
        // Same step as the general tab: elementHeight + elementSpacing below the previous
        // checkbox.
        currentY += elementHeight + elementSpacing;

        // Show in Chat
        class_4286 showInChatCheckbox = class_4286.method_54787(class_2561.method_43470("💬 " + translate("Show in Chat")), this.field_22793)
                .method_54789(panelX + padding, currentY)
                .method_54794(config.isShowInChat())
                .method_54791((checkbox, checked) -> {
                    config.setShowInChat(checked);
                    timer.getSettings().setShowInChat(checked);
                })
                .method_54793(createTooltip(translate("Send timer updates to the chat")))
                .method_54788();
        this.method_37063(showInChatCheckbox);
        currentY += elementHeight + elementSpacing;

        // Show in Title
        class_4286 showInTitleCheckbox = class_4286.method_54787(class_2561.method_43470("🎯 " + translate("Show in Title")), this.field_22793)
                .method_54789(panelX + padding, currentY)
                .method_54794(config.isShowInTitle())
                .method_54791((checkbox, checked) -> {
                    config.setShowInTitle(checked);
                    timer.getSettings().setShowInTitle(checked);
                })
                .method_54793(createTooltip(translate("Show timer updates as title text on screen")))
                .method_54788();
        this.method_37063(showInTitleCheckbox);
    }

    /**
     * The palette starts one element row below panelY + 50, leaving room for the label the render
     * pass draws at panelY + 55; drawColorPaletteBackgrounds recomputes the same start row, so
     * both must change together.
     */
    private void createColorsTab() {
        int currentY = panelY + 50;

        // Platz für die Überschrift der Haupt-Timer-Farbe
        currentY += elementHeight + elementSpacing;

        // Palette für Haupt-Timer-Farbe
        currentY = createColorPalette(currentY, config.getTimerColor(), (colorCode) -> {
            // The selected code is stored as returned by the palette, without the bold code; the
            // isSelected check in createColorPalette strips that code before comparing.
            config.setTimerColor(colorCode);
            timer.getSettings().setTimerColor(colorCode);
            // Of the settings on this screen, only the color callback calls config.saveConfig()
            // directly. The config setters that every handler calls already save on their own.
            config.saveConfig();
        });
    }

    /**
     * Builds a read-only row for the current world, then up to six rows of paired load and delete
     * widgets for other worlds, or a single notice if there are none.
     */
    private void createWorldsTab() {
        int currentY = panelY + 50;
        // Three paddings cover the left margin, the gap and the right margin: a 400-wide panel
        // with padding 20 gives (400 - 60) / 2 = 170 per column.
        int buttonWidth = (panelWidth - (padding * 3)) / 2;
        // Rows are eight pixels taller than other elements, 32 at scale 3.
        int buttonHeight = elementHeight + 8;

        // Current World Info
        String currentWorldText = "📍 " + translate("Current World") + ": " + config.getCurrentWorldId();
        // The no-op action makes this widget display only; it shows the raw world id from config,
        // not a display name.
        class_4185 currentWorldDisplay = class_4185.method_46430(class_2561.method_43470(currentWorldText), button -> {})
                .method_46434(panelX + padding, currentY, panelWidth - (padding * 2), elementHeight)
                .method_46436(createTooltip(translate("Currently active world timer")))
                .method_46431();
        this.method_37063(currentWorldDisplay);
        // Doubled spacing separates the current-world row from the list; 24 + 16 = 40 at scale 3.
        currentY += elementHeight + elementSpacing * 2;

        // List of saved worlds
        Map<String, TimerConfig.WorldTimerData> worldTimers = timer.getAllWorldTimers();
        // Removal happens on the map returned by getAllWorldTimers, before iteration, so it does
        // not disturb the loop.
        worldTimers.remove(config.getCurrentWorldId());

        if (!worldTimers.isEmpty()) {
            // Rows beyond six get no widgets; worldCount counts rows actually placed.
            int maxWorlds = 6; // Begrenzt die Anzahl angezeigter Welten
            int worldCount = 0;

            for (Map.Entry<String, TimerConfig.WorldTimerData> entry : worldTimers.entrySet()) {
                if (worldCount >= maxWorlds) break;

                String worldId = entry.getKey();
                TimerConfig.WorldTimerData worldData = entry.getValue();

                // Skip current world
                if (worldId.equals(config.getCurrentWorldId())) continue;

                // A worldType of "multiplayer" gets the globe icon and any other value the house
                // icon; worldType must not be null here.
                String worldIcon = worldData.worldType.equals("multiplayer") ? "🌐" : "🏠";
                String worldText = worldIcon + " " + worldData.displayName;

                // Load button
                class_4185 loadButton = class_4185.method_46430(
                                class_2561.method_43470("📂 " + translate("Load") + ": " + worldText),
                                button -> {
                                    // Loading switches the timer to the captured worldId, then
                                    // rebuilds so the current-world row and the list reflect the
                                    // switch.
                                    timer.switchToWorld(worldId);
                                    this.method_25423(this.field_22787, this.field_22789, this.field_22790); // Refresh UI
                                })
                        .method_46434(panelX + padding, currentY, buttonWidth, buttonHeight)
                        .method_46436(createTooltip(translate("Load timer from this world")))
                        .method_46431();
                this.method_37063(loadButton);

                // Delete button
                class_4185 deleteButton = class_4185.method_46430(
                                class_2561.method_43470("🗑 " + translate("Delete")),
                                button -> {
                                    // Deletion goes through config only, then rebuilds; worldId is
                                    // a per-iteration local, so each widget acts on its own world.
                                    config.deleteWorldTimer(worldId);
                                    this.method_25423(this.field_22787, this.field_22789, this.field_22790); // Refresh UI
                                })
                        .method_46434(panelX + padding + buttonWidth + padding, currentY, buttonWidth, buttonHeight)
                        .method_46436(createTooltip(translate("Delete this world's timer data")))
                        .method_46431();
                // The delete column starts at panelX + padding + buttonWidth + padding: with
                // panelX 40 and the numbers above, load spans 60 to 230 and delete 250 to 420,
                // ending exactly padding short of the panel's right edge.
                this.method_37063(deleteButton);

                // Each row advances buttonHeight + elementSpacing, 40 at scale 3, so six rows take
                // 240 pixels below the list start.
                currentY += buttonHeight + elementSpacing;
                worldCount++;
            }

            // Info wenn mehr Welten vorhanden sind
            if (worldTimers.size() > maxWorlds) {
                // The remainder is the number of other worlds minus six. Example: 9 other
                // worlds read "and 3 more worlds".
                String moreText = "... " + translate("and") + " " + (worldTimers.size() - maxWorlds) + " " + translate("more worlds");
                // A display-only line with a no-op action, placed directly below the last of the
                // six rows.
                class_4185 moreInfo = class_4185.method_46430(class_2561.method_43470(moreText), button -> {})
                        .method_46434(panelX + padding, currentY, panelWidth - (padding * 2), elementHeight)
                        .method_46431();
                this.method_37063(moreInfo);
            }
        } else {
            // No worlds message
            class_4185 noWorldsInfo = class_4185.method_46430(class_2561.method_43470("ℹ " + translate("No other worlds found")), button -> {})
                    .method_46434(panelX + padding, currentY, panelWidth - (padding * 2), elementHeight)
                    .method_46436(createTooltip(translate("Play in different worlds to see them here")))
                    .method_46431();
            this.method_37063(noWorldsInfo);
        }
    }

    /**
     * Two fixed-width widgets, one per language; the one matching currentLanguage gets a check
     * mark appended to its label.
     */
    private void createLanguageTab() {
        // Starts 20 pixels lower than other tabs, and the render pass draws the command list from
        // panelY + 150 below these two widgets.
        int currentY = panelY + 70;
        int buttonWidth = 150;

        // Sprach-Buttons
        class_4185 germanButton = class_4185.method_46430(
                        class_2561.method_43470("🇩🇪 Deutsch" + (currentLanguage.equals("de") ? " ✓" : "")),
                        button -> {
                            // The language is kept only in this field, not in config, so a new
                            // screen instance starts in English; the rebuild regenerates every
                            // label through translate().
                            currentLanguage = "de";
                            this.method_25423(this.field_22787, this.field_22789, this.field_22790);
                        })
                .method_46434(panelX + padding, currentY, buttonWidth, elementHeight + 6)
                .method_46436(createTooltip(translate("Switch to German language")))
                .method_46431();
        this.method_37063(germanButton);
        // The step is the widget height (elementHeight + 6) plus elementSpacing, so the second
        // widget sits exactly elementSpacing below the first.
        currentY += elementHeight + elementSpacing + 6;

        class_4185 englishButton = class_4185.method_46430(
                        class_2561.method_43470("🇺🇸 English" + (currentLanguage.equals("en") ? " ✓" : "")),
                        button -> {
                            currentLanguage = "en";
                            this.method_25423(this.field_22787, this.field_22789, this.field_22790);
                        })
                .method_46434(panelX + padding, currentY, buttonWidth, elementHeight + 6)
                .method_46436(createTooltip(translate("Switch to English language")))
                .method_46431();
        this.method_37063(englishButton);

        currentY += elementHeight + elementSpacing + 20;
    }

    /**
     * Funktionales Interface für Farb-Callback
     */
    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface ColorSelectionCallback {
        /**
         * Receives the code of the clicked colour, which createColorsTab stores in config and the
         * timer settings.
         */
        void onColorSelected(String colorCode);
    }

    /**
     * Erstellt eine Minecraft-Farbpalette mit 14 vorgefertigten Farben
     * Die Farben werden als Buttons dargestellt, die direkt auswählbar sind
     */
    private int createColorPalette(int startY, String currentColor, ColorSelectionCallback callback) {
        // Minecraft Farbpalette - 14 Standard-Farben
        ColorInfo[] colors = {
                new ColorInfo("§c", "Rot", 0xFFFF5555),
                new ColorInfo("§6", "Orange", 0xFFFFAA00),
                new ColorInfo("§e", "Gelb", 0xFFFFFF55),
                new ColorInfo("§a", "Hellgrün", 0xFF55FF55),
                new ColorInfo("§2", "Grün", 0xFF00AA00),
                new ColorInfo("§b", "Türkis", 0xFF55FFFF),
                new ColorInfo("§9", "Hellblau", 0xFF5555FF),
                new ColorInfo("§1", "Blau", 0xFF0000AA),
                new ColorInfo("§5", "Violett", 0xFFAA00AA),
                new ColorInfo("§d", "Magenta", 0xFFFF55FF),
                new ColorInfo("§0", "Schwarz", 0xFF000000),
                new ColorInfo("§8", "Grau", 0xFF555555),
                new ColorInfo("§7", "Hellgrau", 0xFFAAAAAA),
                new ColorInfo("§f", "Weiß", 0xFFFFFFFF)
        };

        // With 8 per row, the 14 colours form one full row of 8 and a second row of 6.
        int colorsPerRow = 8; // 8 Farben pro Reihe
        int colorButtonSize = 20;
        int colorSpacing = 4;
        // Width of one full row: 8 * 20 + 7 * 4 = 188 pixels.
        int totalWidth = colorsPerRow * colorButtonSize + (colorsPerRow - 1) * colorSpacing;
        // On a 400-wide panel this centres the grid at panelX + (400 - 188) / 2 = panelX + 106.
        int startX = panelX + (panelWidth - totalWidth) / 2; // Zentriert

        // Erstelle alle Farb-Buttons
        for (int i = 0; i < colors.length; i++) {
            // Index 9 gives row 1, column 1, so its widget lands at startX + 24, startY + 24.
            int row = i / colorsPerRow;
            int col = i % colorsPerRow;

            int x = startX + col * (colorButtonSize + colorSpacing);
            int y = startY + row * (colorButtonSize + colorSpacing);

            final ColorInfo color = colors[i];
            // The stored code is matched without the bold code that setTimerColor adds.
            // currentColor must not be null, and a stored code that is not one of these fourteen
            // leaves every button unmarked.
            final boolean isSelected = currentColor.replace("§l", "").equals(color.code);

            // Farb-Button erstellen
            class_4185 colorButton = class_4185.method_46430(
                            class_2561.method_43470(isSelected ? "✕" : ""), // Markierung für ausgewählte Farbe
                            button -> {
                                // Clicking the already selected colour does nothing, so no save
                                // and no rebuild happen.
                                if (!isSelected) {
                                    // The callback runs before the rebuild, so the rebuilt palette
                                    // computes isSelected from the new value and moves the marker.
                                    callback.onColorSelected(color.code);
                                    this.method_25423(this.field_22787, this.field_22789, this.field_22790); // UI neu laden für aktuelle Auswahl
                                }
                            })
                    .method_46434(x, y, colorButtonSize, colorButtonSize)
                    .method_46436(createTooltip(color.name + (isSelected ? " (bereits ausgewählt)" : "")))
                    .method_46431();

            this.method_37063(colorButton);
        }

        // Gib die Y-Position nach der Palette zurück
        int rows = (colors.length + colorsPerRow - 1) / colorsPerRow;
        // Rows are rounded up: (14 + 7) / 8 = 2, so the result is startY + 48 + elementSpacing,
        // the first free row below the palette.
        return startY + rows * (colorButtonSize + colorSpacing) + elementSpacing;
    }

    /**
     * Hilfsklasse für Minecraft-Farben
     */
    @Environment(EnvType.CLIENT)
    private static class ColorInfo {
        /**
         * Compared against the stored timer colour and passed to the selection callback.
         */
        final String code;
        final String name;
        /**
         * Used only as the fill colour of the swatch drawn behind each palette widget.
         */
        final int rgb;

        /**
         * Plain value holder; all three fields are final and set once here.
         */
        ColorInfo(String code, String name, int rgb) {
            this.code = code;
            this.name = name;
            this.rgb = rgb;
        }
    }

    /**
     * Zeichnet Farbvorschau-Kästchen im Render-Pass
     */
    private void drawColorPaletteBackgrounds(class_332 context) {
        // Farb-Informationen (dupliziert für Rendering)
        ColorInfo[] colors = {
                new ColorInfo("§c", "Rot", 0xFFFF5555),
                new ColorInfo("§6", "Orange", 0xFFFFAA00),
                new ColorInfo("§e", "Gelb", 0xFFFFFF55),
                new ColorInfo("§a", "Hellgrün", 0xFF55FF55),
                new ColorInfo("§2", "Grün", 0xFF00AA00),
                new ColorInfo("§b", "Türkis", 0xFF55FFFF),
                new ColorInfo("§9", "Hellblau", 0xFF5555FF),
                new ColorInfo("§1", "Blau", 0xFF0000AA),
                new ColorInfo("§5", "Violett", 0xFFAA00AA),
                new ColorInfo("§d", "Magenta", 0xFFFF55FF),
                new ColorInfo("§0", "Schwarz", 0xFF000000),
                new ColorInfo("§8", "Grau", 0xFF555555),
                new ColorInfo("§7", "Hellgrau", 0xFFAAAAAA),
                new ColorInfo("§f", "Weiß", 0xFFFFFFFF)
        };

        // These sizes, the start row and the colour order must match createColorPalette exactly,
        // or the swatches drift out from under their widgets.
        int colorsPerRow = 8;
        int colorButtonSize = 20;
        int colorSpacing = 4;
        int totalWidth = colorsPerRow * colorButtonSize + (colorsPerRow - 1) * colorSpacing;
        int startX = panelX + (panelWidth - totalWidth) / 2; // Gleiche Berechnung wie in createColorPalette
        // Same start row as the buttons that createColorsTab places, below the label.
        int startY = panelY + 50 + elementHeight + elementSpacing;

        // Zeichne Farbkästchen HINTER den Buttons
        for (int i = 0; i < colors.length; i++) {
            int row = i / colorsPerRow;
            int col = i % colorsPerRow;

            int x = startX + col * (colorButtonSize + colorSpacing);
            int y = startY + row * (colorButtonSize + colorSpacing);

            // Each swatch is inset by one pixel, filling x + 1 to x + 19 of the 20-pixel cell, and
            // the cell gets a 20x20 outline so dark colours stay visible against the panel.
            ColorInfo color = colors[i];

            // Zeichne Farbkästchen mit kleinem Abstand zum Button
            context.method_25294(x + 1, y + 1, x + colorButtonSize - 1, y + colorButtonSize - 1, color.rgb);

            // Subtiler Rahmen für bessere Sichtbarkeit
            context.method_49601(x, y, colorButtonSize, colorButtonSize, 0xFF444444);
        }
    }

    /**
     * Zeichnet Informationen zu Welt-Timern (read-only Liste)
     */
    private void drawWorldTimerInfo(class_332 context) {
        // Fetched fresh on every frame, so loads and deletions show without a rebuild.
        Map<String, TimerConfig.WorldTimerData> worldTimers = timer.getAllWorldTimers();
        // The column starts at panelY + 90 and is drawn 150 pixels in from the panel's right edge.
        int startY = panelY + 90;
        int lineHeight = 30;
        // Three text lines per entry are drawn at this x: name, formatted time and last-played
        // text.
        int infoX = panelX + panelWidth - 150; // Rechter Bereich des Panels

        int worldCount = 0;
        for (Map.Entry<String, TimerConfig.WorldTimerData> entry : worldTimers.entrySet()) {
            // At most six entries are drawn; the skipped current world does not count toward the
            // six.
            if (worldCount >= 6) break;

            String worldId = entry.getKey();
            TimerConfig.WorldTimerData worldData = entry.getValue();

            if (worldId.equals(config.getCurrentWorldId())) continue;

            // Entries are 30 pixels apart with lines at y, y + 10 and y + 20, so six entries span
            // panelY + 90 to panelY + 260.
            int y = startY + worldCount * lineHeight;

            context.method_27535(this.field_22793,
                    class_2561.method_43470("§f" + worldData.displayName),
                    infoX, y, 0xFFFFFFFF);

            context.method_27535(this.field_22793,
                    class_2561.method_43470("§7" + worldData.getFormattedTime()),
                    infoX, y + 10, 0xFF888888);

            context.method_27535(this.field_22793,
                    class_2561.method_43470("§8" + worldData.getLastPlayedFormatted()),
                    infoX, y + 20, 0xFF555555);

            worldCount++;
        }
    }

    /**
     * Paints panel, tab strip, highlight and text first and calls super last, so widgets draw over
     * this background.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background panel
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xF0000000);

        // Border
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFFAAAAAA);

        // Tab background
        context.method_25294(panelX, panelY - tabHeight + 2, panelX + panelWidth, panelY + 2, 0xF0222222);

        // Active tab highlight
        int tabWidth = panelWidth / Tab.values().length;
        // Uses the same tabWidth formula as createTabButtons, so the highlight lines up with the
        // active tab widget; for GENERAL it starts at panelX.
        int activeTabX = panelX + currentTab.ordinal() * tabWidth;
        context.method_25294(activeTabX, panelY - tabHeight + 2, activeTabX + tabWidth, panelY + 2, 0xFF444444);

        // Title
        String title = "⏱ Lumenfox Timer - " + translate(currentTab.name);
        // Centred on field_22789 / 2; because the panel is centred, this is also the panel's
        // middle to within a pixel.
        context.method_27534(this.field_22793, class_2561.method_43470(title),
                this.field_22789 / 2, panelY + 15, 0xFFFFFF);

        // Timer display
        String timerText = timer.getFormattedTime();
        // Paused is only checked while running: running and paused shows PAUSED, running alone
        // shows RUNNING, and anything not running shows STOPPED.
        String statusText = timer.isRunning() ?
                (timer.isPaused() ? "⏸ " + translate("PAUSED") : "▶ " + translate("RUNNING")) :
                ("⏹ " + translate("STOPPED"));
        // The colour follows the same three cases as the status text, so text and colour always
        // agree.
        int timerColor = timer.isRunning() ?
                (timer.isPaused() ? 0xFFFF6B00 : 0xFF00FF88) :
                0xFF888888;

        context.method_27534(this.field_22793,
                class_2561.method_43470(timerText + " " + statusText),
                this.field_22789 / 2, panelY + 32, timerColor);

        // Render tab-specific content
        if (currentTab == Tab.LANGUAGE) {
            // The language tab's command list starts 80 pixels below its first widget, and its
            // lines are spaced 12 apart.
            context.method_27535(this.field_22793, class_2561.method_43470("§7" + translate("Commands:")),
                    panelX + padding, panelY + 150, 0xFFAAAAAA);
            // Six fixed command strings, not translated; the last one lands at panelY + 165 + 5 *
            // 12 = panelY + 225.
            String[] commands = {"/timer start", "/timer stop", "/timer pause", "/timer resume", "/timer reset", "/timer status"};
            // Each command line gets a colour-code prefix on top of the colour argument.
            for (int i = 0; i < commands.length; i++) {
                context.method_27535(this.field_22793, class_2561.method_43470("§f" + commands[i]),
                        panelX + padding, panelY + 165 + i * 12, 0xFFAAAA);
            }
        } else if (currentTab == Tab.COLORS) {
            // Label für Haupt-Timer-Farbe
            context.method_27535(this.field_22793, class_2561.method_43470("🎨 " + translate("Main Color")),
                    panelX + padding, panelY + 50 + 5, 0xFFFFFFFF);

            // Zeichne Farbvorschau im Hintergrund
            drawColorPaletteBackgrounds(context);
        } else if (currentTab == Tab.WORLDS) {
            // Zeichne Welt-Timer-Info im Hintergrund
            drawWorldTimerInfo(context);
        }

        // Called last so every widget, including the palette and world rows, renders above the
        // custom backgrounds drawn above.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // Übersetzungsfunktion
    private String translate(String key) {
        // Any value other than "de" takes the English branch.
        if (currentLanguage.equals("de")) {
            // Keys without a German entry, such as "Load" variants not listed, are returned
            // unchanged by the default case.
            return switch (key) {
                case "General" -> "Allgemein";
                case "Display" -> "Anzeige";
                case "Colors" -> "Farben";
                case "Worlds" -> "Welten";
                case "Language" -> "Sprache";
                case "Close" -> "Schließen";
                case "Show Y-Level" -> "Y-Koordinate anzeigen";
                case "Show Biome" -> "Biom anzeigen";
                case "Speed Challenge" -> "Geschwindigkeits-Challenge";
                case "Countdown Mode" -> "Countdown-Modus";
                case "Countdown Time" -> "Countdown-Zeit";
                case "Show in Actionbar" -> "In Actionbar anzeigen";
                case "Show in Chat" -> "Im Chat anzeigen";
                case "Show in Title" -> "Als Titel anzeigen";
                case "Timer Color" -> "Timer-Farbe";
                case "Separator Color" -> "Trennzeichen-Farbe";
                case "Info Color" -> "Info-Farbe";
                case "Highlight Color" -> "Hervorhebungs-Farbe";
                case "RUNNING" -> "LÄUFT";
                case "PAUSED" -> "PAUSIERT";
                case "STOPPED" -> "GESTOPPT";
                case "Commands:" -> "Befehle:";
                case "Switch to German language" -> "Zu Deutsch wechseln";
                case "Switch to English language" -> "Zu Englisch wechseln";
                case "Close the timer configuration" -> "Timer-Konfiguration schließen";
                case "Display the current Y-coordinate in the timer" -> "Aktuelle Y-Koordinate im Timer anzeigen";
                case "Display the current biome in the timer" -> "Aktuelles Biom im Timer anzeigen";
                case "Apply Speed II effect when timer is running" -> "Geschwindigkeit II Effekt anwenden wenn Timer läuft";
                case "Count down from a set time instead of counting up" -> "Von gesetzter Zeit runterzählen statt hochzählen";
                case "Set countdown time in HH:MM:SS format" -> "Countdown-Zeit im HH:MM:SS Format setzen";
                case "Display timer in the actionbar above hotbar" -> "Timer in der Actionbar über der Hotbar anzeigen";
                case "Send timer updates to the chat" -> "Timer-Updates in den Chat senden";
                case "Show timer updates as title text on screen" -> "Timer-Updates als Titel-Text auf dem Bildschirm anzeigen";
                case "Main timer text color (Hex: #RRGGBB)" -> "Hauptfarbe des Timer-Texts (Hex: #RRGGBB)";
                case "Color for separator characters like |" -> "Farbe für Trennzeichen wie |";
                case "Color for brackets and labels" -> "Farbe für Klammern und Labels";
                case "Color for highlighted values like Y-level" -> "Farbe für hervorgehobene Werte wie Y-Level";
                case "Current World" -> "Aktuelle Welt";
                case "Currently active world timer" -> "Aktuell aktiver Welt-Timer";
                case "No other worlds found" -> "Keine anderen Welten gefunden";
                case "Play in different worlds to see them here" -> "Spiele in verschiedenen Welten, um sie hier zu sehen";
                case "Load" -> "Laden";
                case "Load timer from this world" -> "Timer aus dieser Welt laden";
                case "Delete" -> "Löschen";
                case "Delete this world's timer data" -> "Timer-Daten dieser Welt löschen";
                case "and" -> "und";
                case "more worlds" -> "weitere Welten";
                case "Choose color for the main timer text" -> "Farbe für den Haupt-Timer-Text wählen";
                case "Choose color for separator characters" -> "Farbe für Trennzeichen wählen";
                case "Choose color for brackets and labels" -> "Farbe für Klammern und Labels wählen";
                case "Choose color for highlighted values" -> "Farbe für hervorgehobene Werte wählen";
                case "Main Color" -> "Hauptfarbe";
                case "Choose the main timer color" -> "Wähle die Haupt-Timer-Farbe";
                default -> key;
            };
        } else {
            // Every case here maps a key to an identical string and the default returns the key,
            // so English output always equals the key.
            return switch (key) {
                case "RUNNING" -> "RUNNING";
                case "PAUSED" -> "PAUSED";
                case "STOPPED" -> "STOPPED";
                case "Commands:" -> "Commands:";
                case "Switch to German language" -> "Switch to German language";
                case "Switch to English language" -> "Switch to English language";
                case "Close the timer configuration" -> "Close the timer configuration";
                case "Display the current Y-coordinate in the timer" -> "Display the current Y-coordinate in the timer";
                case "Display the current biome in the timer" -> "Display the current biome in the timer";
                case "Apply Speed II effect when timer is running" -> "Apply Speed II effect when timer is running";
                case "Count down from a set time instead of counting up" -> "Count down from a set time instead of counting up";
                case "Set countdown time in HH:MM:SS format" -> "Set countdown time in HH:MM:SS format";
                case "Display timer in the actionbar above hotbar" -> "Display timer in the actionbar above hotbar";
                case "Send timer updates to the chat" -> "Send timer updates to the chat";
                case "Show timer updates as title text on screen" -> "Show timer updates as title text on screen";
                case "Main timer text color (Hex: #RRGGBB)" -> "Main timer text color (Hex: #RRGGBB)";
                case "Color for separator characters like |" -> "Color for separator characters like |";
                case "Color for brackets and labels" -> "Color for brackets and labels";
                case "Color for highlighted values like Y-level" -> "Color for highlighted values like Y-level";
                case "Current World" -> "Current World";
                case "Currently active world timer" -> "Currently active world timer";
                case "No other worlds found" -> "No other worlds found";
                case "Play in different worlds to see them here" -> "Play in different worlds to see them here";
                case "Load" -> "Load";
                case "Load timer from this world" -> "Load timer from this world";
                case "Delete" -> "Delete";
                case "Delete this world's timer data" -> "Delete this world's timer data";
                case "and" -> "and";
                case "more worlds" -> "more worlds";
                case "Choose color for the main timer text" -> "Choose color for the main timer text";
                case "Choose color for separator characters" -> "Choose color for separator characters";
                case "Choose color for brackets and labels" -> "Choose color for brackets and labels";
                case "Choose color for highlighted values" -> "Choose color for highlighted values";
                case "Main Color" -> "Main Color";
                case "Choose the main timer color" -> "Choose the main timer color";
                default -> key;
            };
        }
    }

    /**
     * Wraps plain text as a tooltip; every tooltip on this screen is created through this method.
     */
    private class_7919 createTooltip(String text) {
        return class_7919.method_47407(class_2561.method_43470(text));
    }

    // Hilfsmethoden für Farbkonvertierung
    private String convertMinecraftToHex(String minecraftColor) {
        // Strips every section sign and every lowercase l, so "§l§c" becomes "c" and maps to
        // "#FF5555"; codes outside 0 to 9 and a to f fall back to "#FFAA00".
        String code = minecraftColor.replace("§", "").replace("l", "");
        return switch (code) {
            case "0" -> "#000000";
            case "1" -> "#0000AA";
            case "2" -> "#00AA00";
            case "3" -> "#00AAAA";
            case "4" -> "#AA0000";
            case "5" -> "#AA00AA";
            case "6" -> "#FFAA00";
            case "7" -> "#AAAAAA";
            case "8" -> "#555555";
            case "9" -> "#5555FF";
            case "a" -> "#55FF55";
            case "b" -> "#55FFFF";
            case "c" -> "#FF5555";
            case "d" -> "#FF55FF";
            case "e" -> "#FFFF55";
            case "f" -> "#FFFFFF";
            default -> "#FFAA00";
        };
    }

    private String convertHexToMinecraft(String hex) {
        // Anything not starting with '#' or not exactly seven characters long returns the "§6"
        // fallback without further checks.
        if (!hex.startsWith("#") || hex.length() != 7) {
            return "§6";
        }

        // Lowercasing lets "#FF5555" match the "#ff5555" case and map to "§c", the reverse of
        // convertMinecraftToHex for the same colour.
        hex = hex.toLowerCase();
        return switch (hex) {
            case "#000000" -> "§0";
            case "#0000aa" -> "§1";
            case "#00aa00" -> "§2";
            case "#00aaaa" -> "§3";
            case "#aa0000" -> "§4";
            case "#aa00aa" -> "§5";
            case "#ffaa00" -> "§6";
            case "#aaaaaa" -> "§7";
            case "#555555" -> "§8";
            case "#5555ff" -> "§9";
            case "#55ff55" -> "§a";
            case "#55ffff" -> "§b";
            case "#ff5555" -> "§c";
            case "#ff55ff" -> "§d";
            case "#ffff55" -> "§e";
            case "#ffffff" -> "§f";
            default -> "§6";
        };
    }

    /**
     * The null check comes first so the following string calls never run on null.
     */
    private boolean isValidHexColor(String hex) {
        if (hex == null || !hex.startsWith("#") || hex.length() != 7) {
            return false;
        }
        try {
            // Six hex digits top out at 16777215, well inside int range, so valid colours never
            // overflow; any non-hex character throws and yields false.
            Integer.parseInt(hex.substring(1), 16);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean method_25421() {
        return false; // Spiel wird nicht pausiert, während die GUI offen ist
    }
}
