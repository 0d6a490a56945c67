// Stand-in for the game's input utilities: the kind of key a binding uses.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
