// Stand-in for Minecraft's TextComponentString, for running the mod without the game.
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent {
}
