// Stand-in for the game's client (MinecraftClient): the one instance, its player, world, connection
// and open screen, as the console host sets them. Not the game.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    // host side: set when the player joins a world (singleplayer) or a server
    public class_634 networkHandler;
    public class_1132 integratedServer;
    public class_642 currentServerEntry;
    private final class_1041 window = new class_1041();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.scaledWidth, window.scaledHeight);
        }
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public boolean method_1542() {
        return integratedServer != null;
    }

    public class_1132 method_1576() {
        return integratedServer;
    }

    public class_642 method_1558() {
        return currentServerEntry;
    }

    public class_1041 method_22683() {
        return window;
    }
}
