// Stand-in for Minecraft's EntityList, for running the mod without the game.
package net.minecraft.entity;

public class EntityList {
}
