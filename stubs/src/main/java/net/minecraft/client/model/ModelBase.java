// Stand-in for Minecraft's ModelBase, for running the mod without the game.
package net.minecraft.client.model;

public abstract class ModelBase {
}
