// Stand-in for Forge's Config, for running the mod without the game.
package net.minecraftforge.common.config;

public @interface Config {
}
