// Stand-in for Forge's ReflectionHelper, for running the mod without the game.
package net.minecraftforge.fml.relauncher;

public class ReflectionHelper {
}
