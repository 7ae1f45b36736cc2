// Stand-in for Minecraft's MovementInput, for running the mod without the game.
package net.minecraft.util;

public class MovementInput {
    /** Sneak key held. */
    public boolean field_78899_d;
    /** Stand-in hooks for the launcher's keys: forward (+1 W, -1 S), strafe (+1 A, -1 D), jump. */
    public float forward, strafe;
    public boolean jump;
}
