// Stand-in for the game's block position; the stand-in world has one biome, so none is read.
package net.minecraft;

public class class_2338 {
}
