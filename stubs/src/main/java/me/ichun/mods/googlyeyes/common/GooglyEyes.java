// Stand-in for Googly Eyes' GooglyEyes, for running the mod without it.
package me.ichun.mods.googlyeyes.common;

import me.ichun.mods.googlyeyes.common.core.Config;

/** The mod's main class; only its settings are looked up. */
public class GooglyEyes {
    public static Config config = new Config();
}
