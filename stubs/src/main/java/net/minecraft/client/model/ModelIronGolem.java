// Stand-in for Minecraft's ModelIronGolem, for running the mod without the game.
package net.minecraft.client.model;

public class ModelIronGolem extends ModelBase {
}
