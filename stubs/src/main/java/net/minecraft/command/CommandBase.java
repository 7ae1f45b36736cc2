// Stand-in for Minecraft's CommandBase, for running the mod without the game.
package net.minecraft.command;

public abstract class CommandBase implements ICommand {
}
