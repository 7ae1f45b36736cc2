/*
 * Checks that JigglePhysics reads walking forward the same whatever the player's facing: for each
 * yaw, stand() resets the client player at the origin, a fresh spring ticks along while the player
 * walks, and the spring's offsets and tilts are compared.
 */
package talnovia.physics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.entity.EntityPlayerSP;
import talnovia.Game;

public class JigglePhysicsTest {
    /** Faces the player (head and body) to yaw, standing still at the origin. */
    public static void stand(EntityPlayerSP p, float yaw) {
        // Puts the player at the origin, still and on the ground, with every facing field set to
        // the same yaw and limb swing cleared; moving by nothing clears any input left over.
        p.func_70107_b(0, 0, 0);
        p.motionX = p.motionY = p.motionZ = 0;
        p.field_70122_E = true;
        p.field_70177_z = p.field_70126_B = p.field_70761_aq = p.field_70760_ar = p.field_70759_as = p.field_70758_at = yaw;
        p.field_70721_aZ = p.prevLimbSwingAmount = p.field_184619_aG = 0;
        p.move(0, 0, false, false);
    }

    @Test
    void walkingForwardReadsTheSameWhateverTheFacing() {
        EntityPlayerSP p = Game.get().clientPlayer;
        float[][] read = new float[3][];
        float[] yaws = {0, 45, 90};
        for (int i = 0; i < yaws.length; i++) {
            stand(p, yaws[i]);
            JigglePhysics spring = new JigglePhysics();
            for (int t = 0; t < 8; t++) {
                p.move(1, 0, false, false);
                p.func_70071_h_();
                // A new spring per facing, so no state carries from one yaw to the next.
                spring.tick(p, 1f, 0.5f, 0.5f, 0.65f, 0.5f, -2.1f, 2f, false);
            }
            read[i] = new float[] {spring.getOffsetX(1f), spring.getOffsetZ(1f), spring.getTiltX(1f), spring.getTiltZ(1f)};
        }
        // Leaves the player facing 0 for whatever runs next.
        stand(p, 0);
        // walking forward pushes the part back against the body (along Z), not to the side
        assertTrue(Math.abs(read[0][1]) > 0.05f && Math.abs(read[0][0]) < 1e-3f, java.util.Arrays.toString(read[0]));
        // At 45 and 90 degrees every reading matches the one at 0 within 0.001.
        assertArrayEquals(read[0], read[1], 1e-3f);
        assertArrayEquals(read[0], read[2], 1e-3f);
    }
}
