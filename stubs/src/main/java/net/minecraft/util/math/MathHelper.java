// Stand-in for Minecraft's MathHelper, for running the mod without the game.
package net.minecraft.util.math;

public class MathHelper {
}
