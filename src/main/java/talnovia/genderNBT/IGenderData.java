/*
 * Declares the per-player body-shape settings as getter/setter pairs: position, rotation and scale
 * for chest and back, position and rotation for abs, on/off flags, jiggle tuning, presets, back
 * sneak offsets and stretch toggles. The render layers read it through the gender capability.
 * LayerAbs reads the abs fields and LayerBack reads the back fields.
 */
package talnovia.genderNBT;

public interface IGenderData {

    // Position / rotation / scale of the body parts
    float getChestPosX(); void setChestPosX(float value);
    float getChestPosY(); void setChestPosY(float value);
    float getChestPosZ(); void setChestPosZ(float value);
    float getChestRotX(); void setChestRotX(float value);
    float getChestRotY(); void setChestRotY(float value);
    float getChestRotZ(); void setChestRotZ(float value);
    float getChestScaleX(); void setChestScaleX(float value);
    float getChestScaleY(); void setChestScaleY(float value);
    float getChestScaleZ(); void setChestScaleZ(float value);
    float getBackPosX(); void setBackPosX(float value);
    float getBackPosY(); void setBackPosY(float value);
    float getBackPosZ(); void setBackPosZ(float value);
    float getBackRotX(); void setBackRotX(float value);
    float getBackRotY(); void setBackRotY(float value);
    float getBackRotZ(); void setBackRotZ(float value);
    float getBackScaleX(); void setBackScaleX(float value);
    float getBackScaleY(); void setBackScaleY(float value);
    float getBackScaleZ(); void setBackScaleZ(float value);
    float getAbsPosX(); void setAbsPosX(float value);
    /**
     * Abs have only X and Z position, with no Y position and no scale, so LayerAbs keeps its row
     * heights fixed and its own scale fields at 1.
     */
    float getAbsPosZ(); void setAbsPosZ(float value);
    float getAbsRotX(); void setAbsRotX(float value);
    float getAbsRotY(); void setAbsRotY(float value);
    float getAbsRotZ(); void setAbsRotZ(float value);

    // Feature toggles
    boolean getHasAbs(); void setHasAbs(boolean value);
    /**
     * These flags gate drawing: LayerAbs returns early when getHasAbs is false, and LayerBack
     * copies getHasBack into its enabled value.
     */
    boolean getHasBack(); void setHasBack(boolean value);
    boolean getHasChest(); void setHasChest(boolean value);

    // Chest jiggle
    boolean getHasChestJiggle(); void setHasChestJiggle(boolean value);
    /**
     * The chest jiggle values mirror the back set below, which LayerBack copies unchanged into its
     * PartValues.
     */
    float getChestJiggleStrength(); void setChestJiggleStrength(float value);
    float getChestJiggleMomentum(); void setChestJiggleMomentum(float value);
    float getChestJiggleStretch(); void setChestJiggleStretch(float value);
    float getChestJiggleFalloff(); void setChestJiggleFalloff(float value);

    // Back jiggle
    boolean getHasBackJiggle(); void setHasBackJiggle(boolean value);
    float getBackJiggleStrength(); void setBackJiggleStrength(float value);
    float getBackJiggleMomentum(); void setBackJiggleMomentum(float value);
    float getBackJiggleStretch(); void setBackJiggleStretch(float value);
    float getBackJiggleFalloff(); void setBackJiggleFalloff(float value);

    // Presets
    float getChestJigglePreset(); void setChestJigglePreset(float value);
    /**
     * Presets are plain floats, and LayerBack passes the back preset through as v.jigglePreset
     * without conversion.
     */
    float getBackJigglePreset(); void setBackJigglePreset(float value);

    // Sneak-state offsets on the back part
    float getBackSneakPosX(); void setBackSneakPosX(float value);
    /**
     * Only the back part has sneak offsets, and LayerBack copies all six into the sneak fields of
     * its PartValues.
     */
    float getBackSneakPosY(); void setBackSneakPosY(float value);
    float getBackSneakPosZ(); void setBackSneakPosZ(float value);
    float getBackSneakRotX(); void setBackSneakRotX(float value);
    float getBackSneakRotY(); void setBackSneakRotY(float value);
    float getBackSneakRotZ(); void setBackSneakRotZ(float value);

    // Stretch toggles + chest offset toggle
    boolean getHasChestStretch(); void setHasChestStretch(boolean value);
    boolean getHasBackStretch(); void setHasBackStretch(boolean value);
    boolean getHasChestOffset(); void setHasChestOffset(boolean value);
}
