// Stand-in for Minecraft's Entity, for running the mod without the game.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements net.minecraft.command.ICommandSender {
    /** The world the entity is in (may be null for a preview entity). */
    public World world;
    /** Position. */
    public double field_70165_t, field_70163_u, field_70161_v;
    /** Position at the start of the last tick. */
    public double field_70169_q, field_70167_r, field_70166_s;
    /** Motion in blocks per tick. */
    public double motionX, motionY, motionZ;
    /** Yaw and pitch, and their values at the start of the last tick. */
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C;
    public boolean field_70122_E;
    /** Ticks since the entity was created. */
    public int field_70173_aa;
    /** Hitbox width and height. */
    public float field_70130_N = 0.6F, field_70131_O = 1.8F;
    protected UUID uuid = UUID.randomUUID();
    protected boolean sneaking, sprinting, invisible;
    protected String customName = "";
    /** The capability providers attached when the entity was created. */
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;

    public Entity(World world) {
        this.world = world;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<Entity>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = new LinkedHashMap<ResourceLocation, ICapabilityProvider>(event.getCapabilities());
    }

    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        if (capability == null) return false;
        for (ICapabilityProvider provider : capabilities.values()) {
            if (provider.hasCapability(capability, facing)) return true;
        }
        return false;
    }

    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        if (capability == null) return null;
        for (ICapabilityProvider provider : capabilities.values()) {
            T value = provider.getCapability(capability, facing);
            if (value != null) return value;
        }
        return null;
    }

    /** One tick: remembers the previous position, applies motion with gravity, lands on the ground at y=0. */
    public void func_70071_h_() {
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        field_70173_aa++;
        applyMotion();
    }

    /** Gravity, motion, the ground at y=0 and friction. */
    protected void applyMotion() {
        motionY -= 0.08D;
        field_70165_t += motionX;
        field_70163_u += motionY;
        field_70161_v += motionZ;
        if (field_70163_u <= 0.0D) {
            field_70163_u = 0.0D;
            if (motionY < 0.0D) motionY = 0.0D;
            field_70122_E = true;
        } else {
            field_70122_E = false;
        }
        double friction = field_70122_E ? 0.546D : 0.91D;
        motionX *= friction;
        motionZ *= friction;
        motionY *= 0.98D;
    }

    /** Sets the position, previous position included. */
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = field_70169_q = x;
        field_70163_u = field_70167_r = y;
        field_70161_v = field_70166_s = z;
    }

    /** Squared distance to another entity. */
    public double func_70068_e(Entity other) {
        double dx = field_70165_t - other.field_70165_t;
        double dy = field_70163_u - other.field_70163_u;
        double dz = field_70161_v - other.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public boolean func_70051_ag() {
        return sprinting;
    }

    public boolean func_82150_aj() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean func_145818_k_() {
        return !customName.isEmpty();
    }

    public String func_95999_t() {
        return customName;
    }

    public void setCustomNameTag(String name) {
        this.customName = name == null ? "" : name;
    }

    /** Packed light for rendering: there is no lighting here, so always full light (sky 15, block 15). */
    public int func_70070_b() {
        return 15728880;
    }

    /** The entity's name: its custom name, or the name of its type. */
    public String func_70005_c_() {
        return func_145818_k_() ? customName : getClass().getSimpleName().replaceFirst("^Entity", "");
    }

    /** Chat sent to an entity goes nowhere; players override this. */
    public void func_145747_a(ITextComponent component) {
    }

    /** Writes the entity into the tag (position, rotation, state, "ForgeCaps") and returns it. */
    public NBTTagCompound func_189511_e(NBTTagCompound tag) {
        tag.func_74780_a("PosX", field_70165_t);
        tag.func_74780_a("PosY", field_70163_u);
        tag.func_74780_a("PosZ", field_70161_v);
        tag.func_74780_a("MotionX", motionX);
        tag.func_74780_a("MotionY", motionY);
        tag.func_74780_a("MotionZ", motionZ);
        tag.func_74776_a("Yaw", field_70177_z);
        tag.func_74776_a("Pitch", field_70125_A);
        tag.func_74757_a("OnGround", field_70122_E);
        tag.func_74768_a("TicksExisted", field_70173_aa);
        tag.func_74778_a("UUID", uuid.toString());
        if (func_145818_k_()) tag.func_74778_a("CustomName", customName);
        tag.func_74757_a("Invisible", invisible);
        NBTTagCompound caps = new NBTTagCompound();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            if (e.getValue() instanceof INBTSerializable) {
                caps.func_74782_a(e.getKey().toString(), ((INBTSerializable<?>) e.getValue()).serializeNBT());
            }
        }
        tag.func_74782_a("ForgeCaps", caps);
        writeEntityToNBT(tag);
        return tag;
    }

    /** Reads back what func_189511_e wrote; keys that are absent leave their values alone. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void func_70020_e(NBTTagCompound tag) {
        if (tag.func_74764_b("PosX")) {
            func_70107_b(tag.func_74769_h("PosX"), tag.func_74769_h("PosY"), tag.func_74769_h("PosZ"));
        }
        if (tag.func_74764_b("MotionX")) {
            motionX = tag.func_74769_h("MotionX");
            motionY = tag.func_74769_h("MotionY");
            motionZ = tag.func_74769_h("MotionZ");
        }
        if (tag.func_74764_b("Yaw")) field_70126_B = field_70177_z = tag.func_74760_g("Yaw");
        if (tag.func_74764_b("Pitch")) field_70127_C = field_70125_A = tag.func_74760_g("Pitch");
        if (tag.func_74764_b("OnGround")) field_70122_E = tag.func_74767_n("OnGround");
        if (tag.func_74764_b("TicksExisted")) field_70173_aa = tag.func_74762_e("TicksExisted");
        if (tag.func_74764_b("UUID")) {
            try {
                uuid = UUID.fromString(tag.func_74779_i("UUID"));
            } catch (IllegalArgumentException ignored) {
                // A malformed id keeps the current one.
            }
        }
        if (tag.func_74764_b("CustomName")) setCustomNameTag(tag.func_74779_i("CustomName"));
        if (tag.func_74764_b("Invisible")) invisible = tag.func_74767_n("Invisible");
        if (tag.func_74764_b("ForgeCaps")) {
            NBTTagCompound caps = tag.func_74775_l("ForgeCaps");
            for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
                NBTBase stored = caps.func_74781_a(e.getKey().toString());
                if (stored != null && e.getValue() instanceof INBTSerializable) {
                    ((INBTSerializable) e.getValue()).deserializeNBT(stored);
                }
            }
        }
        readEntityFromNBT(tag);
    }

    /** The subclass's own tags. */
    protected void writeEntityToNBT(NBTTagCompound tag) {
    }

    protected void readEntityFromNBT(NBTTagCompound tag) {
    }
}
