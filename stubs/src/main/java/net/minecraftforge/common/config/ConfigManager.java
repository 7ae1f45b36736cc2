// Stand-in for Forge's ConfigManager, for running the mod without the game.
package net.minecraftforge.common.config;

public class ConfigManager {
}
