package talnovia.mobs;

import java.util.UUID;

/**
 * Order-free seeded values for mobs: each pair of entity uuid and salt
 * hashes to its own value, so the answers do not depend on the order they
 * are asked in.
 */
public final class MobRandom {
    static final long GOLDEN = 0x9E3779B97F4A7C15L;

    private MobRandom() {}

    /** Mixes the entity's uuid and a salt into a 64-bit seed. */
    public static long seed(UUID identity, String salt) {
        long h = identity.getMostSignificantBits() * GOLDEN
            ^ identity.getLeastSignificantBits();
        // Salts with an equal hashCode give equal seeds.
        h ^= salt.hashCode() * -4417276706812531889L;
        // Finalizer-style mixing so every bit of the result depends on both.
        h = (h ^ h >>> 30) * -4658895280553007687L;
        h = (h ^ h >>> 27) * -7723592293110705685L;
        h ^= h >>> 31;
        return h;
    }

    /** One independent value in [0,1) per salt, from the top 24 bits. */
    public static float unit(UUID identity, String salt) {
        // 24 bits fit a float exactly, so the largest value is (2^24 - 1) / 2^24, just below 1,
        // and 1.0 is never returned.
        return (seed(identity, salt) >>> 40) / (float) (1L << 24);
    }
}
