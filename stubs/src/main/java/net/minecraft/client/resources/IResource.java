// Stand-in for Minecraft's IResource, for running the mod without the game.
package net.minecraft.client.resources;

public interface IResource {
}
