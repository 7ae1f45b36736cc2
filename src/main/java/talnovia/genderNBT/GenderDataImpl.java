/*
 * Holds one player's body-shape settings as plain mutable fields and converts them to and from an
 * NBTTagCompound. The settings are position, rotation and scale triples for chest and back,
 * position and rotation for abs and for a sneaking back pose, on/off flags, and jiggle tuning for
 * chest and back. Field initializers give the state of a fresh instance, and setters store values
 * unchecked, so any float, including NaN or a negative scale, is kept as given. writeNBT stores
 * all 47 fields under fixed string keys and readNBT reads the same 47 keys back, so passing one
 * instance's writeNBT output to another's readNBT copies every field. The key strings in the two
 * methods must match exactly; renaming a key on one side alone silently breaks that copy.
 */
package talnovia.genderNBT;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Every field is private and is reached only through the paired get/set methods or the two NBT
 * methods at the end.
 */
public class GenderDataImpl implements IGenderData {
    /**
     * Chest transform: position, then rotation, then scale, one value per axis. These initializers
     * apply only to a new instance, because readNBT overwrites all nine fields. A compound lacking
     * the scale keys yields 1.0 rather than 1.15 or 1.01.
     */
    private float chestPosX = 0.48F;
    private float chestPosY = 0.52F;
    private float chestPosZ = 0.28F;
    private float chestRotX = 28.72F;
    private float chestRotY = -1.91F;
    private float chestRotZ = 1.91F;
    private float chestScaleX = 1.15F;
    private float chestScaleY = 1.01F;
    private float chestScaleZ = 1.01F;
    /**
     * Back transform, laid out like the chest block. hasBack starts false, so a new instance
     * carries these values with that flag off.
     */
    private float backPosX = 1.6F;
    private float backPosY = 0.42F;
    private float backPosZ = -1.06F;
    private float backRotX = -51.7F;
    private float backRotY = -180.0F;
    private float backRotZ = -7.66F;
    private float backScaleX = 1.02F;
    private float backScaleY = 1.07F;
    private float backScaleZ = 0.84F;
    /**
     * Abs settings have X and Z positions but no Y position, and the NBT methods mirror this: no
     * AbsPosY key is written or read.
     */
    private float absPosX = 0.0F;
    private float absPosZ = 0.0F;
    private float absRotX = 0.0F;
    private float absRotY = 0.0F;
    private float absRotZ = 0.0F;
    /**
     * A second back position and rotation set, separate from backPos and backRot. This class
     * stores both sets and never chooses between them.
     */
    private float backSneakPosX = 0.0F;
    private float backSneakPosY = 0.36F;
    private float backSneakPosZ = -1.09F;
    private float backSneakRotX = 28.72F;
    private float backSneakRotY = 0.0F;
    private float backSneakRotZ = 0.0F;
    /**
     * hasChest and hasChestOffset start true. They are the only flags that readNBT defaults to
     * true when their key is absent; every other flag is read without a presence check.
     */
    private boolean hasAbs = false;
    private boolean hasBack = false;
    private boolean hasChest = true;
    private boolean hasChestStretch = false;
    private boolean hasBackStretch = false;
    private boolean hasChestOffset = true;
    private boolean hasChestJiggle = false;
    /**
     * Chest jiggle tuning. Each of these five values has a presence check in readNBT whose
     * fallback equals its initializer here. A compound without jiggle keys therefore leaves them
     * at 1.0, 0.65, 0.5, 0.5 and 2.0.
     */
    private float chestJiggleStrength = 1.0F;
    private float chestJiggleMomentum = 0.65F;
    private float chestJiggleStretch = 0.5F;
    private float chestJiggleFalloff = 0.5F;
    /**
     * The preset is stored and serialized as a float like the other tuning values, not as an
     * integer.
     */
    private float chestJigglePreset = 2.0F;
    /**
     * Back jiggle tuning mirrors the chest block field for field, with the same initializers and
     * the same readNBT fallbacks.
     */
    private boolean hasBackJiggle = false;
    private float backJiggleStrength = 1.0F;
    private float backJiggleMomentum = 0.65F;
    private float backJiggleStretch = 0.5F;
    private float backJiggleFalloff = 0.5F;
    private float backJigglePreset = 2.0F;

