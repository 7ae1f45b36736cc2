// Stand-in for Minecraft's IResourceManager, for running the mod without the game.
package net.minecraft.client.resources;

public interface IResourceManager {
}
