// Stand-in for Minecraft's IResourceManager, for running the mod without the game.
package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    /** The resource, or FileNotFoundException when there is none. */
    IResource func_110536_a(ResourceLocation location) throws IOException;
}
