/*
 * Carries 47 position, rotation, scale, jiggle and flag values from one IGenderData from server to
 * client. The data constructor snapshots them through the getters, and toBytes writes them to a
 * ByteBuf in a fixed order. On the receiving side the no-arg constructor and fromBytes rebuild
 * them in that same order. Handler, registered for Side.CLIENT in NetworkHandler.init, passes the
 * rebuilt message to IqGenders.PROXY, and applyToCapability copies every value into a target
 * IGenderData through its setters. The constructor, write, read and apply lists must stay
 * field-for-field aligned.
 */
package talnovia.network;

import io.netty.buffer.ByteBuf;

import talnovia.IqGenders;
import talnovia.genderNBT.IGenderData;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketGenderSync implements IMessage {

    /**
     * Each field holds one value read from, and later written back through, the IGenderData
     * accessor of the same name. They are all primitives, so the packet shares no state with the
     * capability it was built from.
     */
    private boolean hasChest, hasBack, hasAbs;
    private float chestPosX, chestPosY, chestPosZ;
    private float chestRotX, chestRotY, chestRotZ;
    private float chestScaleX, chestScaleY, chestScaleZ;
    private float backPosX, backPosY, backPosZ;
    private float backRotX, backRotY, backRotZ;
    private float backScaleX, backScaleY, backScaleZ;
    /**
     * The abs group has only X and Z position plus three rotations. These five values exist here
     * but not in PacketGenderUpdate, so clients receive them while updates sent to the server
     * never carry them.
     */
    private float absPosX, absPosZ;
    private float absRotX, absRotY, absRotZ;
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
     * Starts true, but both the data constructor and fromBytes overwrite it. The default only
     * reaches the wire if an instance made with the no-arg constructor is written before it is
     * filled.
     */
    private boolean hasChestOffset = true;

    /**
     * The receiving side builds the message through this constructor and then calls fromBytes, so
     * it must stay public and take no arguments. Until then floats are 0.0f, flags are false and
     * hasChestOffset is true.
     */
    public PacketGenderSync() {}

    /**
     * Copies each value once at construction, so later changes to data do not reach this packet. A
     * null data throws NullPointerException at the first getter.
     */
    public PacketGenderSync(IGenderData data) {
        this.hasChest = data.getHasChest();
        this.hasBack = data.getHasBack();
        this.hasAbs = data.getHasAbs();
        this.chestPosX = data.getChestPosX();
        this.chestPosY = data.getChestPosY();
        this.chestPosZ = data.getChestPosZ();
        this.chestRotX = data.getChestRotX();
        this.chestRotY = data.getChestRotY();
        this.chestRotZ = data.getChestRotZ();
        this.chestScaleX = data.getChestScaleX();
        this.chestScaleY = data.getChestScaleY();
        this.chestScaleZ = data.getChestScaleZ();
        this.backPosX = data.getBackPosX();
        this.backPosY = data.getBackPosY();
        this.backPosZ = data.getBackPosZ();
        this.backRotX = data.getBackRotX();
        this.backRotY = data.getBackRotY();
        this.backRotZ = data.getBackRotZ();
        this.backScaleX = data.getBackScaleX();
        this.backScaleY = data.getBackScaleY();
        this.backScaleZ = data.getBackScaleZ();
        this.absPosX = data.getAbsPosX();
        this.absPosZ = data.getAbsPosZ();
        this.absRotX = data.getAbsRotX();
        this.absRotY = data.getAbsRotY();
        this.absRotZ = data.getAbsRotZ();
        this.hasChestJiggle = data.getHasChestJiggle();
        this.chestJiggleStrength = data.getChestJiggleStrength();
        this.chestJiggleMomentum = data.getChestJiggleMomentum();
        this.chestJiggleStretch = data.getChestJiggleStretch();
        this.chestJiggleFalloff = data.getChestJiggleFalloff();
        this.chestJigglePreset = data.getChestJigglePreset();
        this.hasBackJiggle = data.getHasBackJiggle();
        this.backJiggleStrength = data.getBackJiggleStrength();
        this.backJiggleMomentum = data.getBackJiggleMomentum();
        this.backJiggleStretch = data.getBackJiggleStretch();
        this.backJiggleFalloff = data.getBackJiggleFalloff();
        this.backJigglePreset = data.getBackJigglePreset();
        this.backSneakPosX = data.getBackSneakPosX();
        this.backSneakPosY = data.getBackSneakPosY();
        this.backSneakPosZ = data.getBackSneakPosZ();
        this.backSneakRotX = data.getBackSneakRotX();
        this.backSneakRotY = data.getBackSneakRotY();
        this.backSneakRotZ = data.getBackSneakRotZ();
        this.hasChestStretch = data.getHasChestStretch();
        this.hasBackStretch = data.getHasBackStretch();
        this.hasChestOffset = data.getHasChestOffset();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // The layout is 8 booleans at one byte each and 39 floats at four bytes each, 164 bytes in
        // total. fromBytes reads by position with no tags, so any write added, removed or
        // reordered here without the same change there shifts every later field. For example,
        // dropping the hasAbs write would make fromBytes read hasAbs from the first byte of
        // chestPosX and leave every later value one byte off.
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
        buf.writeFloat(this.absPosX);
        buf.writeFloat(this.absPosZ);
        buf.writeFloat(this.absRotX);
        buf.writeFloat(this.absRotY);
        buf.writeFloat(this.absRotZ);
        // Each jiggle flag sits directly before its five floats (strength, momentum, stretch,
        // falloff, preset). With the 3 leading flags and 23 floats before it, the chest jiggle
        // block spans bytes 95 to 115 and the back one bytes 116 to 136.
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
        buf.writeFloat(this.backSneakPosX);
        buf.writeFloat(this.backSneakPosY);
        buf.writeFloat(this.backSneakPosZ);
        buf.writeFloat(this.backSneakRotX);
        buf.writeFloat(this.backSneakRotY);
        buf.writeFloat(this.backSneakRotZ);
        // After the six sneak floats at bytes 137 to 160, these three flags fill the last bytes,
        // 161 to 163.
        buf.writeBoolean(this.hasChestStretch);
        buf.writeBoolean(this.hasBackStretch);
        buf.writeBoolean(this.hasChestOffset);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads back in exactly the order toBytes wrote. If fewer than 164 readable bytes arrive,
        // a Netty read throws IndexOutOfBoundsException partway through, leaving earlier fields
        // filled and later ones at their defaults.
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
        this.absPosX = buf.readFloat();
        this.absPosZ = buf.readFloat();
        this.absRotX = buf.readFloat();
        this.absRotY = buf.readFloat();
        this.absRotZ = buf.readFloat();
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
     * Runs on the receiving client and does no work of its own. Unlike PacketGenderUpdate.Handler
     * it does not wrap the call in a lambda, so any thread handoff is left to
     * handlePacketGenderSync.
     */
    public static class Handler implements IMessageHandler<PacketGenderSync, IMessage> {
        @Override
        public IMessage onMessage(PacketGenderSync message, MessageContext ctx) {
            IqGenders.PROXY.handlePacketGenderSync(message);
            // Returning null sends no reply message.
            return null;
        }
    }

    /**
     * Applies the data from this packet to a given IGenderData capability instance.
     * @param data The capability instance to update.
     */
    public void applyToCapability(IGenderData data) {
        // Overwrites all 47 values of data, including the abs and sneak groups, with no merging,
        // so whatever data held before is replaced for every one of these fields.
        data.setHasChest(this.hasChest);
        data.setHasBack(this.hasBack);
        data.setHasAbs(this.hasAbs);
        data.setChestPosX(this.chestPosX);
        data.setChestPosY(this.chestPosY);
        data.setChestPosZ(this.chestPosZ);
        data.setChestRotX(this.chestRotX);
        data.setChestRotY(this.chestRotY);
        data.setChestRotZ(this.chestRotZ);
        data.setChestScaleX(this.chestScaleX);
        data.setChestScaleY(this.chestScaleY);
        data.setChestScaleZ(this.chestScaleZ);
        data.setBackPosX(this.backPosX);
        data.setBackPosY(this.backPosY);
        data.setBackPosZ(this.backPosZ);
        data.setBackRotX(this.backRotX);
        data.setBackRotY(this.backRotY);
        data.setBackRotZ(this.backRotZ);
        data.setBackScaleX(this.backScaleX);
        data.setBackScaleY(this.backScaleY);
        data.setBackScaleZ(this.backScaleZ);
        data.setAbsPosX(this.absPosX);
        data.setAbsPosZ(this.absPosZ);
        data.setAbsRotX(this.absRotX);
        data.setAbsRotY(this.absRotY);
        data.setAbsRotZ(this.absRotZ);
        data.setHasChestJiggle(this.hasChestJiggle);
        data.setChestJiggleStrength(this.chestJiggleStrength);
        data.setChestJiggleMomentum(this.chestJiggleMomentum);
        data.setChestJiggleStretch(this.chestJiggleStretch);
        data.setChestJiggleFalloff(this.chestJiggleFalloff);
        data.setChestJigglePreset(this.chestJigglePreset);
        data.setHasBackJiggle(this.hasBackJiggle);
        data.setBackJiggleStrength(this.backJiggleStrength);
        data.setBackJiggleMomentum(this.backJiggleMomentum);
        data.setBackJiggleStretch(this.backJiggleStretch);
        data.setBackJiggleFalloff(this.backJiggleFalloff);
        data.setBackJigglePreset(this.backJigglePreset);
        data.setBackSneakPosX(this.backSneakPosX);
        data.setBackSneakPosY(this.backSneakPosY);
        data.setBackSneakPosZ(this.backSneakPosZ);
        data.setBackSneakRotX(this.backSneakRotX);
        data.setBackSneakRotY(this.backSneakRotY);
        data.setBackSneakRotZ(this.backSneakRotZ);
        data.setHasChestStretch(this.hasChestStretch);
        data.setHasBackStretch(this.hasBackStretch);
        data.setHasChestOffset(this.hasChestOffset);
    }
}
