// Stand-in for Minecraft's TexturedQuad, for running the mod without the game.
package net.minecraft.client.model;

public class TexturedQuad {
}
