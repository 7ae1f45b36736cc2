// Stand-in for Minecraft's ICommand, for running the mod without the game.
package net.minecraft.command;

public interface ICommand extends Comparable<ICommand> {
}
