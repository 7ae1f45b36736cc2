// Stand-in for Minecraft's EntityRenderer, for running the mod without the game.
package net.minecraft.client.renderer;

public class EntityRenderer {
    /** Switches the fog colour for a glowing overlay; the stand-in draws no fog, so nothing changes. */
    public void func_191514_d(boolean black) {
    }
}
