// Stand-in for Minecraft's ModelBox, for running the mod without the game.
package net.minecraft.client.model;

public class ModelBox {
}
