// Stand-in for Minecraft's IReloadableResourceManager, for running the mod without the game.
package net.minecraft.client.resources;

public interface IReloadableResourceManager extends IResourceManager {
}
