// Stand-in for the game's status effect type: a name to print.
package net.minecraft;

public class class_1291 {
    public final String id;

    public class_1291(String id) {
        this.id = id;
    }
}
