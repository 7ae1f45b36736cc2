// Stand-in for Forge's MessageContext, for running the mod without the game.
package net.minecraftforge.fml.common.network.simpleimpl;

public class MessageContext {
}
