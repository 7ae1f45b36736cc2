// Stand-in for Forge's ModContainer, for running the mod without the game.
package net.minecraftforge.fml.common;

public interface ModContainer {
}
