// Stand-in for Minecraft's ModelIronGolem, for running the mod without the game.
package net.minecraft.client.model;

/** Only its body bone is looked up by the mod; the example draws no mob with this model. */
public class ModelIronGolem extends ModelBase {
    public ModelRenderer field_78176_b;
}
