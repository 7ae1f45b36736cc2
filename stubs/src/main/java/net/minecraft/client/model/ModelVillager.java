// Stand-in for Minecraft's ModelVillager, for running the mod without the game.
package net.minecraft.client.model;

public class ModelVillager extends ModelBase {
}
