// Stand-in for Minecraft's ModelIllager, for running the mod without the game.
package net.minecraft.client.model;

public class ModelIllager extends ModelBase {
}
