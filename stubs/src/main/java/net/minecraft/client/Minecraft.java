// Stand-in for Minecraft's Minecraft, for running the mod without the game.
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public FontRenderer field_71466_p = new FontRenderer();
    public int field_71443_c;
    public int field_71440_d;
    public EntityRenderer field_71460_t = new EntityRenderer();

    private final RenderManager renderManager = new RenderManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final Queue<Runnable> scheduledTasks = new ConcurrentLinkedQueue<Runnable>();
    private Framebuffer framebuffer;

    public Minecraft(int displayWidth, int displayHeight) {
        this.field_71443_c = displayWidth;
        this.field_71440_d = displayHeight;
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public RenderManager func_175598_ae() {
        return renderManager;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public IResourceManager func_110442_L() {
        return resourceManager;
    }

    /** The main framebuffer, the size of the window; made on first use, when the GL context is there. */
    public Framebuffer func_147110_a() {
        if (framebuffer == null) framebuffer = Framebuffer.forWindow();
        return framebuffer;
    }

    /** The entity the world is seen from: the player. */
    public Entity func_175606_aa() {
        // In this stub this is always the player. The game returns a separate render-view entity,
        // which can be set to another entity.
        return field_71439_g;
    }

    /** Runs the task on the game thread at the next tick. */
    public void func_152344_a(Runnable task) {
        // Always queues the task and returns nothing, even when called on the game thread. The
        // game's method runs the task at once when already on the game thread, and returns a
        // future.
        scheduledTasks.add(task);
    }

    public void func_147108_a(GuiScreen screen) {
        // A null screen stays null here, so closing a screen leaves none open. The game instead
        // opens the main menu when there is no world, or the game-over screen when the player is
        // dead.
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.getGui();
        GuiScreen old = field_71462_r;
        if (old != null) old.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this);
            screen.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /** Hook: one client tick, the queued tasks and then the open screen's input and update. */
    public void runTick() {
        Runnable task;
        while ((task = scheduledTasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                System.err.println("Error executing task");
                e.printStackTrace();
            }
        }
        if (field_71462_r != null) {
            try {
                field_71462_r.func_146269_k();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        if (field_71462_r != null) field_71462_r.func_73876_c();
    }

    /** Hook: a resource reload, calling every registered listener. */
    public void reloadResources() {
        for (IResourceManagerReloadListener listener : new ArrayList<IResourceManagerReloadListener>(resourceManager.listeners)) {
            listener.func_110549_a(resourceManager);
        }
    }

    /** Reads assets/NAMESPACE/PATH from the class path. */
    private static final class ResourceManager implements IReloadableResourceManager {
        final List<IResourceManagerReloadListener> listeners = new ArrayList<IResourceManagerReloadListener>();

        @Override
        public IResource func_110536_a(ResourceLocation location) throws IOException {
            String path = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
            URL url = Minecraft.class.getClassLoader().getResource(path);
            if (url == null) throw new FileNotFoundException(location.toString());
            final InputStream in = url.openStream();
            return new IResource() {
                @Override
                public InputStream func_110527_b() {
                    return in;
                }

                @Override
                public void close() throws IOException {
                    in.close();
                }
            };
        }

        @Override
        public void func_110542_a(IResourceManagerReloadListener listener) {
            listeners.add(listener);
        }
    }
}
