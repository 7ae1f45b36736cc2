// Stand-in for Minecraft's ModelBiped, for running the mod without the game.
package net.minecraft.client.model;

public class ModelBiped extends ModelBase {
}
