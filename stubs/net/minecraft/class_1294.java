// Stand-in for the game's status effect list, with the one effect the mod gives.
package net.minecraft;

public class class_1294 {
    public static final class_1291 field_5904 = new class_1291("speed");
}
