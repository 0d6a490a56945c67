// Stand-in for the game's window: a fixed size and GUI scale. Not a real window.
package net.minecraft;

public class class_1041 {
    public final int scaledWidth = 640;
    public final int scaledHeight = 360;

    public double method_4495() {
        return 3.0;
    }
}
