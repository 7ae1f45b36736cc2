/*
 * Exercises the gender data capability end to end on the one game that Game boots and shares. It
 * covers saving and loading across a relog, copying on respawn, client sync a tick later, both
 * forms of the /gender command, the client-to-server update packet and readNBT's fallbacks. Tests
 * read each player's data through data() and compare whole NBT snapshots from server() and
 * client(), so any field a step drops shows up as an inequality. Because the game outlives each
 * test, resetPlayers returns both players to a fresh instance's values afterwards, and mark()
 * writes values unlike the defaults so a stale copy can't pass.
 */
package talnovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.Example;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import talnovia.commands.GenderCode;
import talnovia.genderNBT.GenderDataImpl;
import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;
import talnovia.network.NetworkHandler;
import talnovia.network.PacketGenderUpdate;

class GenderDataTest {
    /** 33 values of the long form: five flags, then chest, back and jiggle numbers, some out of range. */
    private static final String LONG = "1 true 0 yes 1 9 0.5 -0.25 45 -200 10 0.1 1.2 1.3"
            + " 0.1 0.2 -0.3 30 60 90 2 1 0.75 2.5 0.5 0.4 -1 2.5 1 0.1 0.2 0.3 7";

    /**
     * Casts to the implementation because the snapshots and resets below call writeNBT and readNBT
     * on it.
     */
    private static GenderDataImpl data(EntityPlayer player) {
        return (GenderDataImpl) player.getCapability(GenderEventHandler.MY_DATA_CAP, null);
    }

    /**
     * Each call writes a new compound, and assertEquals on two compounds passes only when their
     * stored keys and values match.
     */
    private static NBTTagCompound server() {
        return data(Game.get().serverPlayer).writeNBT();
    }

    private static NBTTagCompound client() {
        return data(Game.get().clientPlayer).writeNBT();
    }

    /** Marks the server player's data with values no default has. */
    private static GenderDataImpl mark(float x) {
        // Looks the server player up again on every call, since relog, respawn and dimension
        // replace serverPlayer with a new entity.
        GenderDataImpl d = data(Game.get().serverPlayer);
        d.setChestPosX(x);
        // Back on and chest offset off run against the values a fresh instance reads back, so the
        // mark also differs in its booleans.
        d.setHasBack(true);
        d.setBackSneakRotZ(-x);
        d.setHasChestOffset(false);
        return d;
    }

    @AfterEach
    void resetPlayers() {
        // Reading a fresh instance's NBT restores every stored value but keeps the same capability
        // object that later tests look up.
        data(Game.get().serverPlayer).readNBT(new GenderDataImpl().writeNBT());
        data(Game.get().clientPlayer).readNBT(new GenderDataImpl().writeNBT());
    }

    @Test
    void relogSavesAndLoadsTheData() {
        Example game = Game.get();
        EntityPlayerMP before = game.serverPlayer;
        // The snapshot is taken before the relog, so the new entity can only match it if the data
        // was saved and loaded again.
        NBTTagCompound marked = mark(0.77f).writeNBT();
        game.type("relog");
        // Proves the entity was replaced, so the equality below can't come from the old object.
        assertNotSame(before, game.serverPlayer);
        assertEquals(marked, server());
        assertTrue(game.clientPlayer.getCapability(GenderEventHandler.MY_DATA_CAP, null) instanceof GenderDataImpl);
        // Only players get the capability; a sheep built on the client world returns null for it.
        assertNull(new EntitySheep(game.worldClient).getCapability(GenderEventHandler.MY_DATA_CAP, null));
    }

    @Test
    void respawnCopiesTheData() {
        Example game = Game.get();
        EntityPlayerMP before = game.serverPlayer;
        NBTTagCompound marked = mark(0.66f).writeNBT();
        game.type("respawn");
        assertNotSame(before, game.serverPlayer);
        assertEquals(marked, server());
    }

    @Test
    void logInRespawnAndDimensionSyncTheClientOnItsNextTick() {
        Example game = Game.get();
        float x = 0.1f;
        for (String line : Arrays.asList("relog", "respawn", "dimension")) {
            // x climbs to about 0.2, 0.3 and 0.4, so each round starts from data unlike the
            // previous round's.
            NBTTagCompound marked = mark(x += 0.1f).writeNBT();
            game.type(line);
            // Before the tick the new client entity still shows 0.48 and not the marked value, so
            // the sync reaches the client only on its next tick.
            assertEquals(0.48f, data(game.clientPlayer).getChestPosX(), line);
            game.tick();
            assertEquals(marked, client(), line);
        }
    }