    /**
     * The accessors below are plain field reads and writes, with no range checks, clamping or
     * change notification. A value set here is exactly what the next writeNBT call stores.
     */
    public float getChestPosX() {
        return this.chestPosX;
    }

    public void setChestPosX(float value) {
        this.chestPosX = value;
    }

    public float getChestPosY() {
        return this.chestPosY;
    }

    public void setChestPosY(float value) {
        this.chestPosY = value;
    }

    public float getChestPosZ() {
        return this.chestPosZ;
    }

    public void setChestPosZ(float value) {
        this.chestPosZ = value;
    }

    public float getChestRotX() {
        return this.chestRotX;
    }

    public void setChestRotX(float value) {
        this.chestRotX = value;
    }

    public float getChestRotY() {
        return this.chestRotY;
    }

    public void setChestRotY(float value) {
        this.chestRotY = value;
    }

    public float getChestRotZ() {
        return this.chestRotZ;
    }

    public void setChestRotZ(float value) {
        this.chestRotZ = value;
    }

    public float getChestScaleX() {
        return this.chestScaleX;
    }

    public void setChestScaleX(float value) {
        this.chestScaleX = value;
    }

    public float getChestScaleY() {
        return this.chestScaleY;
    }

    public void setChestScaleY(float value) {
        this.chestScaleY = value;
    }

    public float getChestScaleZ() {
        return this.chestScaleZ;
    }

    public void setChestScaleZ(float value) {
        this.chestScaleZ = value;
    }

    public float getBackPosX() {
        return this.backPosX;
    }

    public void setBackPosX(float value) {
        this.backPosX = value;
    }

    public float getBackPosY() {
        return this.backPosY;
    }

    public void setBackPosY(float value) {
        this.backPosY = value;
    }

    public float getBackPosZ() {
        return this.backPosZ;
    }

    public void setBackPosZ(float value) {
        this.backPosZ = value;
    }

    public float getBackRotX() {
        return this.backRotX;
    }

    public void setBackRotX(float value) {
        this.backRotX = value;
    }

    public float getBackRotY() {
        return this.backRotY;
    }

    public void setBackRotY(float value) {
        this.backRotY = value;
    }

    public float getBackRotZ() {
        return this.backRotZ;
    }

    public void setBackRotZ(float value) {
        this.backRotZ = value;
    }

    public float getBackScaleX() {
        return this.backScaleX;
    }

    public void setBackScaleX(float value) {
        this.backScaleX = value;
    }

    public float getBackScaleY() {
        return this.backScaleY;
    }

    public void setBackScaleY(float value) {
        this.backScaleY = value;
    }

    public float getBackScaleZ() {
        return this.backScaleZ;
    }

    public void setBackScaleZ(float value) {
        this.backScaleZ = value;
    }

    public float getAbsPosX() {
        return this.absPosX;
    }

    public void setAbsPosX(float value) {
        this.absPosX = value;
    }

    public float getAbsPosZ() {
        return this.absPosZ;
    }

    public void setAbsPosZ(float value) {
        this.absPosZ = value;
    }

    public float getAbsRotX() {
        return this.absRotX;
    }

    public void setAbsRotX(float value) {
        this.absRotX = value;
    }

    public float getAbsRotY() {
        return this.absRotY;
    }

    public void setAbsRotY(float value) {
        this.absRotY = value;
    }

    public float getAbsRotZ() {
        return this.absRotZ;
    }

    public void setAbsRotZ(float value) {
        this.absRotZ = value;
    }

    public boolean getHasAbs() {
        return this.hasAbs;
    }

    public void setHasAbs(boolean value) {
        this.hasAbs = value;
    }

    public boolean getHasBack() {
        return this.hasBack;
    }

    public void setHasBack(boolean value) {
        this.hasBack = value;
    }

    public boolean getHasChest() {
        return this.hasChest;
    }

