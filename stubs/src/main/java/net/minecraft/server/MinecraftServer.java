// Stand-in for Minecraft's MinecraftServer, for running the mod without the game.
package net.minecraft.server;

public class MinecraftServer {
}
