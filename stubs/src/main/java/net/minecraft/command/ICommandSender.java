// Stand-in for Minecraft's ICommandSender, for running the mod without the game.
package net.minecraft.command;

public interface ICommandSender {
}
