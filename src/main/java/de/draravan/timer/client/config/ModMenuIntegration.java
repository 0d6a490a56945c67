/*
 * Gives Mod Menu a factory that opens ModernTimerScreen on the running TimerClient's timer and
 * config.
 */
package de.draravan.timer.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import de.draravan.timer.client.TimerClient;
import de.draravan.timer.client.gui.ModernTimerScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The parent screen is ignored, and while TimerClient.getInstance() is still null the
        // factory yields null instead of a screen.
        return parent -> {
            TimerClient client = TimerClient.getInstance();
            if (client != null) {
                return new ModernTimerScreen(client.getTimer(), client.getConfig());
            }
            return null;
        };
    }
}
