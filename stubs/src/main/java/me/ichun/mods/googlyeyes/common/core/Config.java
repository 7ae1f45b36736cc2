// Stand-in for Googly Eyes' Config, for running the mod without it.
package me.ichun.mods.googlyeyes.common.core;

/** The settings Genders reads: chance in percent, all players (1 = on), and the mobs left out. */
public class Config {
    public int googlyEyeChance = 100;
    public int allPlayersHaveGooglyEyes = 0;
    public String[] disabledGoogly = new String[0];
}
