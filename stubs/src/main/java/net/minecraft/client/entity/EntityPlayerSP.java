// Stand-in for Minecraft's EntityPlayerSP, for running the mod without the game.
package net.minecraft.client.entity;

import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
    /** The keys held this tick. */
    public MovementInput field_71158_b = new MovementInput();

    public EntityPlayerSP(World world, String name) {
        super(world, name);
    }

    /** Stand-in hook: the keys held for the next tick (forward/strafe -1..1, jump, sneak). */
    public void move(float forward, float strafe, boolean jump, boolean sneak) {
        field_71158_b.forward = forward;
        field_71158_b.strafe = strafe;
        field_71158_b.jump = jump;
        field_71158_b.field_78899_d = sneak;
    }

    /** The player sneaks while the sneak key is held. */
    @Override
    public boolean func_70093_af() {
        return field_71158_b != null && field_71158_b.field_78899_d;
    }

    /** Walks with the held keys (slower while sneaking), jumps from the ground, then ticks. */
    @Override
    public void func_70071_h_() {
        if (field_71158_b != null) {
            float forward = field_71158_b.forward;
            float strafe = field_71158_b.strafe;
            float speed = (field_70122_E ? 0.1F : 0.02F) * (func_70093_af() ? 0.3F : 1.0F);
            float length = (float) Math.sqrt(forward * forward + strafe * strafe);
            if (length > 0.01F) {
                forward = forward / Math.max(length, 1.0F) * speed;
                strafe = strafe / Math.max(length, 1.0F) * speed;
                double yaw = Math.toRadians(field_70177_z);
                motionX += strafe * Math.cos(yaw) - forward * Math.sin(yaw);
                motionZ += forward * Math.cos(yaw) + strafe * Math.sin(yaw);
            }
            if (field_71158_b.jump && field_70122_E) func_70664_aZ();
        }
        super.func_70071_h_();
    }
}
