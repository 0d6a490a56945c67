/*
 * Stores the timer mod's client settings and its per-world timer records as two pretty-printed
 * JSON files in the Fabric config directory. The constructor loads both files, and each setter
 * rewrites the settings file at once. World records sit in a map keyed by an id that
 * updateCurrentWorld derives from the client session. saveCurrentWorldTimer then stores the timer
 * state under that id. applyToSettingsModes and updateFromSettingsModes copy the toggles and
 * colors between the stored data and a SettingsModes instance, in either direction.
 */
package de.draravan.timer.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.draravan.timer.client.timer.Utils;
import de.draravan.timer.client.timer.mode.SettingsModes;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class TimerConfig {
    private static final String CONFIG_FILE_NAME = "draravan_timer.json";
    private static final String WORLD_TIMERS_FILE_NAME = "draravan_timer_worlds.json";
    /**
     * One Gson instance serves both files, and pretty printing writes them as indented multi-line
     * JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    private final Path configPath;
    private final Path worldTimersPath;
    /**
     * loadConfig replaces this whole object with the loaded one; until then, and for keys missing
     * from the file, the ConfigData field defaults apply.
     */
    private ConfigData configData;
    /**
     * Keyed by world id and replaced wholesale by loadWorldTimers; records are added by
     * setCurrentWorld or saveCurrentWorldTimer and removed by deleteWorldTimer.
     */
    private Map<String, WorldTimerData> worldTimers;
    /**
     * Key of the active world in worldTimers; it stays "default" until setCurrentWorld runs, and
     * it may name a key that is not yet in the map.
     */
    private String currentWorldId;
    
    public TimerConfig() {
        this.configPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE_NAME);
        this.worldTimersPath = FabricLoader.getInstance().getConfigDir().resolve(WORLD_TIMERS_FILE_NAME);
        this.configData = new ConfigData();
        this.worldTimers = new HashMap<>();
        this.currentWorldId = "default";
        // Settings load first, and loadConfig also writes the file back, so the first run creates
        // it with defaults.
        loadConfig();
        loadWorldTimers();
    }
    
    public void loadConfig() {
        if (Files.exists(configPath)) {
            try {
                String json = Files.readString(configPath);
                // Gson builds ConfigData through its no-argument constructor, so keys absent from
                // the JSON keep their field defaults; an empty file parses to null and leaves the
                // current data in place.
                ConfigData loadedData = GSON.fromJson(json, ConfigData.class);
                if (loadedData != null) {
                    this.configData = loadedData;
                }
            } catch (IOException | JsonSyntaxException e) {
                System.err.println("Failed to load DraraVan Timer config: " + e.getMessage());
            }
        }
        // This runs even when reading failed, so an unparsable file is overwritten with the data
        // held in memory.
        saveConfig();
    }
    
    public void saveConfig() {
        try {
            // Creates the config directory if needed; writeString then replaces any earlier
            // content of the file.
            Files.createDirectories(configPath.getParent());
            String json = GSON.toJson(configData);
            Files.writeString(configPath, json);
        } catch (IOException e) {
            System.err.println("Failed to save DraraVan Timer config: " + e.getMessage());
        }
    }
    
    public void loadWorldTimers() {
        // Without a world file the map keeps its current contents, which are empty on a new
        // instance.
        if (Files.exists(worldTimersPath)) {
            try {
                String json = Files.readString(worldTimersPath);
                // The anonymous TypeToken subclass keeps the generic Map<String, WorldTimerData>
                // type that a plain class literal would erase.
                TypeToken<Map<String, WorldTimerData>> typeToken = new TypeToken<Map<String, WorldTimerData>>() {};
                Map<String, WorldTimerData> loadedTimers = GSON.fromJson(json, typeToken.getType());
                if (loadedTimers != null) {
                    this.worldTimers = loadedTimers;
                }
            } catch (IOException | JsonSyntaxException e) {
                System.err.println("Failed to load DraraVan Timer world data: " + e.getMessage());
                // Unlike loadConfig, a failed read resets the map to empty without rewriting the
                // file; the file changes only on the next save.
                this.worldTimers = new HashMap<>();
            }
        }
    }
    
    public void saveWorldTimers() {
        try {
            Files.createDirectories(worldTimersPath.getParent());
            String json = GSON.toJson(worldTimers);
            Files.writeString(worldTimersPath, json);
        } catch (IOException e) {
            System.err.println("Failed to save DraraVan Timer world data: " + e.getMessage());
        }
    }
    
    public void saveData() {
        saveConfig();
        saveWorldTimers();
    }
    
    // World-specific timer management
    public void setCurrentWorld(String worldId) {
        // Null or empty ids become "default", so the current id is never null or empty.
        if (worldId == null || worldId.isEmpty()) {
            worldId = "default";
        }
        this.currentWorldId = worldId;
        
        // Ensure timer data exists for this world
        if (!worldTimers.containsKey(worldId)) {
            // A new world gets its record stored and written to disk right away; an existing
            // record is left untouched.
            worldTimers.put(worldId, new WorldTimerData(worldId));
            saveWorldTimers();
        }
    }
    
    public String getCurrentWorldId() {
        return currentWorldId;
    }
    
    public WorldTimerData getCurrentWorldTimer() {
        // The fallback record for an unknown id is not put into the map, so changes made to it are
        // not saved.
        return worldTimers.getOrDefault(currentWorldId, new WorldTimerData(currentWorldId));
    }
    
    public Map<String, WorldTimerData> getAllWorldTimers() {
        // This is a shallow copy: callers may add or remove keys freely, but the WorldTimerData
        // objects are the ones held here.
        return new HashMap<>(worldTimers);
    }
    
    public void saveCurrentWorldTimer(long currentTime, boolean isRunning, boolean isPaused, long totalTime) {
        // Reuses the stored record or starts a new one, which the put below adds to the map before
        // the file is written.
        WorldTimerData worldData = worldTimers.getOrDefault(currentWorldId, new WorldTimerData(currentWorldId));
        worldData.lastSavedTime = currentTime;
        worldData.wasRunning = isRunning;
        worldData.wasPaused = isPaused;
        worldData.totalPlayTime = totalTime;
        // Stamped with wall-clock milliseconds, which getLastPlayedFormatted measures the age
        // from.
        worldData.lastPlayed = System.currentTimeMillis();
        
        worldTimers.put(currentWorldId, worldData);
        saveWorldTimers();
    }
    
    public void loadTimerFromWorld(String worldId) {
        if (worldTimers.containsKey(worldId)) {
            saveWorldTimers();
        }
    }
    
    /**
     * Removing an absent id changes nothing, but the file is still rewritten.
     */
    public void deleteWorldTimer(String worldId) {
        worldTimers.remove(worldId);
        saveWorldTimers();
    }
    
    /**
     * Derives a world id from the client session and switches to it.
     */
    public void updateCurrentWorld() {
        class_310 client = class_310.method_1551();
        String worldName;
        
        // While field_1687 or method_1562() is null nothing happens, and the previous id stays
        // active.
        if (client.field_1687 != null && client.method_1562() != null) {
            if (client.method_1542()) {
                // Singleplayer - get world name
                if (client.method_1576() != null && client.method_1576().method_27728() != null) {
                    worldName = client.method_1576().method_27728().method_150();
                } else {
                    // Fallback name when method_1576() or its method_27728() is null.
                    worldName = "singleplayer_world";
                }
            } else {
                // Multiplayer - get server address
                String serverAddress = client.method_1558() != null ? 
                    client.method_1558().field_3761 : "unknown_server";
                // Sanitize server address for use as world id
                worldName = "mp_" + serverAddress.replaceAll("[^a-zA-Z0-9_-]", "_");
            }
            
            // Example: an address "abc de:1" becomes "mp_abc_de_1", because each character other
            // than a letter, digit, underscore or hyphen turns into an underscore. setCurrentWorld
            // runs only when the id actually differs.
            if (!worldName.equals(this.currentWorldId)) {
                setCurrentWorld(worldName);
            }
        }
    }
    
    /**
     * Repeats the id derivation of updateCurrentWorld without switching worlds. The two must stay
     * identical, or this method would keep reporting a change that updateCurrentWorld never
     * applies. It returns false while field_1687 or method_1562() is null.
     */
    public boolean hasWorldChanged() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.method_1562() == null) {
            return false;
        }
        
        String detectedWorld;
        if (client.method_1542()) {
            if (client.method_1576() != null && client.method_1576().method_27728() != null) {
                detectedWorld = client.method_1576().method_27728().method_150();
            } else {
                detectedWorld = "singleplayer_world";
            }
        } else {
            String serverAddress = client.method_1558() != null ? 
                client.method_1558().field_3761 : "unknown_server";
            detectedWorld = "mp_" + serverAddress.replaceAll("[^a-zA-Z0-9_-]", "_");
        }
        
        return !detectedWorld.equals(this.currentWorldId);
    }
    
    /**
     * Seconds; the default is 3600.
     */
    public long getReverseTime() {
        return configData.reverseTimeSeconds;
    }
    
    /**
     * This setter and each one below rewrite the whole settings file immediately, so a series of
     * changes causes one write per call.
     */
    public void setReverseTime(long seconds) {
        this.configData.reverseTimeSeconds = seconds;
        saveConfig();
    }
    
    public boolean isTimerEnabled() {
        return configData.timerEnabled;
    }
    
    public void setTimerEnabled(boolean enabled) {
        this.configData.timerEnabled = enabled;
        saveConfig();
    }
    
    public boolean isShowInActionbar() {
        return configData.showInActionbar;
    }
    
    public void setShowInActionbar(boolean show) {
        this.configData.showInActionbar = show;
        saveConfig();
    }
    
    public boolean isShowInChat() {
        return configData.showInChat;
    }
    
    public void setShowInChat(boolean show) {
        this.configData.showInChat = show;
        saveConfig();
    }
    
    public boolean isShowInTitle() {
        return configData.showInTitle;
    }
    
    public void setShowInTitle(boolean show) {
        this.configData.showInTitle = show;
        saveConfig();
    }
    
    public boolean isForceHeight() {
        return configData.forceHeight;
    }
    
    public void setForceHeight(boolean enabled) {
        this.configData.forceHeight = enabled;
        saveConfig();
    }
    
    public boolean isForceBiome() {
        return configData.forceBiome;
    }
    
    public void setForceBiome(boolean enabled) {
        this.configData.forceBiome = enabled;
        saveConfig();
    }
    
    public boolean isSpeedChallenge() {
        return configData.speedChallenge;
    }
    
    public void setSpeedChallenge(boolean enabled) {
        this.configData.speedChallenge = enabled;
        saveConfig();
    }
    
    public boolean isReverseMode() {
        return configData.reverseMode;
    }
    
    public void setReverseMode(boolean enabled) {
        this.configData.reverseMode = enabled;
        saveConfig();
    }
    
    public boolean isAutoReset() {
        return configData.autoReset;
    }
    
    public void setAutoReset(boolean enabled) {
        this.configData.autoReset = enabled;
        saveConfig();
    }
    
    public String getTimerColor() {
        return configData.colors.timerColor;
    }
    
    public void setTimerColor(String color) {
        // Forces the §l code into the timer color: "§c" becomes "§c§l", while "§l§c" is kept as it
        // is. color must not be null.
        if (!color.contains("§l")) {
            color = color + "§l";
        }
        this.configData.colors.timerColor = color;
        saveConfig();
    }
    
    public String getSeparatorColor() {
        return configData.colors.separatorColor;
    }
    
    /**
     * The other colors are stored exactly as given, with no §l added.
     */
    public void setSeparatorColor(String color) {
        this.configData.colors.separatorColor = color;
        saveConfig();
    }
    
    public String getInfoColor() {
        return configData.colors.infoColor;
    }
    
    public void setInfoColor(String color) {
        this.configData.colors.infoColor = color;
        saveConfig();
    }
    
    public String getHighlightColor() {
        return configData.colors.highlightColor;
    }
    
    public void setHighlightColor(String color) {
        this.configData.colors.highlightColor = color;
        saveConfig();
    }
    
    public boolean isKeybindingsEnabled() {
        return configData.keybindingsEnabled;
    }
    
    public void setKeybindingsEnabled(boolean enabled) {
        this.configData.keybindingsEnabled = enabled;
        saveConfig();
    }
    
    /**
     * Pushes the eight toggles and four colors to modes; timerEnabled, reverseTimeSeconds and
     * keybindingsEnabled are not passed on.
     */
    public void applyToSettingsModes(SettingsModes modes) {
        modes.setForceHeight(configData.forceHeight);
        modes.setForceBiome(configData.forceBiome);
        modes.setSpeedChallengeEnabled(configData.speedChallenge);
        modes.setReverseMode(configData.reverseMode);
        modes.setAutoReset(configData.autoReset);
        modes.setShowInActionbar(configData.showInActionbar);
        modes.setShowInChat(configData.showInChat);
        modes.setShowInTitle(configData.showInTitle);
        
        // Colors pass straight through, so a timer color read from the file without §l reaches
        // modes unchanged.
        modes.setTimerColor(configData.colors.timerColor);
        modes.setSeparatorColor(configData.colors.separatorColor);
        modes.setInfoColor(configData.colors.infoColor);
        modes.setHighlightColor(configData.colors.highlightColor);
    }
    
    /**
     * Reverses applyToSettingsModes over the same twelve fields and ends with a single saveConfig
     * instead of one write per field.
     */
    public void updateFromSettingsModes(SettingsModes modes) {
        configData.forceHeight = modes.isForceHeightEnabled();
        configData.forceBiome = modes.isForceBiomeEnabled();
        configData.speedChallenge = modes.isSpeedChallengeEnabled();
        configData.reverseMode = modes.isReverseModeEnabled();
        configData.autoReset = modes.isAutoResetEnabled();
        configData.showInActionbar = modes.isShowInActionbar();
        configData.showInChat = modes.isShowInChat();
        configData.showInTitle = modes.isShowInTitle();
        
        // Assigned directly, so setTimerColor's §l check is skipped.
        configData.colors.timerColor = modes.getTimerColor();
        configData.colors.separatorColor = modes.getSeparatorColor();
        configData.colors.infoColor = modes.getInfoColor();
        configData.colors.highlightColor = modes.getHighlightColor();
        
        saveConfig();
    }
    
    /**
     * Returns the live object; changes made through it reach disk only on the next saveConfig.
     */
    public ConfigData getConfigData() {
        return configData;
    }
    
    @Environment(EnvType.CLIENT)
    public static class ConfigData {
        public boolean timerEnabled = true;
        public long reverseTimeSeconds = 3600;
        public boolean showInActionbar = true;
        public boolean showInChat = false;
        public boolean showInTitle = false;
        public boolean forceHeight = false;
        public boolean forceBiome = false;
        public boolean speedChallenge = false;
        public boolean reverseMode = false;
        public boolean autoReset = false;
        public boolean keybindingsEnabled = true;
        public ColorSettings colors = new ColorSettings();
        public TimerData timerData = new TimerData();
    }
    
    @Environment(EnvType.CLIENT)
    public static class ColorSettings {
        /**
         * Values are § formatting-code strings; the timer default already ends in §l, as
         * setTimerColor requires.
         */
        public String timerColor = "§6§l";
        public String separatorColor = "§7";
        public String infoColor = "§8";
        public String highlightColor = "§6";
    }
    
    @Environment(EnvType.CLIENT)
    public static class TimerData {
        public long lastSavedTime = 0;
        public boolean wasRunning = false;
        public boolean wasPaused = false;
        public long totalPlayTime = 0;
    }
    
    @Environment(EnvType.CLIENT)
    public static class WorldTimerData {
        public String worldId;
        public String displayName;
        public long lastSavedTime = 0;
        public boolean wasRunning = false;
        public boolean wasPaused = false;
        public long totalPlayTime = 0;
        public long lastPlayed = System.currentTimeMillis();
        public String worldType = "unknown";
        
        /**
         * Gson uses this constructor and then fills the fields from JSON; worldId and displayName
         * stay null when absent.
         */
        public WorldTimerData() {}
        
        /**
         * worldId must not be null. For an "mp_" id the display name drops the prefix and turns
         * every underscore into a dot, so "mp_abc_de_1" shows as "abc.de.1"; any other id counts
         * as singleplayer and shows unchanged.
         */
        public WorldTimerData(String worldId) {
            this.worldId = worldId;
            this.displayName = worldId;
            
            // Determine world type
            if (worldId.startsWith("mp_")) {
                this.worldType = "multiplayer";
                this.displayName = worldId.substring(3).replace("_", ".");
            } else {
                this.worldType = "singleplayer";
                this.displayName = worldId;
            }
        }
        
        public String getFormattedTime() {
            // lastSavedTime is divided by 1000 before formatting, which drops the remainder: 90500
            // becomes 90.
            return Utils.formatTime(lastSavedTime / 1000);
        }
        
        public String getLastPlayedFormatted() {
            long now = System.currentTimeMillis();
            long diff = now - lastPlayed;
            
            // Simple days calculation
            long days = diff / (24 * 60 * 60 * 1000);
            if (days > 0) {
                return days + (days == 1 ? " Tag" : " Tage") + " ago";
            }
            
            // Simple hours calculation
            long hours = diff / (60 * 60 * 1000);
            if (hours > 0) {
                return hours + (hours == 1 ? " Stunde" : " Stunden") + " ago";
            }
            
            // Reached when less than an hour has passed, and also when lastPlayed lies in the
            // future, since both quotients are then zero or negative.
            return "Heute";
        }
    }
}
