// Stand-in for Minecraft's CommandException, for running the mod without the game.
package net.minecraft.command;

public class CommandException extends Exception {
}