    public void setHasChest(boolean value) {
        this.hasChest = value;
    }

    public boolean getHasChestJiggle() {
        return this.hasChestJiggle;
    }

    public void setHasChestJiggle(boolean value) {
        this.hasChestJiggle = value;
    }

    public float getChestJiggleStrength() {
        return this.chestJiggleStrength;
    }

    public void setChestJiggleStrength(float value) {
        this.chestJiggleStrength = value;
    }

    public float getChestJiggleMomentum() {
        return this.chestJiggleMomentum;
    }

    public void setChestJiggleMomentum(float value) {
        this.chestJiggleMomentum = value;
    }

    public float getChestJiggleStretch() {
        return this.chestJiggleStretch;
    }

    public void setChestJiggleStretch(float value) {
        this.chestJiggleStretch = value;
    }

    public float getChestJiggleFalloff() {
        return this.chestJiggleFalloff;
    }

    public void setChestJiggleFalloff(float value) {
        this.chestJiggleFalloff = value;
    }

    public boolean getHasBackJiggle() {
        return this.hasBackJiggle;
    }

    public void setHasBackJiggle(boolean value) {
        this.hasBackJiggle = value;
    }

    public float getBackJiggleStrength() {
        return this.backJiggleStrength;
    }

    public void setBackJiggleStrength(float value) {
        this.backJiggleStrength = value;
    }

    public float getBackJiggleMomentum() {
        return this.backJiggleMomentum;
    }

    public void setBackJiggleMomentum(float value) {
        this.backJiggleMomentum = value;
    }

    public float getBackJiggleStretch() {
        return this.backJiggleStretch;
    }

    public void setBackJiggleStretch(float value) {
        this.backJiggleStretch = value;
    }

    public float getBackJiggleFalloff() {
        return this.backJiggleFalloff;
    }

    public void setBackJiggleFalloff(float value) {
        this.backJiggleFalloff = value;
    }

    public float getChestJigglePreset() {
        return this.chestJigglePreset;
    }

    public void setChestJigglePreset(float value) {
        this.chestJigglePreset = value;
    }

    public float getBackJigglePreset() {
        return this.backJigglePreset;
    }

    public void setBackJigglePreset(float value) {
        this.backJigglePreset = value;
    }

    public float getBackSneakPosX() {
        return this.backSneakPosX;
    }

    public void setBackSneakPosX(float value) {
        this.backSneakPosX = value;
    }

    public float getBackSneakPosY() {
        return this.backSneakPosY;
    }

    public void setBackSneakPosY(float value) {
        this.backSneakPosY = value;
    }

    public float getBackSneakPosZ() {
        return this.backSneakPosZ;
    }

    public void setBackSneakPosZ(float value) {
        this.backSneakPosZ = value;
    }

    public float getBackSneakRotX() {
        return this.backSneakRotX;
    }

    public void setBackSneakRotX(float value) {
        this.backSneakRotX = value;
    }

    public float getBackSneakRotY() {
        return this.backSneakRotY;
    }

    public void setBackSneakRotY(float value) {
        this.backSneakRotY = value;
    }

    public float getBackSneakRotZ() {
        return this.backSneakRotZ;
    }

    public void setBackSneakRotZ(float value) {
        this.backSneakRotZ = value;
    }

    public boolean getHasChestStretch() {
        return this.hasChestStretch;
    }

    public void setHasChestStretch(boolean value) {
        this.hasChestStretch = value;
    }

    public boolean getHasBackStretch() {
        return this.hasBackStretch;
    }

    public void setHasBackStretch(boolean value) {
        this.hasBackStretch = value;
    }

    public boolean getHasChestOffset() {
        return this.hasChestOffset;
    }

    public void setHasChestOffset(boolean value) {
        this.hasChestOffset = value;
    }

