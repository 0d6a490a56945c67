// Stand-in for the game's client world: one biome everywhere, which the console host sets.
package net.minecraft;

public class class_638 {
    public String biome = "minecraft:plains";

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return new class_6880<>(new class_1959(), new class_5321<>(new class_2960(biome)));
    }
}
