// Stand-in for Forge's ModContainer, for running the mod without the game.
package net.minecraftforge.fml.common;

/** One loaded mod as the mod list shows it. */
public interface ModContainer {
    String getModId();

    String getName();

    String getVersion();
}
