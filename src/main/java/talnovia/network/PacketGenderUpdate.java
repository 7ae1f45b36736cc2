/*
 * Carries position, rotation, scale, jiggle, stretch and offset values from client to server,
 * where they overwrite the IGenderData of the player reached through the server handler. A sender
 * fills 33 fields through the long constructor and the other nine through the chained with
 * methods, and toBytes writes all 42 in a fixed order. The server builds an empty instance,
 * fromBytes reads the values back in that order, and Handler copies them onto the capability
 * inside a lambda. Unlike PacketGenderSync it has no abs position or rotation, so its layout is
 * shorter and those capability values are left untouched.
 */
package talnovia.network;

import io.netty.buffer.ByteBuf;

import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketGenderUpdate implements IMessage {

    private boolean hasChest, hasBack, hasAbs;
    private float chestPosX, chestPosY, chestPosZ;
    private float chestRotX, chestRotY, chestRotZ;
    private float chestScaleX, chestScaleY, chestScaleZ;
    private float backPosX, backPosY, backPosZ;
    private float backRotX, backRotY, backRotZ;
    private float backScaleX, backScaleY, backScaleZ;
    private boolean hasChestJiggle;
    private float chestJiggleStrength, chestJiggleMomentum, chestJiggleStretch, chestJiggleFalloff;
    private float chestJigglePreset;
    private boolean hasBackJiggle;
    private float backJiggleStrength, backJiggleMomentum, backJiggleStretch, backJiggleFalloff;
    private float backJigglePreset;
    private float backSneakPosX, backSneakPosY, backSneakPosZ;
    private float backSneakRotX, backSneakRotY, backSneakRotZ;
    private boolean hasChestStretch;
    private boolean hasBackStretch;
    /**
     * Starts true, so a sender that never calls withChestOffset sends true and the server sets
     * hasChestOffset to true.
     */
    private boolean hasChestOffset = true;

    /**
     * Used by the receiving side before fromBytes, so it must remain public and take no arguments.
     */
    public PacketGenderUpdate() {}

    /**
     * The three with methods set the nine fields the constructor leaves out and return this, so
     * they chain after construction, as in new PacketGenderUpdate(...).withStretch(true,
     * false).withChestOffset(false). Each call replaces any earlier values for its fields.
     */
    public PacketGenderUpdate withStretch(boolean chestStretch, boolean backStretch) {
        this.hasChestStretch = chestStretch;
        this.hasBackStretch = backStretch;
        return this;
    }

    public PacketGenderUpdate withChestOffset(boolean chestOffset) {
        this.hasChestOffset = chestOffset;
        return this;
    }

    /**
     * If this is never called, all six sneak values go out as 0.0f and the handler writes those
     * zeros over the player's stored sneak position and rotation.
     */
    public PacketGenderUpdate withBackSneak(float backSneakPosX, float backSneakPosY, float backSneakPosZ, float backSneakRotX, float backSneakRotY, float backSneakRotZ) {
        this.backSneakPosX = backSneakPosX;
        this.backSneakPosY = backSneakPosY;
        this.backSneakPosZ = backSneakPosZ;
        this.backSneakRotX = backSneakRotX;
        this.backSneakRotY = backSneakRotY;
        this.backSneakRotZ = backSneakRotZ;
        return this;
    }

    /**
     * Sets 33 of the 42 sent fields. The backSneak group, both stretch flags and hasChestOffset
     * come only from the with methods, so a packet built with this constructor alone still carries
     * and applies their defaults of 0.0f, false and true.
     */
    public PacketGenderUpdate(boolean hasChest, boolean hasBack, boolean hasAbs,
                              float chestPosX, float chestPosY, float chestPosZ,
                              float chestRotX, float chestRotY, float chestRotZ,
                              float chestScaleX, float chestScaleY, float chestScaleZ,
                              float backPosX, float backPosY, float backPosZ,
                              float backRotX, float backRotY, float backRotZ,
                              float backScaleX, float backScaleY, float backScaleZ,
                              boolean hasChestJiggle,
                              float chestJiggleStrength, float chestJiggleMomentum, float chestJiggleStretch, float chestJiggleFalloff,
                              float chestJigglePreset,
                              boolean hasBackJiggle,
                              float backJiggleStrength, float backJiggleMomentum, float backJiggleStretch, float backJiggleFalloff,
                              float backJigglePreset) {
        this.hasChest = hasChest;
        this.hasBack = hasBack;
        this.hasAbs = hasAbs;
        this.chestPosX = chestPosX;
        this.chestPosY = chestPosY;
        this.chestPosZ = chestPosZ;
        this.chestRotX = chestRotX;
        this.chestRotY = chestRotY;
        this.chestRotZ = chestRotZ;
        this.chestScaleX = chestScaleX;
        this.chestScaleY = chestScaleY;
        this.chestScaleZ = chestScaleZ;
        this.backPosX = backPosX;
        this.backPosY = backPosY;
        this.backPosZ = backPosZ;
        this.backRotX = backRotX;
        this.backRotY = backRotY;
        this.backRotZ = backRotZ;
        this.backScaleX = backScaleX;
        this.backScaleY = backScaleY;
        this.backScaleZ = backScaleZ;
        this.hasChestJiggle = hasChestJiggle;
        this.chestJiggleStrength = chestJiggleStrength;
        this.chestJiggleMomentum = chestJiggleMomentum;
        this.chestJiggleStretch = chestJiggleStretch;
        this.chestJiggleFalloff = chestJiggleFalloff;
        this.chestJigglePreset = chestJigglePreset;
        this.hasBackJiggle = hasBackJiggle;
        this.backJiggleStrength = backJiggleStrength;
        this.backJiggleMomentum = backJiggleMomentum;
        this.backJiggleStretch = backJiggleStretch;
        this.backJiggleFalloff = backJiggleFalloff;
        this.backJigglePreset = backJigglePreset;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The layout is 8 booleans and 34 floats, 144 bytes, which is 20 fewer than
        // PacketGenderSync because the five abs floats are absent. fromBytes relies on exactly
        // this order, so any change here needs the matching change there, or every later field is
        // read from the wrong bytes.
        buf.writeBoolean(this.hasChest);
        buf.writeBoolean(this.hasBack);
        buf.writeBoolean(this.hasAbs);
        buf.writeFloat(this.chestPosX);
        buf.writeFloat(this.chestPosY);
        buf.writeFloat(this.chestPosZ);
        buf.writeFloat(this.chestRotX);
        buf.writeFloat(this.chestRotY);
        buf.writeFloat(this.chestRotZ);
        buf.writeFloat(this.chestScaleX);
        buf.writeFloat(this.chestScaleY);
        buf.writeFloat(this.chestScaleZ);
        buf.writeFloat(this.backPosX);
        buf.writeFloat(this.backPosY);
        buf.writeFloat(this.backPosZ);
        buf.writeFloat(this.backRotX);
        buf.writeFloat(this.backRotY);
        buf.writeFloat(this.backRotZ);
        buf.writeFloat(this.backScaleX);
        buf.writeFloat(this.backScaleY);
        buf.writeFloat(this.backScaleZ);
        // The first 3 flags take bytes 0 to 2 and the 18 chest and back floats take bytes 3 to 74,
        // so hasChestJiggle sits at byte 75 here. In PacketGenderSync the abs floats push it to
        // byte 95.
        buf.writeBoolean(this.hasChestJiggle);
        buf.writeFloat(this.chestJiggleStrength);
        buf.writeFloat(this.chestJiggleMomentum);
        buf.writeFloat(this.chestJiggleStretch);
        buf.writeFloat(this.chestJiggleFalloff);
        buf.writeFloat(this.chestJigglePreset);
        buf.writeBoolean(this.hasBackJiggle);
        buf.writeFloat(this.backJiggleStrength);
        buf.writeFloat(this.backJiggleMomentum);
        buf.writeFloat(this.backJiggleStretch);
        buf.writeFloat(this.backJiggleFalloff);
        buf.writeFloat(this.backJigglePreset);
        // After the back jiggle block ends at byte 116, the sneak floats fill bytes 117 to 140 and
        // the three trailing flags fill bytes 141 to 143.
        buf.writeFloat(this.backSneakPosX);
        buf.writeFloat(this.backSneakPosY);
        buf.writeFloat(this.backSneakPosZ);
        buf.writeFloat(this.backSneakRotX);
        buf.writeFloat(this.backSneakRotY);
        buf.writeFloat(this.backSneakRotZ);
        buf.writeBoolean(this.hasChestStretch);
        buf.writeBoolean(this.hasBackStretch);
        buf.writeBoolean(this.hasChestOffset);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads the 144 bytes back in write order. A shorter buffer makes a Netty read throw
        // IndexOutOfBoundsException partway through, so later fields keep their constructor
        // defaults.
        this.hasChest = buf.readBoolean();
        this.hasBack = buf.readBoolean();
        this.hasAbs = buf.readBoolean();
        this.chestPosX = buf.readFloat();
        this.chestPosY = buf.readFloat();
        this.chestPosZ = buf.readFloat();
        this.chestRotX = buf.readFloat();
        this.chestRotY = buf.readFloat();
        this.chestRotZ = buf.readFloat();
        this.chestScaleX = buf.readFloat();
        this.chestScaleY = buf.readFloat();
        this.chestScaleZ = buf.readFloat();
        this.backPosX = buf.readFloat();
        this.backPosY = buf.readFloat();
        this.backPosZ = buf.readFloat();
        this.backRotX = buf.readFloat();
        this.backRotY = buf.readFloat();
        this.backRotZ = buf.readFloat();
        this.backScaleX = buf.readFloat();
        this.backScaleY = buf.readFloat();
        this.backScaleZ = buf.readFloat();
        this.hasChestJiggle = buf.readBoolean();
        this.chestJiggleStrength = buf.readFloat();
        this.chestJiggleMomentum = buf.readFloat();
        this.chestJiggleStretch = buf.readFloat();
        this.chestJiggleFalloff = buf.readFloat();
        this.chestJigglePreset = buf.readFloat();
        this.hasBackJiggle = buf.readBoolean();
        this.backJiggleStrength = buf.readFloat();
        this.backJiggleMomentum = buf.readFloat();
        this.backJiggleStretch = buf.readFloat();
        this.backJiggleFalloff = buf.readFloat();
        this.backJigglePreset = buf.readFloat();
        this.backSneakPosX = buf.readFloat();
        this.backSneakPosY = buf.readFloat();
        this.backSneakPosZ = buf.readFloat();
        this.backSneakRotX = buf.readFloat();
        this.backSneakRotY = buf.readFloat();
        this.backSneakRotZ = buf.readFloat();
        this.hasChestStretch = buf.readBoolean();
        this.hasBackStretch = buf.readBoolean();
        this.hasChestOffset = buf.readBoolean();
    }

    /**
     * Registered for Side.SERVER in NetworkHandler.init, so ctx carries a server handler. It only
     * writes one player's capability and sends nothing back.
     */
    public static class Handler implements IMessageHandler<PacketGenderUpdate, IMessage> {
        @Override
        public IMessage onMessage(PacketGenderUpdate message, MessageContext ctx) {
            // The player comes from ctx's server handler rather than from the message, which
            // carries no player identifier at all.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

            // The capability lookup and setter calls are wrapped in a lambda passed to
            // func_152344_a on the object func_71121_q returns, rather than done inline. The
            // lambda captures both player and message, so the message fields are read whenever it
            // runs.
            player.func_71121_q().func_152344_a(() -> {
                // The capability is requested with a null facing. If the player has none, the
                // lambda returns and the whole update is dropped with no error or reply.
                IGenderData data = player.getCapability(GenderEventHandler.MY_DATA_CAP, null);
                if (data == null) return;

                // Every one of the 42 received values is set, so a field the sender left at its
                // default overwrites the stored value. Abs position and rotation are not in this
                // packet and keep whatever the capability already held.
                data.setHasChest(message.hasChest);
                data.setHasBack(message.hasBack);
                data.setHasAbs(message.hasAbs);
                data.setChestPosX(message.chestPosX);
                data.setChestPosY(message.chestPosY);
                data.setChestPosZ(message.chestPosZ);
                data.setChestRotX(message.chestRotX);
                data.setChestRotY(message.chestRotY);
                data.setChestRotZ(message.chestRotZ);
                data.setChestScaleX(message.chestScaleX);
                data.setChestScaleY(message.chestScaleY);
                data.setChestScaleZ(message.chestScaleZ);
                data.setBackPosX(message.backPosX);
                data.setBackPosY(message.backPosY);
                data.setBackPosZ(message.backPosZ);
                data.setBackRotX(message.backRotX);
                data.setBackRotY(message.backRotY);
                data.setBackRotZ(message.backRotZ);
                data.setBackScaleX(message.backScaleX);
                data.setBackScaleY(message.backScaleY);
                data.setBackScaleZ(message.backScaleZ);
                data.setHasChestJiggle(message.hasChestJiggle);
                data.setChestJiggleStrength(message.chestJiggleStrength);
                data.setChestJiggleMomentum(message.chestJiggleMomentum);
                data.setChestJiggleStretch(message.chestJiggleStretch);
                data.setChestJiggleFalloff(message.chestJiggleFalloff);
                data.setChestJigglePreset(message.chestJigglePreset);
                data.setHasBackJiggle(message.hasBackJiggle);
                data.setBackJiggleStrength(message.backJiggleStrength);
                data.setBackJiggleMomentum(message.backJiggleMomentum);
                data.setBackJiggleStretch(message.backJiggleStretch);
                data.setBackJiggleFalloff(message.backJiggleFalloff);
                data.setBackJigglePreset(message.backJigglePreset);
                data.setBackSneakPosX(message.backSneakPosX);
                data.setBackSneakPosY(message.backSneakPosY);
                data.setBackSneakPosZ(message.backSneakPosZ);
                data.setBackSneakRotX(message.backSneakRotX);
                data.setBackSneakRotY(message.backSneakRotY);
                data.setBackSneakRotZ(message.backSneakRotZ);
                data.setHasChestStretch(message.hasChestStretch);
                data.setHasBackStretch(message.hasBackStretch);
                data.setHasChestOffset(message.hasChestOffset);
            });
            // Returns null right after handing over the lambda, so no reply message is sent and
            // onMessage reports nothing about whether the capability was found.
            return null;
        }
    }
}
