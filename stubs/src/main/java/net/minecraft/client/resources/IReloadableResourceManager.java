// Stand-in for Minecraft's IReloadableResourceManager, for running the mod without the game.
package net.minecraft.client.resources;

public interface IReloadableResourceManager extends IResourceManager {
    void func_110542_a(IResourceManagerReloadListener listener);
}