    /**
     * Builds a new compound on each call. Because every field is a primitive, later setter calls
     * do not alter a compound already returned. Float fields go through func_74776_a and boolean
     * fields through func_74757_a, each under a key that is the field name with a capital first
     * letter. Every key is distinct, so the order of these calls does not affect the result.
     */
    public NBTTagCompound writeNBT() {
        NBTTagCompound nbtTagCompound = new NBTTagCompound();
        nbtTagCompound.func_74776_a("ChestPosX", this.chestPosX);
        nbtTagCompound.func_74776_a("ChestPosY", this.chestPosY);
        nbtTagCompound.func_74776_a("ChestPosZ", this.chestPosZ);
        nbtTagCompound.func_74776_a("ChestRotX", this.chestRotX);
        nbtTagCompound.func_74776_a("ChestRotY", this.chestRotY);
        nbtTagCompound.func_74776_a("ChestRotZ", this.chestRotZ);
        nbtTagCompound.func_74776_a("ChestScaleX", this.chestScaleX);
        nbtTagCompound.func_74776_a("ChestScaleY", this.chestScaleY);
        nbtTagCompound.func_74776_a("ChestScaleZ", this.chestScaleZ);
        nbtTagCompound.func_74776_a("BackPosX", this.backPosX);
        nbtTagCompound.func_74776_a("BackPosY", this.backPosY);
        nbtTagCompound.func_74776_a("BackPosZ", this.backPosZ);
        nbtTagCompound.func_74776_a("BackRotX", this.backRotX);
        nbtTagCompound.func_74776_a("BackRotY", this.backRotY);
        nbtTagCompound.func_74776_a("BackRotZ", this.backRotZ);
        nbtTagCompound.func_74776_a("BackScaleX", this.backScaleX);
        nbtTagCompound.func_74776_a("BackScaleY", this.backScaleY);
        nbtTagCompound.func_74776_a("BackScaleZ", this.backScaleZ);
        nbtTagCompound.func_74776_a("AbsPosX", this.absPosX);
        nbtTagCompound.func_74776_a("AbsPosZ", this.absPosZ);
        nbtTagCompound.func_74776_a("AbsRotX", this.absRotX);
        nbtTagCompound.func_74776_a("AbsRotY", this.absRotY);
        nbtTagCompound.func_74776_a("AbsRotZ", this.absRotZ);
        // These four flags are written between the abs floats and the jiggle floats. readNBT reads
        // them in the same sequence, but only the key strings tie the two methods together.
        nbtTagCompound.func_74757_a("HasAbs", this.hasAbs);
        nbtTagCompound.func_74757_a("HasBack", this.hasBack);
        nbtTagCompound.func_74757_a("HasChest", this.hasChest);
        nbtTagCompound.func_74757_a("HasChestJiggle", this.hasChestJiggle);
        nbtTagCompound.func_74776_a("ChestJiggleStrength", this.chestJiggleStrength);
        nbtTagCompound.func_74776_a("ChestJiggleMomentum", this.chestJiggleMomentum);
        nbtTagCompound.func_74776_a("ChestJiggleStretch", this.chestJiggleStretch);
        nbtTagCompound.func_74776_a("ChestJiggleFalloff", this.chestJiggleFalloff);
        nbtTagCompound.func_74776_a("ChestJigglePreset", this.chestJigglePreset);
        nbtTagCompound.func_74757_a("HasBackJiggle", this.hasBackJiggle);
        nbtTagCompound.func_74776_a("BackJiggleStrength", this.backJiggleStrength);
        nbtTagCompound.func_74776_a("BackJiggleMomentum", this.backJiggleMomentum);
        nbtTagCompound.func_74776_a("BackJiggleStretch", this.backJiggleStretch);
        nbtTagCompound.func_74776_a("BackJiggleFalloff", this.backJiggleFalloff);
        nbtTagCompound.func_74776_a("BackJigglePreset", this.backJigglePreset);
        // The sneak pose is written after both jiggle blocks. Its keys have no presence check in
        // readNBT.
        nbtTagCompound.func_74776_a("BackSneakPosX", this.backSneakPosX);
        nbtTagCompound.func_74776_a("BackSneakPosY", this.backSneakPosY);
        nbtTagCompound.func_74776_a("BackSneakPosZ", this.backSneakPosZ);
        nbtTagCompound.func_74776_a("BackSneakRotX", this.backSneakRotX);
        nbtTagCompound.func_74776_a("BackSneakRotY", this.backSneakRotY);
        nbtTagCompound.func_74776_a("BackSneakRotZ", this.backSneakRotZ);
        // These three flags come last. Of them, only HasChestOffset is treated as optional by
        // readNBT.
        nbtTagCompound.func_74757_a("HasChestStretch", this.hasChestStretch);
        nbtTagCompound.func_74757_a("HasBackStretch", this.hasBackStretch);
        nbtTagCompound.func_74757_a("HasChestOffset", this.hasChestOffset);
        return nbtTagCompound;
    }

