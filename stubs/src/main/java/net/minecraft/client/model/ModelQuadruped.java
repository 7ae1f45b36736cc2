// Stand-in for Minecraft's ModelQuadruped, for running the mod without the game.
package net.minecraft.client.model;

public class ModelQuadruped extends ModelBase {
}
