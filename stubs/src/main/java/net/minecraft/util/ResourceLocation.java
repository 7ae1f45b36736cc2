// Stand-in for Minecraft's ResourceLocation, for running the mod without the game.
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
}