    /**
     * Overwrites every field from the compound and does not merge with current values. Keys read
     * with a bare func_74760_g or func_74767_n have no fallback here, so whatever those calls
     * return for an absent key becomes the field value. Keys guarded by func_74764_b take the
     * literal after the colon when the guard returns false. The values read are not range-checked.
     */
    public void readNBT(NBTTagCompound nbtTagCompound) {
        // Chest position and rotation keys have no guard, so these fields are replaced even when
        // the compound lacks them.
        this.chestPosX = nbtTagCompound.func_74760_g("ChestPosX");
        this.chestPosY = nbtTagCompound.func_74760_g("ChestPosY");
        this.chestPosZ = nbtTagCompound.func_74760_g("ChestPosZ");
        this.chestRotX = nbtTagCompound.func_74760_g("ChestRotX");
        this.chestRotY = nbtTagCompound.func_74760_g("ChestRotY");
        this.chestRotZ = nbtTagCompound.func_74760_g("ChestRotZ");
        // Scale keys are guarded. Example: a compound with ChestScaleY but no ChestScaleX gives
        // chestScaleX = 1.0, with chestScaleY taking the stored value. The 1.0 fallback differs
        // from the 1.15 and 1.01 initializers above.
        this.chestScaleX = nbtTagCompound.func_74764_b("ChestScaleX") ? nbtTagCompound.func_74760_g("ChestScaleX") : 1.0F;
        this.chestScaleY = nbtTagCompound.func_74764_b("ChestScaleY") ? nbtTagCompound.func_74760_g("ChestScaleY") : 1.0F;
        this.chestScaleZ = nbtTagCompound.func_74764_b("ChestScaleZ") ? nbtTagCompound.func_74760_g("ChestScaleZ") : 1.0F;
        this.backPosX = nbtTagCompound.func_74760_g("BackPosX");
        this.backPosY = nbtTagCompound.func_74760_g("BackPosY");
        this.backPosZ = nbtTagCompound.func_74760_g("BackPosZ");
        this.backRotX = nbtTagCompound.func_74760_g("BackRotX");
        this.backRotY = nbtTagCompound.func_74760_g("BackRotY");
        this.backRotZ = nbtTagCompound.func_74760_g("BackRotZ");
        // Back scale uses the same guard, falling back to 1.0 where the initializers are 1.02,
        // 1.07 and 0.84.
        this.backScaleX = nbtTagCompound.func_74764_b("BackScaleX") ? nbtTagCompound.func_74760_g("BackScaleX") : 1.0F;
        this.backScaleY = nbtTagCompound.func_74764_b("BackScaleY") ? nbtTagCompound.func_74760_g("BackScaleY") : 1.0F;
        this.backScaleZ = nbtTagCompound.func_74764_b("BackScaleZ") ? nbtTagCompound.func_74760_g("BackScaleZ") : 1.0F;
        // Abs keys have no guard, like the chest and back position and rotation keys.
        this.absPosX = nbtTagCompound.func_74760_g("AbsPosX");
        this.absPosZ = nbtTagCompound.func_74760_g("AbsPosZ");
        this.absRotX = nbtTagCompound.func_74760_g("AbsRotX");
        this.absRotY = nbtTagCompound.func_74760_g("AbsRotY");
        this.absRotZ = nbtTagCompound.func_74760_g("AbsRotZ");
        // HasAbs and HasBack have no guard, unlike HasChest on the next line.
        this.hasAbs = nbtTagCompound.func_74767_n("HasAbs");
        this.hasBack = nbtTagCompound.func_74767_n("HasBack");
        // HasChest falls back to true when absent, matching its initializer, so a compound without
        // the key leaves hasChest true.
        this.hasChest = nbtTagCompound.func_74764_b("HasChest") ? nbtTagCompound.func_74767_n("HasChest") : true;
        this.hasChestJiggle = nbtTagCompound.func_74767_n("HasChestJiggle");
        // Each jiggle value falls back to its initializer. Example: a compound holding only
        // ChestJiggleStrength = 3.0 yields strength 3.0, momentum 0.65, stretch 0.5, falloff 0.5
        // and preset 2.0.
        this.chestJiggleStrength = nbtTagCompound.func_74764_b("ChestJiggleStrength") ? nbtTagCompound.func_74760_g("ChestJiggleStrength") : 1.0F;
        this.chestJiggleMomentum = nbtTagCompound.func_74764_b("ChestJiggleMomentum") ? nbtTagCompound.func_74760_g("ChestJiggleMomentum") : 0.65F;
        this.chestJiggleStretch = nbtTagCompound.func_74764_b("ChestJiggleStretch") ? nbtTagCompound.func_74760_g("ChestJiggleStretch") : 0.5F;
        this.chestJiggleFalloff = nbtTagCompound.func_74764_b("ChestJiggleFalloff") ? nbtTagCompound.func_74760_g("ChestJiggleFalloff") : 0.5F;
        this.chestJigglePreset = nbtTagCompound.func_74764_b("ChestJigglePreset") ? nbtTagCompound.func_74760_g("ChestJigglePreset") : 2.0F;
        // HasBackJiggle has no guard, the same as HasChestJiggle.
        this.hasBackJiggle = nbtTagCompound.func_74767_n("HasBackJiggle");
        this.backJiggleStrength = nbtTagCompound.func_74764_b("BackJiggleStrength") ? nbtTagCompound.func_74760_g("BackJiggleStrength") : 1.0F;
        this.backJiggleMomentum = nbtTagCompound.func_74764_b("BackJiggleMomentum") ? nbtTagCompound.func_74760_g("BackJiggleMomentum") : 0.65F;
        this.backJiggleStretch = nbtTagCompound.func_74764_b("BackJiggleStretch") ? nbtTagCompound.func_74760_g("BackJiggleStretch") : 0.5F;
        this.backJiggleFalloff = nbtTagCompound.func_74764_b("BackJiggleFalloff") ? nbtTagCompound.func_74760_g("BackJiggleFalloff") : 0.5F;
        this.backJigglePreset = nbtTagCompound.func_74764_b("BackJigglePreset") ? nbtTagCompound.func_74760_g("BackJigglePreset") : 2.0F;
        // Sneak keys have no guard, so the nonzero initializers 0.36, -1.09 and 28.72 are replaced
        // even when those keys are absent.
        this.backSneakPosX = nbtTagCompound.func_74760_g("BackSneakPosX");
        this.backSneakPosY = nbtTagCompound.func_74760_g("BackSneakPosY");
        this.backSneakPosZ = nbtTagCompound.func_74760_g("BackSneakPosZ");
        this.backSneakRotX = nbtTagCompound.func_74760_g("BackSneakRotX");
        this.backSneakRotY = nbtTagCompound.func_74760_g("BackSneakRotY");
        this.backSneakRotZ = nbtTagCompound.func_74760_g("BackSneakRotZ");
        // Both stretch flags are read without a guard.
        this.hasChestStretch = nbtTagCompound.func_74767_n("HasChestStretch");
        this.hasBackStretch = nbtTagCompound.func_74767_n("HasBackStretch");
        // HasChestOffset is the second guarded flag and falls back to true, like its initializer.
        this.hasChestOffset = nbtTagCompound.func_74764_b("HasChestOffset") ? nbtTagCompound.func_74767_n("HasChestOffset") : true;
    }
}
