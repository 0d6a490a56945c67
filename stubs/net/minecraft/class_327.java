// Stand-in for the game's text renderer: nothing is drawn.
package net.minecraft;

public class class_327 {
}
