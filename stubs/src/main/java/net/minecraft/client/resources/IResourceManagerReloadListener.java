// Stand-in for Minecraft's IResourceManagerReloadListener, for running the mod without the game.
package net.minecraft.client.resources;

public interface IResourceManagerReloadListener {
    void func_110549_a(IResourceManager resourceManager);
}
