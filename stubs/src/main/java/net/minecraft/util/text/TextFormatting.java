// Stand-in for Minecraft's TextFormatting, for running the mod without the game.
package net.minecraft.util.text;

public enum TextFormatting {
    ;
}
