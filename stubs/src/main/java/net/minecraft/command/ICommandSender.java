// Stand-in for Minecraft's ICommandSender, for running the mod without the game.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

/** Whoever runs a command: a player or the server console. */
public interface ICommandSender {
    /** Shows a chat line to this sender. */
    void func_145747_a(ITextComponent component);
}
