// Stand-in for Minecraft's Minecraft, for running the mod without the game.
package net.minecraft.client;

public class Minecraft {
}
