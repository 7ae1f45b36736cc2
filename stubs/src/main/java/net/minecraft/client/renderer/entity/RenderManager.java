// Stand-in for Minecraft's RenderManager, for running the mod without the game.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;

/** Holds the renderer of each entity class and the player renderers by skin type. */
public class RenderManager {
    public final Map<Class<? extends Entity>, Render<? extends Entity>> field_78729_o =
        new HashMap<Class<? extends Entity>, Render<? extends Entity>>();
    private final Map<String, RenderPlayer> skinMap = new HashMap<String, RenderPlayer>();
    public TextureManager field_78724_e = new TextureManager();
    private float playerViewY;
    private boolean renderShadow = true;

    /** Creates the "default" and the "slim" player renderer. */
    public RenderManager() {
        skinMap.put("default", new RenderPlayer(this, false));
        skinMap.put("slim", new RenderPlayer(this, true));
    }

    public Map<String, RenderPlayer> getSkinMap() {
        return skinMap;
    }

    /** The renderer for this class or, failing that, for its nearest superclass that has one. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> func_78715_a(Class<? extends Entity> entityClass) {
        Class<?> type = entityClass;
        while (type != null && Entity.class.isAssignableFrom(type)) {
            Render<? extends Entity> render = field_78729_o.get(type);
            if (render != null) {
                return (Render<T>) render;
            }
            type = type.getSuperclass();
        }
        return null;
    }

    /** Players get the default skin's renderer; every other entity the renderer of its class. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> func_78713_a(Entity entity) {
        if (entity instanceof AbstractClientPlayer) {
            return (Render<T>) skinMap.get("default");
        }
        return func_78715_a(entity.getClass());
    }

    /** Draws the entity with its renderer, feet at x, y, z of the current matrix. */
    public void func_188391_a(Entity entity, double x, double y, double z, float yaw, float partialTicks,
        boolean debug) {
        Render<Entity> render = func_78713_a(entity);
        if (render != null) {
            render.func_76986_a(entity, x, y, z, yaw, partialTicks);
        }
    }

    /** The camera's yaw, which name tags and sprites face. */
    public void func_178631_a(float playerViewY) {
        this.playerViewY = playerViewY;
    }

    public void func_178633_a(boolean renderShadow) {
        this.renderShadow = renderShadow;
    }
}
