// Stand-in for Minecraft's BlockPos, for running the mod without the game.
package net.minecraft.util.math;

/** Only the type of tab completion's target block, which the stand-in always passes as null. */
public class BlockPos {
}
