// Stand-in for Minecraft's I18n, for running the mod without the game.
package net.minecraft.client.resources;

public class I18n {
}
