// Stand-in for Minecraft's ITextComponent, for running the mod without the game.
package net.minecraft.util.text;

public interface ITextComponent {
    /** The text, formatting codes included as typed. */
    String func_150260_c();
}
