// Stand-in for the game's connection to a world or server: only whether there is one.
package net.minecraft;

public class class_634 {
}
