// Stand-in for Forge's ClientCommandHandler, for running the mod without the game.
package net.minecraftforge.client;

public class ClientCommandHandler {
}
