// Stand-in for Minecraft's EnumFacing, for running the mod without the game.
package net.minecraft.util;

public enum EnumFacing {
    ;
}
