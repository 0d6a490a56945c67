// Stand-in for the game's command registry access, which the mod's commands don't use.
package net.minecraft;

public class class_7157 {
}
