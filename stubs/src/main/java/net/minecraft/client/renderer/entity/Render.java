// Stand-in for Minecraft's Render, for running the mod without the game.
package net.minecraft.client.renderer.entity;

public abstract class Render<T extends net.minecraft.entity.Entity> {
}
