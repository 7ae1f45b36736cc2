// Stand-in for Minecraft's MovementInput, for running the mod without the game.
package net.minecraft.util;

public class MovementInput {
}
