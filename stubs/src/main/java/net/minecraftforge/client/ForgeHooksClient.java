// Stand-in for Forge's ForgeHooksClient, for running the mod without the game.
package net.minecraftforge.client;

public class ForgeHooksClient {
}
