// Stand-in for Minecraft's ModelRenderer, for running the mod without the game.
package net.minecraft.client.model;

public class ModelRenderer {
}
