// Stand-in for Minecraft's EntityPlayer, for running the mod without the game.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class EntityPlayer extends net.minecraft.entity.EntityLivingBase {
    /** Every chat line this player received, as plain text. */
    public final List<String> chat = new ArrayList<String>();
    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        // As offline play does: the id comes from the name, so both sides' players agree.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.field_70130_N = 0.6F;
        this.field_70131_O = 1.8F;
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    /** A chat line for this player: printed as "[chat] text" and kept in chat. */
    @Override
    public void func_145747_a(ITextComponent component) {
        String text = component.func_150260_c().replaceAll("\u00a7.", "");
        chat.add(text);
        System.out.println("[chat] " + text);
    }
}
