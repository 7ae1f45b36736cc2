// Stand-in for Minecraft's Entity, for running the mod without the game.
package net.minecraft.entity;

public abstract class Entity implements net.minecraft.command.ICommandSender {
}
