// Stand-in for Minecraft's RenderManager, for running the mod without the game.
package net.minecraft.client.renderer.entity;

public class RenderManager {
}