    @Test
    void genderCodeAppliesAndSyncs() {
        GenderDataImpl shared = new GenderDataImpl();
        shared.setChestPosY(1.25f);
        shared.setHasAbs(true);
        shared.setBackJigglePreset(3f);
        // Three fields differ from the defaults, one from each of the chest, abs and back-jiggle
        // groups.
        String code = GenderCode.encode(shared);
        assertEquals(Arrays.asList("Customization code applied!"), Game.type("/gender " + code));
        assertEquals(shared.writeNBT(), server());
        Game.get().tick();
        assertEquals(shared.writeNBT(), client());

        mark(0.3f);
        NBTTagCompound before = server();
        // One code has characters outside the URL-safe Base64 alphabet and the other lacks its
        // first four characters; the server data is compared with a snapshot taken after mark, so
        // a partial write would show.
        for (String bad : Arrays.asList("not*base64", code.substring(4))) {
            assertEquals(Arrays.asList("That customization code isn't valid. Use Export in the menu to copy a fresh one."),
                    Game.type("/gender " + bad));
            assertEquals(before, server());
        }
    }

    @Test
    void shareCodeRoundTripAndRefusals() {
        GenderDataImpl from = new GenderDataImpl();
        from.setHasChest(false);
        from.setHasChestStretch(true);
        from.setChestPosX(-1.234f);
        from.setChestRotY(500f);
        from.setBackSneakPosZ(-1.5f);
        String code = GenderCode.encode(from);
        // Unpadded Base64 turns 69 bytes into 92 characters and one more byte into 2 more, so 94
        // characters means a 70-byte code.
        assertEquals(94, code.length());
        assertFalse(code.contains("=") || code.contains(" "));
        GenderDataImpl to = new GenderDataImpl();
        // Spaces around the code are accepted.
        GenderCode.decode(" " + code + " ", to);
        assertFalse(to.getHasChest());
        assertTrue(to.getHasChestStretch() && to.getHasChestOffset() && !to.getHasBack());
        // -1.234 returns as -1.23, so the code stores chest X to two decimals.
        assertEquals(-1.23f, to.getChestPosX());
        // A rotation of 500 comes back clamped to 180.
        assertEquals(180f, to.getChestRotY());
        assertEquals(-1.5f, to.getBackSneakPosZ());
        assertEquals(-180f, to.getBackRotY());

        // The URL decoder accepts the unpadded text, giving the raw bytes, whose first byte is
        // changed below to an unknown version.
        byte[] bytes = Base64.getUrlDecoder().decode(code);
        byte[] version2 = bytes.clone();
        version2[0] = 2;
        byte[] shorter = Arrays.copyOf(bytes, bytes.length - 2);
        GenderDataImpl untouched = new GenderDataImpl();
        // Both a wrong version and a code two bytes short must throw, and untouched must still
        // equal a fresh instance, so decode rejects before it writes any field.
        for (byte[] wrong : Arrays.asList(version2, shorter)) {
            assertThrows(IllegalArgumentException.class,
                    () -> GenderCode.decode(Base64.getUrlEncoder().withoutPadding().encodeToString(wrong), untouched));
            assertEquals(new GenderDataImpl().writeNBT(), untouched.writeNBT());
        }
    }

