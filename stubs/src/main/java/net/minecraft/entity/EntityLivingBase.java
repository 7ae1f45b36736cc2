// Stand-in for Minecraft's EntityLivingBase, for running the mod without the game.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    /** Body yaw and its value at the start of the last tick. */
    public float field_70761_aq, field_70760_ar;
    /** Head yaw and its value at the start of the last tick. */
    public float field_70759_as, field_70758_at;
    /** Walk animation: how strongly the limbs swing (0..1), its last value, and the swing phase. */
    public float field_70721_aZ, prevLimbSwingAmount, field_184619_aG;
    protected float health = 20.0F;
    protected float maxHealth = 20.0F;
    private final Map<EntityEquipmentSlot, ItemStack> equipment =
        new EnumMap<EntityEquipmentSlot, ItemStack>(EntityEquipmentSlot.class);

    public EntityLivingBase(World world) {
        super(world);
    }

    @Override
    public void func_70071_h_() {
        field_70760_ar = field_70761_aq;
        field_70758_at = field_70759_as;
        prevLimbSwingAmount = field_70721_aZ;
        super.func_70071_h_();
        double dx = field_70165_t - field_70169_q;
        double dz = field_70161_v - field_70166_s;
        float speed = Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F);
        field_70721_aZ += (speed - field_70721_aZ) * 0.4F;
        field_184619_aG += field_70721_aZ;
        // The head looks where the entity faces; the body turns to the walking direction and
        // never lags the head by more than 75 degrees.
        field_70759_as = field_70177_z;
        if (dx * dx + dz * dz > 0.0025D * 0.0025D) {
            float walkYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            field_70761_aq += MathHelper.func_76142_g(walkYaw - field_70761_aq) * 0.3F;
        }
        float lag = MathHelper.func_76142_g(field_70759_as - field_70761_aq);
        if (lag > 75.0F) field_70761_aq += lag - 75.0F;
        if (lag < -75.0F) field_70761_aq += lag + 75.0F;
    }

    /** Jumps: an upward push that the next ticks turn into a hop. */
    public void func_70664_aZ() {
        motionY = 0.42D;
    }

    public float func_110143_aJ() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, maxHealth));
    }

    public float func_110138_aP() {
        return maxHealth;
    }

    public boolean func_70631_g_() {
        return false;
    }

    /** What the entity has in the slot; EMPTY when nothing. */
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        ItemStack stack = equipment.get(slot);
        return stack == null ? ItemStack.field_190927_a : stack;
    }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.field_190927_a : stack);
    }

    @Override
    protected void writeEntityToNBT(NBTTagCompound tag) {
        tag.func_74776_a("Health", health);
    }

    @Override
    protected void readEntityFromNBT(NBTTagCompound tag) {
        if (tag.func_74764_b("Health")) setHealth(tag.func_74760_g("Health"));
    }
}
