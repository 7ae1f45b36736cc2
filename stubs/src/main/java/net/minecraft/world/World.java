// Stand-in for Minecraft's World, for running the mod without the game.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;

public abstract class World {
    /** The loaded entities. */
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    /** Whether this is the client's copy of the world. */
    public boolean field_72995_K;

    protected World() {
        // The client's world (WorldClient) is the remote one.
        this.field_72995_K = "net.minecraft.client.multiplayer.WorldClient".equals(getClass().getName());
    }

    protected World(boolean isRemote) {
        this.field_72995_K = isRemote;
    }

    /** Spawns the entity: it joins the loaded entity list. */
    public boolean func_72838_d(Entity entity) {
        if (entity == null || field_72996_f.contains(entity)) return false;
        entity.world = this;
        field_72996_f.add(entity);
        return true;
    }
}
