// Stand-in for the game's client player: keeps what it is shown, heard and given, in order, for
// the console host to print; stands where the host puts it. Not the game's player.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_746 {
    // "[chat] ...", "[actionbar] ...", "[sound] ...", "[effect] ..." lines, oldest first
    public final List<String> shown = new ArrayList<>();
    public String actionbar = "";
    public final Map<class_1291, class_1293> effects = new HashMap<>();
    public double y = 64;

    public void method_7353(class_2561 message, boolean overlay) {
        String text = message.getString();
        if (!overlay) {
            shown.add("[chat] " + text);
        } else if (!text.equals(actionbar)) {
            actionbar = text;
            shown.add("[actionbar] " + text);
        }
    }

    public boolean method_6092(class_1293 effect) {
        if (effects.put(effect.effect, effect) == null) {
            shown.add("[effect] " + effect);
        }
        return true;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        shown.add("[sound] " + sound.id + " (volume " + volume + ", pitch " + pitch + ")");
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public class_2338 method_24515() {
        return new class_2338();
    }
}