    @Test
    void longFormParsesClampsStoresAndSyncs() {
        // Among the flags, "1" and "true" turn a part on, while "0" and "yes" leave it off.
        assertEquals(Arrays.asList("Configuration parsed and updated. Customization active!"), Game.type("/gender " + LONG));
        GenderDataImpl d = data(Game.get().serverPlayer);
        assertTrue(d.getHasChest() && d.getHasBack() && !d.getHasAbs() && !d.getHasChestJiggle() && d.getHasBackJiggle());
        // Each value below is clamped: chest X 9 becomes 1.5, rotation -200 becomes -180, chest
        // scale 0.1 becomes 0.5, back scale 2 becomes 1.5, the -1 in the chest jiggle group
        // becomes falloff 0 and the trailing 7 becomes back preset 4.
        assertEquals(1.5f, d.getChestPosX());
        assertEquals(-180f, d.getChestRotY());
        assertEquals(0.5f, d.getChestScaleX());
        assertEquals(1.5f, d.getBackScaleX());
        assertEquals(0f, d.getChestJiggleFalloff());
        assertEquals(2.5f, d.getChestJigglePreset());
        assertEquals(4f, d.getBackJigglePreset());
        Game.get().tick();
        assertEquals(server(), client());

        NBTTagCompound before = server();
        // Five values get the count message followed by a usage line; a non-number in the 33 gets
        // a read error, and neither changes the stored data.
        List<String> reply = Game.type("/gender 1 2 3 4 5");
        assertEquals("Missing parameters! Expected 33, received 5", reply.get(0));
        assertTrue(reply.get(1).startsWith("Usage: /gender <code>"));
        assertEquals(Arrays.asList("Failed to read parameters. Ensure numerical values match clean formats."),
                Game.type("/gender " + LONG.replace(" 45 ", " forty ")));
        assertEquals(before, server());

        // stdout is swapped so the console's reply can be read; the finally block restores it even
        // if the command throws.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            Game.get().minecraftServer.executeCommand(Game.get().minecraftServer, "gender " + LONG);
        } finally {
            System.setOut(out);
        }
        // Run by the server itself and not by a player, the command is refused as player-only and
        // stores nothing.
        assertEquals("[server] commands.generic.player.only", console.toString().trim());
        assertEquals(before, server());
    }

    @Test
    void longFormOptionalTails() {
        GenderDataImpl d = data(Game.get().serverPlayer);
        NBTTagCompound plain = new GenderDataImpl().writeNBT();
        // 34 to 38 values: the sneak pose is left alone
        Game.type("/gender " + LONG + " 1 1 1 1 1");
        assertEquals(plain.func_74760_g("BackSneakPosY"), d.getBackSneakPosY());
        // 39: the sneak pose, clamped
        Game.type("/gender " + LONG + " 3 -0.5 -3 200 10 -190");
        // The sneak positions clamp to ±2 and the rotations to ±180: 3 becomes 2, -3 becomes -2,
        // 200 becomes 180 and -190 becomes -180.
        assertEquals(Arrays.asList(2f, -0.5f, -2f, 180f, 10f, -180f), Arrays.asList(d.getBackSneakPosX(), d.getBackSneakPosY(),
                d.getBackSneakPosZ(), d.getBackSneakRotX(), d.getBackSneakRotY(), d.getBackSneakRotZ()));
        // 40: a lone stretch toggle is ignored; 41: both stretches; 42: the chest offset
        Game.type("/gender " + LONG + " 0 0 0 0 0 0 true");
        assertFalse(d.getHasChestStretch());
        Game.type("/gender " + LONG + " 0 0 0 0 0 0 true 1");
        assertTrue(d.getHasChestStretch() && d.getHasBackStretch() && d.getHasChestOffset());
        Game.type("/gender " + LONG + " 0 0 0 0 0 0 0 0 false");
        assertFalse(d.getHasChestStretch() || d.getHasBackStretch() || d.getHasChestOffset());
        // a bad number in the tail: the 33 values are already stored, the reply is the error
        Game.type("/gender " + LONG.replace(" 45 ", " 44 ") + " 0 0 x 0 0 0");
        assertEquals(44f, d.getChestRotX());
    }

    @Test
    void clientUpdateAppliedOnServersNextTick() {
        GenderDataImpl d = data(Game.get().serverPlayer);
        // The packet carries no abs position, so this value must survive the update (checked
        // last).
        d.setAbsPosX(0.4f);
        NetworkHandler.NETWORK.sendToServer(new PacketGenderUpdate(
                false, true, true, 0.1f, 0.2f, 0.3f, 4f, 5f, 6f, 0.7f, 0.8f, 0.9f,
                1.1f, 1.2f, 1.3f, 14f, 15f, 16f, 1.7f, 1.8f, 1.9f,
                true, 2.1f, 0.22f, 0.23f, 0.24f, 3f,
                true, 2.6f, 0.27f, 0.28f, 0.29f, 1f)
                .withBackSneak(0.31f, 0.32f, 0.33f, 34f, 35f, 36f)
                .withStretch(true, false)
                .withChestOffset(false));
        // Sending alone changes nothing; the server applies the queued packet on its next tick.
        assertTrue(d.getHasChest());
        Game.get().tick();
        assertFalse(d.getHasChest());
        assertTrue(d.getHasBack() && d.getHasAbs() && d.getHasChestJiggle() && d.getHasBackJiggle());
        assertEquals(0.1f, d.getChestPosX());
        assertEquals(1.9f, d.getBackScaleZ());
        assertEquals(3f, d.getChestJigglePreset());
        assertEquals(0.29f, d.getBackJiggleFalloff());
        assertEquals(36f, d.getBackSneakRotZ());
        assertTrue(d.getHasChestStretch() && !d.getHasBackStretch() && !d.getHasChestOffset());
        assertEquals(0.4f, d.getAbsPosX());
    }

    @Test
    void readNbtFallbacksForMissingKeys() {
        GenderDataImpl d = new GenderDataImpl();
        // An empty compound shows the value each missing key falls back to: zero positions and
        // rotations, unit scales, 0.65 momentum, preset 2, chest and chest offset on, the rest
        // off.
        d.readNBT(new NBTTagCompound());
        assertEquals(0f, d.getChestPosX());
        assertEquals(0f, d.getBackRotY());
        assertEquals(1f, d.getChestScaleX());
        assertEquals(1f, d.getBackScaleZ());
        assertEquals(0.65f, d.getChestJiggleMomentum());
        assertEquals(2f, d.getBackJigglePreset());
        assertEquals(0f, d.getBackSneakPosY());
        assertEquals(0f, d.getBackSneakRotX());
        assertTrue(d.getHasChest() && d.getHasChestOffset());
        assertFalse(d.getHasBack() || d.getHasAbs() || d.getHasChestJiggle() || d.getHasChestStretch());
    }
}
