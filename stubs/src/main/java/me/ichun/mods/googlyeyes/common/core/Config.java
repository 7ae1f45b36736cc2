// Stand-in for Googly Eyes' Config, for running the mod without it.
package me.ichun.mods.googlyeyes.common.core;

/** Who gets googly eyes; plain values: every player, and half of the other mobs. */
public class Config {
    /** Chance in percent that a mob gets eyes. */
    public int googlyEyeChance = 50;
    /** 1: every player gets eyes, whatever the chance. */
    public int allPlayersHaveGooglyEyes = 1;
    /** Entity names or ids that never get eyes. */
    public String[] disabledGoogly = new String[0];
}
