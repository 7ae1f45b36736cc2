package talnovia.physics;

import talnovia.GendersConfig;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class JigglePhysics {

    private static final float MAX_YAW_DELTA_RAD = 3.1415927f;
    private static final float MAX_YAW_ACCEL_RAD = 0.15f;

    private float dispX, dispY, dispZ;
    private float velX, velY, velZ;
    private float rotX, rotZ;
    private float rotVelX, rotVelZ;
    private float stretch;

    private float prevDispX, prevDispY, prevDispZ;
    private float prevRotX, prevRotZ;
    private float prevStretch;

    // One tick older than the prev* values; feeds the tangent for smooth()
    private float olderDispX, olderDispY, olderDispZ;
    private float olderRotX, olderRotZ;
    private float olderStretch;
    private float olderSag;

    private float stretchDirX = 0f, stretchDirY = 1f, stretchDirZ = 0f;
    private float prevStretchDirX = 0f, prevStretchDirY = 1f, prevStretchDirZ = 0f;

    private float smoothedForceX, smoothedForceY, smoothedForceZ;

    private double prevPosX, prevPosY, prevPosZ;
    private float prevYaw, prevHeadYaw;
    private float lastLocalVelX, lastLocalVelY, lastLocalVelZ;
    private float lastYawDeltaRad = 0.0f;
    private boolean isFirstTick = true;
    private boolean prevSneaking = false;
    private boolean prevOnGround = true;

    // Last seen entity tick, and a flag to force a velocity resync after any state
    // gap (teleports or skipped ticks).
    private int lastSimTick = Integer.MIN_VALUE;
    private boolean resyncVelocity = true;

    // ---- Visual sag / momentum droop ----
    // Vertical droop that deepens with the spring's velocity and eases back. Rides on top of
    // the spring offset via getOffsetY(). Purely cosmetic (does not feed back into physics).
    private float sag, prevSag;

    // Physics constants
    private static final double MAX_STEP_SQ = 64.0; // Max squared movement (8 blocks) allowed per tick
    private static final float MAX_ACCEL = 1.0f;    // Hard cap on acceleration (blocks/tick^2)

    // Landfall impact. On touching down after a meaningful fall, a one-time vertical velocity
    // punch (scaled by fall speed) compresses the springs.
    private static final float LAND_IMPULSE = 0.6f;
    private static final float LAND_MIN_SPEED = 0.1f;
    private static final float LAND_MAX_SPEED = 1.5f;

    // Force phase-lag. The raw per-tick driving force (accel + drag + centrifugal) is lowpassed,
    // with the follower lagging behind the leader when the asymmetric response is enabled.
    private static final float FORCE_LAG_LEAD = 0.45f;   // lag for the leader / symmetric side
    private static final float FORCE_LAG_FOLLOW = 0.36f; // lag for the follower when asymmetric
    private static final float FOLLOW_STIFFNESS = 0.94f; // follower gets ~94% of base stiffness

    private static final float SAG_PER_SPEED = 0.60f;
    private static final float SAG_MAX = 0.25f;
    private static final float SAG_RISE = 0.25f;   // droop fast
    private static final float SAG_RECOVER = 0.06f; // ease up slowly

    private static final float SNEAK_IMPULSE = 0.4f;        // vertical punch when sneaking starts/ends
    // Additive vertical "gait" oscillation, gated by walk/run speed. The cycle is driven by the
    // entity's own walk-animation phase + movement amount, so it is framerate-independent.
    private static final float GAIT_WALK_STRENGTH = 0.20f;  // bob strength while walking
    private static final float GAIT_RUN_STRENGTH = 0.40f;   // bob strength while sprinting
    private static final float GAIT_STEP_RATE = 1.3324f;    // bob phase per unit of walk-animation phase
    private static final float GAIT_FULL_SPEED = 0.03f;     // blocks/tick at which bob reaches full strength
    // Adds a pitch from the vertical offset so breasts tilt as they fall and rise.
    private static final boolean VERTICAL_TILT_ENABLED = true;
    private static final float VERTICAL_TILT_STRENGTH = 20f;

    // ---- Directional stretch / squash ----
    // The breast stretches along the swing direction proportional to displacement, with velocity
    // lookahead, and direction smoothing so it never snaps. Squash (negative) is capped lower than
    // stretch because compressing too hard looks wrong.
    private static final float STRETCH_FROM_DISP = 0.15f;
    private static final float STRETCH_FROM_SPEED = 0.30f;
    private static final float STRETCH_MAX = 0.15f;
    private static final float SQUASH_MAX = 0.08f;
    private static final float STRETCH_FOLLOW = 0.5f;

    public static final class Pair {
        public final JigglePhysics left = new JigglePhysics();
        public final JigglePhysics right = new JigglePhysics();
        public int lastTick = -1;
    }

    // Cached config values
    private float lastMaxOffset = 0.65f;

    // Debug visualization
    private String debugLabel = "Jiggle";
    public void setDebugLabel(String label) { debugLabel = label; }

    // ---- Test hooks (package statics) ----
    // Manual test offset: tick() adds this to the simulated position of testEntity so the
    // spring reacts to moving the target.
    public static net.minecraft.entity.EntityLivingBase testEntity;
    public static double testX, testY, testZ;
    public static boolean testRunning;

    // ---- Size-scaled stiffness/damping ----
    // Scale spring stiffness/damping by the entity's larger hitbox dimension relative to a player,
    // clamped to a sane range (only for non-players, when enabled in the config).
    private static final float PLAYER_SIZE = 1.8f; // reference hitbox height (~player)
    private static final float SIZE_MIN = 0.35f;
    private static final float SIZE_MAX = 4.0f;

    private static float sizeFactor(EntityLivingBase entity) {
        // Players and a disabled config always get 1, leaving stiffness and damping unscaled.
        if (!GendersConfig.sizeScaledJiggle || entity instanceof EntityPlayer) return 1.0f;
        // Uses the larger of the two dimensions read here. A 3.6 reference gives 2.0; 0.5 gives
        // 0.278, which is raised to 0.35; 9 gives 5, which is capped at 4.
        float ref = Math.max(entity.field_70131_O, entity.field_70130_N);
        float ratio = ref / PLAYER_SIZE;
        return Math.max(SIZE_MIN, Math.min(SIZE_MAX, ratio));
    }

    /**
     * @param anchorX  side offset (right is +, left is -); anchorX > 0 marks the follower side
     * @param preset   Jiggle Preset (0 - 4)
     * @param asymmetric  when true and this instance is the follower, it gets a stronger force lag
     *                    and slightly softer stiffness for its trailing motion.
     */
    public void tick(EntityLivingBase entity, float strength, float momentum, float stretchStrength, float maxOffset, float falloff, float anchorX, float preset, boolean asymmetric) {
        // ---- 1. INPUT GATHER ----

        double px = entity.field_70165_t, py = entity.field_70163_u, pz = entity.field_70161_v;
        // The manual test offset is added on top of the entity's position.
        if (entity == testEntity) {
            px += testX;
            py += testY;
            pz += testZ;
        }
        float currentYaw = entity.field_70761_aq;
        float currentHeadYaw = entity.field_70177_z;
        int currentTick = entity.field_70173_aa;

        // ---- 1a. STATE-GAP GUARD ----
        // Compute the implied movement up front. If the entity "jumped" a huge distance in one
        // tick, OR entity time advanced by more than one tick, the prev-tick values are stale
        // and would create an artificial, enormous velocity -> violent bounce. In that case
        // re-anchor to the current position and carry the current spring state over into the
        // interpolation history, exactly like a first tick.
        double simDx = px - prevPosX, simDy = py - prevPosY, simDz = pz - prevPosZ;
        // Any tick that is not exactly one after the last seen one counts as a gap, including a
        // second call within the same entity tick (difference 0). The test offset is already added
        // here, so moving it more than 8 blocks at once also resets.
        boolean gap = isFirstTick
                || (currentTick - lastSimTick) != 1
                || (simDx * simDx + simDy * simDy + simDz * simDz) > MAX_STEP_SQ;
        lastSimTick = currentTick;
        if (gap) {
            prevPosX = px; prevPosY = py; prevPosZ = pz;
            prevYaw = currentYaw; prevHeadYaw = currentHeadYaw;
            prevSneaking = entity.func_70093_af(); prevOnGround = entity.field_70122_E;
            smoothedForceX = smoothedForceY = smoothedForceZ = 0f;
            prevDispX = dispX; prevDispY = dispY; prevDispZ = dispZ;
            prevRotX = rotX; prevRotZ = rotZ; prevStretch = stretch; prevSag = sag;
            olderDispX = dispX; olderDispY = dispY; olderDispZ = dispZ;
            olderRotX = rotX; olderRotZ = rotZ; olderStretch = stretch; olderSag = sag;
            resyncVelocity = true;
            isFirstTick = false;
            // A gap tick runs no physics. Velocities are kept, but prev and older are set equal to
            // the current state, so the interpolated pose holds still for this tick.
            return;
        }
        strength = Math.max(0f, strength);
        momentum = Math.max(0.0f, Math.min(1.0f, momentum));
        stretchStrength = Math.max(0f, stretchStrength);
        falloff = Math.max(0f, Math.min(1f, falloff));
        // Only updated on non-gap ticks. The getters use whatever value was stored last.
        lastMaxOffset = maxOffset; // Save for getOffset methods

        // ---- 2. CALCULATE VELOCITIES ----

        double dx = px - prevPosX;
        double dz = pz - prevPosZ;
        double dyWorld = py - prevPosY;

        // World Speed (distance per tick) - for effects
        float horizontalSpeed = (float) Math.sqrt(dx*dx + dz*dz);

        // Local Velocity (relative to body facing)
        float yawRad = (float) Math.toRadians(currentYaw);
        float sinY = (float) Math.sin(yawRad);
        float cosY = (float) Math.cos(yawRad);

        // Rotates the world delta into the body's frame, so walking forward is +Z whatever the yaw.
        // Y is negated so that falling is positive; for example, a 0.5 block drop gives
        // currentVelY 0.5.
        float currentVelX = (float) (dx * cosY + dz * sinY);
        float currentVelZ = (float) (dz * cosY - dx * sinY);
        float currentVelY = (float) -dyWorld;

        // Resync the baselines on the first valid tick after a state gap so the very first delta
        // can't describe a huge jump.
        if (resyncVelocity) {
            lastLocalVelX = currentVelX;
            lastLocalVelY = currentVelY;
            lastLocalVelZ = currentVelZ;
            resyncVelocity = false;
        }

        // Acceleration (Rate of change of velocity)
        // Asymmetric update: flip sign on the follower side so the two swing mirrored
        float accelX = (currentVelX - lastLocalVelX) * (anchorX > 0 ? -1f : 1f);
        float accelY = currentVelY - lastLocalVelY;
        float accelZ = (currentVelZ - lastLocalVelZ);

        // Cap acceleration to prevent bounce teleporting
        accelX = clamp(accelX, -MAX_ACCEL, MAX_ACCEL);
        accelY = clamp(accelY, -MAX_ACCEL, MAX_ACCEL);
        accelZ = clamp(accelZ, -MAX_ACCEL, MAX_ACCEL);

        // Drag based on velocity (prevents infinite swinging)
        float dragBase = 0.12f;
        float dragX = currentVelX * dragBase * (anchorX > 0 ? -1f : 1f);
        float dragY = currentVelY * dragBase;
        float dragZ = currentVelZ * dragBase;

        // ---- 2b. YAW CENTRIFUGAL FORCE (turning force on horizontal plane) ----
        // clamp yawDelta to ±PI per tick
        float rawYawDeltaDeg = wrapDegrees(currentHeadYaw - prevHeadYaw);
        float yawDeltaRad = (float) Math.toRadians(rawYawDeltaDeg);
        yawDeltaRad = clamp(yawDeltaRad, -MAX_YAW_DELTA_RAD, MAX_YAW_DELTA_RAD);

        // Preset-scaled forward component of the turning force (preset/4).
        int presetIdx = Math.max(0, Math.min(4, Math.round(preset)));
        // Preset 2.6 rounds to 3, giving 0.75. Preset 0 removes the forward part of the turning
        // push.
        float bounceForward = presetIdx * 0.25f;
        // Dampening for yaw centrifugal force
        float yawForceScale = 0.17f;

        // Centrifugal force pushes the breast outward during a turn:
        // Fx = +YawRate * AnchorSideScale (lateral)
        // Fz = -YawRate * AnchorSideScale * bounceForward
        float centrifugalForceX =  yawDeltaRad * anchorX * strength * yawForceScale;
        float centrifugalForceZ = -yawDeltaRad * anchorX * strength * yawForceScale * bounceForward;

        // ---- Size + asymmetry ----
        // Scale the spring by hitbox size, and mark which side trails. The follower
        // (anchorX > 0) gets softer stiffness and a stronger force lag, but only when
        // `asymmetric` is set.
        boolean isFollower = anchorX > 0;
        boolean lagging = isFollower && asymmetric;
        float size = sizeFactor(entity);
        float sizeStiff = (float) Math.sqrt(size);

        // momentum 0 gives 0.04 and momentum 1 gives 0.26 (about 0.244 on a lagging follower).
        float stiffness = (0.04f + momentum * 0.22f) * (lagging ? FOLLOW_STIFFNESS : 1.0f); // softer trailing side
        float forceLag = lagging ? FORCE_LAG_FOLLOW : FORCE_LAG_LEAD;

        // falloff 0 gives 0.60 and falloff 1 gives 0.02.
        float damping = 0.60f - falloff * 0.58f;
        // Size scaling applied to the spring.
        stiffness = Math.min(0.90f, stiffness / size);       // bigger => softer, clamped to stable
        damping = Math.min(0.90f, damping / sizeStiff);      // bigger => less damped

        // Preserve state for interpolation
        olderDispX = prevDispX; olderDispY = prevDispY; olderDispZ = prevDispZ;
        olderRotX = prevRotX; olderRotZ = prevRotZ; olderStretch = prevStretch;
        olderSag = prevSag;
        prevDispX = dispX; prevDispY = dispY; prevDispZ = dispZ;
        prevRotX = rotX; prevRotZ = rotZ; prevStretch = stretch;
        prevSag = sag;

        // ---- Force phase-lag ----
        // Combine the driving forces into one raw force, then lowpass it (more heavily for a
        // lagging follower) so the trailing breast reacts a hair after the leader.
        float forceX = -accelX * strength * 2.8f - dragX * strength + centrifugalForceX;
        float forceY = -accelY * strength * 2.8f - dragY * strength;
        float forceZ = -accelZ * strength * 2.8f - dragZ * strength + centrifugalForceZ;

        // Each tick closes this fraction of the gap to the raw force. For a step of 1, the leader
        // reaches 0.45 and then about 0.70; the follower reaches 0.36 and then about 0.59.
        smoothedForceX += (forceX - smoothedForceX) * forceLag;
        smoothedForceY += (forceY - smoothedForceY) * forceLag;
        smoothedForceZ += (forceZ - smoothedForceZ) * forceLag;

        // ---- 3. PHYSICS INTEGRATION (Spring-Mass System) ----

        // Spring Physics: x += v; v += F - k*x - c*v
        velX += smoothedForceX - (stiffness * dispX) - (damping * velX);
        velY += smoothedForceY - (stiffness * dispY) - (damping * velY);
        velZ += smoothedForceZ - (stiffness * dispZ) - (damping * velZ);

        // ---- 3b. ACTIONS: sneak + landing impulses ----
        boolean sneaking = entity.func_70093_af();
        if (sneaking != prevSneaking) {
            velY += (sneaking ? -1f : 1f) * strength * SNEAK_IMPULSE;
        }
        prevSneaking = sneaking;

        boolean onGround = entity.field_70122_E;
        // lastLocalVelY still holds last tick's downward speed here, because it is only
        // overwritten at the end of tick(). For example, landing at 0.8 adds 0.48 × strength, and
        // any speed above 1.5 adds at most 0.9 × strength.
        if (onGround && !prevOnGround && lastLocalVelY > LAND_MIN_SPEED) {
            velY += Math.min(lastLocalVelY, LAND_MAX_SPEED) * LAND_IMPULSE * strength;
        }
        prevOnGround = onGround;

        // ---- 3c. Gait oscillation ----
        // Continuous vertical bob synced to the walking/running cycle. The phase is the entity's
        // own walk-animation phase (advanced per tick by vanilla movement, so it scales with speed
        // and freezes when standing still).
        float walkAmount = Math.min(entity.field_70721_aZ, 1.0f);          // 0=standing -> 1=full walk/run
        // Example: 0.015 blocks per tick gives half-strength bob.
        float speedScale = Math.min(horizontalSpeed / GAIT_FULL_SPEED, 1.0f);
        float bobScale = walkAmount * speedScale;                           // fades to 0 when standing
        if (onGround && bobScale > 0.01f) {
            float gaitStrength = entity.func_70051_ag() ? GAIT_RUN_STRENGTH : GAIT_WALK_STRENGTH;
            // Added to velocity rather than displacement, so the spring filters the bob.
            velY += (float) Math.sin(entity.field_184619_aG * GAIT_STEP_RATE) * gaitStrength * bobScale * strength;
        }

        // integrate velocity -> displacement
        dispX += velX;
        dispY += velY;
        dispZ += velZ;

        // ---- Momentum droop (visual sag) ----
        // Sag depends on how fast the spring is moving, scaled by jiggle strength so when the
        // settings are weak the visual droop stays minimal.
        float springSpeed = (float) Math.sqrt(velX*velX + velY*velY + velZ*velZ);
        // Sag is never negative because both factors are non-negative. Speed 0.3 gives 0.18 before
        // the strength factor. The peak is 0.25 × 1.5 = 0.375.
        float targetSag = Math.min(springSpeed * SAG_PER_SPEED, SAG_MAX) * Math.min(strength, 1.5f);
        // Sag closes a quarter of the gap while rising but only 6% while recovering.
        sag += (targetSag - sag) * (targetSag > sag ? SAG_RISE : SAG_RECOVER);

        // Yaw rotational forces (Z-axis tilt = left/right sway, X-axis tilt = front/back).
        float rotStiffness = Math.min(0.90f, (0.03f + momentum * 0.18f) / size);
        float rotDamping = 0.55f - falloff * 0.52f;
        rotDamping = Math.min(0.90f, rotDamping / sizeStiff);
        float yawForceRot = yawDeltaRad * strength * 0.11f;
        // Vertical force adds slight forward/back tilt
        float rotForceX = -smoothedForceZ * 1.5f + smoothedForceY * 0.4f;
        float rotForceZ = smoothedForceX * 1.5f + yawForceRot;
        // Spring physics
        rotVelX += rotForceX - rotStiffness * rotX - rotDamping * rotVelX;
        rotVelZ += rotForceZ - rotStiffness * rotZ - rotDamping * rotVelZ;

        rotX += rotVelX;
        rotZ += rotVelZ;

        // ---- Directional stretch / squash ----
        prevStretchDirX = stretchDirX;
        prevStretchDirY = stretchDirY;
        prevStretchDirZ = stretchDirZ;
        float dispLen = (float) Math.sqrt(dispX * dispX + dispY * dispY + dispZ * dispZ);
        float targetStretch = 0f;
        // The direction is left unchanged near rest, so it keeps the last swing direction while
        // stretch decays.
        if (stretchStrength > 0f && dispLen > 0.001f) {
            // signed outward speed = swing direction + lookahead; the breast stretches on hard
            // outward swings and squashes when moving back in.
            float signSpeed = (dispX * velX + dispY * velY + dispZ * velZ) / dispLen;
            float raw = stretchStrength * (dispLen * STRETCH_FROM_DISP + signSpeed * STRETCH_FROM_SPEED);
            // positive (stretch) is capped higher than negative (squash)
            targetStretch = clamp(raw, -SQUASH_MAX, STRETCH_MAX);

            // ease stretch direction so it never snaps
            stretchDirX += (dispX / dispLen - stretchDirX) * STRETCH_FOLLOW;
            stretchDirY += (dispY / dispLen - stretchDirY) * STRETCH_FOLLOW;
            stretchDirZ += (dispZ / dispLen - stretchDirZ) * STRETCH_FOLLOW;
        }
        // With no displacement the target is 0, so stretch halves each tick.
        stretch += (targetStretch - stretch) * STRETCH_FOLLOW;

        // Hard limits to prevent visual glitching
        dispX = clamp(dispX, -maxOffset * 4f, maxOffset * 4f);
        dispY = clamp(dispY, -maxOffset * 4f, maxOffset * 4f);
        dispZ = clamp(dispZ, -maxOffset * 4f, maxOffset * 4f);
        rotX = clamp(rotX, -45f, 45f);
        rotZ = clamp(rotZ, -45f, 45f);
        stretch = clamp(stretch, -SQUASH_MAX, STRETCH_MAX);

        // Baselines update last, because everything above reads the previous tick's values.
        prevPosX = px; prevPosY = py; prevPosZ = pz;
        prevYaw = currentYaw;
        prevHeadYaw = currentHeadYaw;
        lastLocalVelX = currentVelX; lastLocalVelY = currentVelY; lastLocalVelZ = currentVelZ;
        lastYawDeltaRad = yawDeltaRad;
    }

    // Interpolated fields
    public float getOffsetX(float pt) {
        // softClamp the spring output so a heavy Bounce / high Strength settles
        // smoothly at the cap instead of slamming flat into it.
        return softClamp(smooth(olderDispX, prevDispX, dispX, pt), lastMaxOffset);
    }
    /**
     * Sag is added before the soft clamp, so sag and spring together still stay within ±maxOffset.
     */
    public float getOffsetY(float pt) {
        // sag rides the spring Y so the same clamp applies
        return softClamp(smooth(olderDispY, prevDispY, dispY, pt) + smooth(olderSag, prevSag, sag, pt), lastMaxOffset);
    }
    public float getOffsetZ(float pt) {
        return softClamp(smooth(olderDispZ, prevDispZ, dispZ, pt), lastMaxOffset);
    }

    public float getTiltX(float pt) {
        float tilt = smooth(olderRotX, prevRotX, rotX, pt);
        if     (!VERTICAL_TILT_ENABLED) {
            return tilt;
        }
        // add pitch on top from the vertical offset, softClamped to match getOffsetY,
        // so the lean tracks the visible bounce.
        float vOffset = softClamp(smooth(olderDispY, prevDispY, dispY, pt), lastMaxOffset);
        // Example: a vertical offset of 0.65 adds 13 to the tilt.
        tilt += vOffset * VERTICAL_TILT_STRENGTH;
        return tilt;
    }

    public float getTiltZ(float pt) {
        return smooth(olderRotZ, prevRotZ, rotZ, pt);
    }
    public float getStretchAmount(float pt) { return smooth(olderStretch, prevStretch, stretch, pt); }
    /**
     * Direction has no older sample, so it uses linear interpolation instead of smooth().
     */
    public float getStretchDirX(float pt) { return lerp(prevStretchDirX, stretchDirX, pt); }
    public float getStretchDirY(float pt) { return lerp(prevStretchDirY, stretchDirY, pt); }
    public float getStretchDirZ(float pt) { return lerp(prevStretchDirZ, stretchDirZ, pt); }
    // ---- maxOffset: Soft-Clamp ----
    // softClamp replaces a hard clamp with a tanh easing: it follows the spring almost linearly at
    // small/moderate offsets (so normal bounce is untouched) but asymptotically approaches
    // ±maxOffset under heavy load — a smooth settle instead of a slam.

    /**
     * Pairwise repel along X. It looks at how much the two spring offsets stack along X and,
     * when that exceeds the gap budget, pushes them apart by a softened overshoot correction,
     * easing the more-offset body harder. Small overshoot gets a gentle quadratic correction,
     * heavy overshoot at most 60% of it, so the bodies settle instead of slamming flat against
     * each other. Modifies {@code dispX} only and damps a positive {@code velX} to a quarter.
     */
    public static void softRepel(JigglePhysics a, JigglePhysics b, float budget) {
        // Only overlap along X counts. With budget 0.2 and total 0.3, the overshoot is 0.1 and the
        // correction is min(0.05, 0.06) = 0.05. The quadratic term is the smaller one whenever the
        // overshoot is below 0.12.
        float total = a.dispX + b.dispX;
        float overshoot = total - budget;
        if (overshoot <= 0) return;
        // softened correction: min(k*o², 0.6*o) keeps a cushioned, non-crushing press under heavy load
        float correction = Math.min(overshoot * overshoot * 5.0f, overshoot * 0.6f);
        // total is positive whenever the budget is at least 0.001, since overshoot > 0 requires
        // total > budget.
        float share = total > 0.001f ? a.dispX / total : 0.5f; // more-offset body yields more
        a.dispX -= correction * share;
        b.dispX -= correction * (1.0f - share);
        // Only motion in the +X direction is damped. A body already moving in -X keeps its
        // velocity.
        if (a.velX > 0) a.velX *= 0.25f;
        if (b.velX > 0) b.velX *= 0.25f;
    }

    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }
    // Cubic Hermite interpolation from prev -> cur (amount t), using the last two
    // per-tick deltas as tangents.
    private static float smooth(float older, float prev, float cur, float t) {
        // Returns prev at t=0 and cur at t=1, so the rendered value trails the simulation by one
        // tick. t0 is the previous tick's delta and t1 the current one.
        float t0 = prev - older;
        float t1 = cur - prev;
        float t2 = t * t;
        float t3 = t2 * t;
        return (2f * t3 - 3f * t2 + 1f) * prev
                + (t3 - 2f * t2 + t) * t0
                + (-2f * t3 + 3f * t2) * cur
                + (t3 - t2) * t1;
    }
    private static float clamp(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }

    // Smoothly asymptote a value toward ±max via tanh (≈ linear for |v|<<max, soft-flat at the cap).
    private static float softClamp(float v, float max) {
        // A maxOffset of zero or less collapses every offset and the vertical tilt to zero. With
        // max 0.65, an input of 0.2 maps to about 0.194 and an input of 0.65 maps to about 0.495.
        if (max <= 0f) return 0f;
        return max * (float) Math.tanh(v / max);
    }

    // Wraps an angle into [-180, 180).
    private static float wrapDegrees(float degrees) {
        // Java's % keeps the dividend's sign. For example, 190 wraps to -170 and -190 wraps to
        // 170.
        degrees = degrees % 360.0f;
        if (degrees >= 180.0f) degrees -= 360.0f;
        if (degrees < -180.0f) degrees += 360.0f;
        return degrees;
    }
}
