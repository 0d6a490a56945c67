// Stand-in for the game's biome: only the type that a biome entry holds.
package net.minecraft;

public class class_1959 {
}
