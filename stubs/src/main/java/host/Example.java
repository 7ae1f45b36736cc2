// The example that does Forge's and Minecraft's part in loading and running the mod; not part of the mod.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelQuadruped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelVillager;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.layers.LayerHeldItem;
import me.ichun.mods.googlyeyes.common.layerrenderer.LayerGooglyEyes;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.LoaderState;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Starts the mod as Forge and Minecraft would: loads it, starts a world with one player (or a
 * dedicated server with --server), opens a window and runs the game loop, and reads typed lines.
 */
public class Example {
    private static final Logger LOG = LogManager.getLogger("FML");
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    public final boolean server;
    public final File gameDir;
    public Object mod;
    public String modId;
    public MinecraftServer minecraftServer;
    public WorldServer worldServer;
    public EntityPlayerMP serverPlayer;
    public Minecraft mc;
    public WorldClient worldClient;
    public EntityPlayerSP clientPlayer;
    public boolean running = true;
    /** The light lit entities are drawn in each frame: 1 is full daylight. */
    public float light = 1;
    private final List<Method> handlers = new ArrayList<>();

    public Example(boolean server, File gameDir) {
        this.server = server;
        this.gameDir = gameDir;
    }

    public static void main(String[] args) throws Exception {
        List<String> flags = new ArrayList<>();
        Collections.addAll(flags, args);
        int dir = flags.indexOf("--dir");
        Example example = new Example(flags.contains("--server"), new File(dir >= 0 ? flags.get(dir + 1) : "run"));
        example.start(flags.contains("--googlyeyes"));

        ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (example.running) {
            for (String line; example.running && (line = lines.poll()) != null; ) example.type(line);
            while (System.nanoTime() >= next) {
                example.tick();
                next += 50_000_000L;
            }
            if (!example.server) {
                if (Display.isCloseRequested()) example.running = false;
                example.frame(1f - (next - System.nanoTime()) / 50_000_000f);
                Display.update();
            }
            Thread.sleep(example.server ? 5 : 1);
        }
        if (!example.server) Display.destroy();
        System.exit(0);
    }

    /** Loads the mod, starts the server and logs the player in. */
    public void start(boolean googlyEyes) throws Exception {
        Loader loader = Loader.instance();
        loader.setConfigDir(new File(gameDir, "config"));
        loader.addMod("minecraft", "Minecraft", "1.12.2");
        loader.addMod("forge", "Minecraft Forge", "14.23.5");

        if (!server) {
            Display.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
            Display.setTitle("Minecraft 1.12.2");
            Display.create();
            mc = new Minecraft(WIDTH, HEIGHT);
        }
        registerMobs();
        if (googlyEyes) googlyEyes();
        loadMod();

        minecraftServer = new MinecraftServer();
        worldServer = new WorldServer();
        invokeHandlers(new FMLServerStartingEvent(minecraftServer));
        LOG.info("Server started");
        logIn(new EntityPlayerMP(worldServer, "Player"));
        // the game closes its loading screen once the world is joined
        if (mc != null) mc.func_147108_a(null);
    }

    /** The vanilla mobs the mob jobs need, with their renderers and models, registered as the game does before mods load. */
    private void registerMobs() {
        mob("zombie", "Zombie", EntityZombie.class, new ModelBiped());
        // the zombie's renderer has a layer of its own, as the game's mob renderers do
        if (mc != null) ((RenderLivingBase<?>) mc.func_175598_ae().field_78729_o.get(EntityZombie.class)).func_177094_a(new LayerHeldItem());
        mob("sheep", "Sheep", EntitySheep.class, new ModelQuadruped(12, 0.0F));
        mob("villager", "Villager", EntityVillager.class, new ModelVillager(0.0F));
        mob("creeper", "Creeper", EntityCreeper.class, new ModelBase() {
            ModelRenderer head = bone(this, 0, 0, -4, -8, -4, 8, 8, 8, 0, 6, 0);
            ModelRenderer body = bone(this, 16, 16, -4, 0, -2, 8, 12, 4, 0, 6, 0);
            ModelRenderer leg1 = bone(this, 0, 16, -2, 0, -2, 4, 6, 4, -2, 18, 4);
            ModelRenderer leg2 = bone(this, 0, 16, -2, 0, -2, 4, 6, 4, 2, 18, 4);
            ModelRenderer leg3 = bone(this, 0, 16, -2, 0, -2, 4, 6, 4, -2, 18, -4);
            ModelRenderer leg4 = bone(this, 0, 16, -2, 0, -2, 4, 6, 4, 2, 18, -4);
        });
        mob("slime", "Slime", EntitySlime.class, new ModelBase() {
            ModelRenderer body = bone(this, 0, 0, -4, 16, -4, 8, 8, 8, 0, 0, 0);
        });
        mob("ender_dragon", "EnderDragon", EntityDragon.class, new ModelBase() {
            { field_78090_t = field_78089_u = 256; }
            ModelRenderer head = bone(this, 112, 30, -8, -8, -16, 16, 16, 16, 0, 4, -28);
            ModelRenderer neck = bone(this, 192, 104, -5, -5, -5, 10, 10, 10, 0, 4, -16);
            ModelRenderer body = bone(this, 0, 0, -12, 0, -16, 24, 24, 64, 0, 4, 8);
            ModelRenderer leftWing = bone(this, 112, 88, 0, -4, -4, 56, 8, 8, 12, 5, 2);
            ModelRenderer rightWing = bone(this, 112, 88, -56, -4, -4, 56, 8, 8, -12, 5, 2);
        });
    }

    /** As if Googly Eyes' jar were in the mods folder: it is loaded and puts its eyes layer on the mob renderers. */
    public void googlyEyes() {
        Loader.instance().addMod("googlyeyes", "GooglyEyes", "7.1.1");
        if (mc == null) return;
        for (Render<? extends Entity> render : mc.func_175598_ae().field_78729_o.values()) {
            if (render instanceof RenderLivingBase) ((RenderLivingBase<?>) render).func_177094_a(new LayerGooglyEyes((RenderLivingBase<?>) render));
        }
    }

    private void mob(String id, String name, Class<? extends EntityLivingBase> type, ModelBase model) {
        ForgeRegistries.ENTITIES.register(new EntityEntry(type, name).setRegistryName("minecraft:" + id));
        if (mc == null) return;
        mc.func_175598_ae().field_78729_o.put(type, new RenderLivingBase<EntityLivingBase>(mc.func_175598_ae(), model, 0.5F) {
            @Override
            protected ResourceLocation func_110775_a(EntityLivingBase entity) {
                return new ResourceLocation("textures/entity/" + id + ".png");
            }
        });
    }

    /** One bone with one box (u, v; corner; size; pivot), in the model's bone list. */
    private static ModelRenderer bone(ModelBase model, int u, int v, float x, float y, float z, int w, int h, int d, float px, float py, float pz) {
        ModelRenderer bone = new ModelRenderer(model, u, v);
        bone.func_78790_a(x, y, z, w, h, d, 0.0F);
        bone.func_78793_a(px, py, pz);
        return bone;
    }

    /** Does Forge's part: finds the mod's classes, fills in its annotated fields and runs its lifecycle. */
    private void loadMod() throws Exception {
        Side side = server ? Side.SERVER : Side.CLIENT;
        for (Class<?> c : modClasses()) {
            CapabilityManager.INSTANCE.scan(c);
            Mod modAnnotation = c.getAnnotation(Mod.class);
            if (modAnnotation != null) {
                LOG.info("Found mod {} ({}) version {} in {}", modAnnotation.modid(), modAnnotation.name(), modAnnotation.version(), c.getName());
                Loader.instance().addMod(modAnnotation.modid(), modAnnotation.name(), modAnnotation.version());
                mod = c.getDeclaredConstructor().newInstance();
                modId = modAnnotation.modid();
                for (Method m : c.getMethods()) {
                    if (m.isAnnotationPresent(Mod.EventHandler.class)) handlers.add(m);
                }
            }
            // Forge registers an @Mod.EventBusSubscriber class only on the sides its annotation
            // names, so a client-only subscriber is left off a dedicated server; here every
            // annotated class is registered on either side, including with --server.
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(c);
            if (c.isAnnotationPresent(Config.class)) ConfigManager.load(c.getAnnotation(Config.class).modid(), c);
        }
        Class<?> modClass = mod.getClass();
        // Forge fills @SidedProxy fields in any class of the mod, but only the @Mod class's own
        // static fields are filled here.
        for (Field f : modClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            if (f.isAnnotationPresent(Mod.Instance.class)) f.set(null, mod);
            SidedProxy proxy = f.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                f.set(null, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide())
                        .getDeclaredConstructor().newInstance());
            }
        }
        LOG.info("Pre-initialising the mod on the {} side", side);
        Loader.instance().setState(LoaderState.PREINITIALIZATION);
        invokeHandlers(new FMLPreInitializationEvent());
        // Forge fires FMLInitializationEvent to the mod's @Mod.EventHandler methods between pre-
        // and post-initialisation; here the loader passes through INITIALIZATION without posting
        // any event, so handlers that take that event are never called.
        Loader.instance().setState(LoaderState.INITIALIZATION);
        Loader.instance().setState(LoaderState.POSTINITIALIZATION);
        invokeHandlers(new FMLPostInitializationEvent());
        Loader.instance().setState(LoaderState.AVAILABLE);
        LOG.info("Mod loading complete");
        // the game reloads its resources once every mod has loaded
        if (mc != null) mc.reloadResources();
    }

    private void invokeHandlers(Object event) throws Exception {
        for (Method m : handlers) {
            if (m.getParameterTypes()[0].isInstance(event)) m.invoke(mod, event);
        }
    }

    /** The mod's classes: every class in the folder on the class path that holds a @Mod class. */
    private static List<Class<?>> modClasses() throws Exception {
        ClassLoader loader = Example.class.getClassLoader();
        for (URL root : Collections.list(loader.getResources("talnovia"))) {
            List<Class<?>> classes = new ArrayList<>();
            Path base = Paths.get(root.toURI()).getParent();
            try (Stream<Path> files = Files.walk(base.resolve("talnovia"))) {
                for (Path p : files.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList())) {
                    String name = base.relativize(p).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
            if (classes.stream().anyMatch(c -> c.isAnnotationPresent(Mod.class))) return classes;
        }
        throw new IllegalStateException("no @Mod class on the class path");
    }

    /** As the server does when a player joins: the connection, the client's player, then the log-in event. */
    public void logIn(EntityPlayerMP player) {
        serverPlayer = player;
        worldServer.func_72838_d(player);
        if (!server) {
            SimpleNetworkWrapper.connection = new NetHandlerPlayServer(player);
            worldClient = new WorldClient();
            clientPlayer = new EntityPlayerSP(worldClient, player.func_70005_c_());
            worldClient.func_72838_d(clientPlayer);
            mc.field_71441_e = worldClient;
            mc.field_71439_g = clientPlayer;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        worldServer.runScheduledTasks();
        for (Entity e : new ArrayList<>(worldServer.field_72996_f)) e.func_70071_h_();
        if (server) return;
        if (mc.field_71462_r == null) walk();
        mc.runTick();
        for (Entity e : new ArrayList<>(worldClient.field_72996_f)) e.func_70071_h_();
    }

    /** With no screen open, W/A/S/D, space and shift walk, jump and sneak the client's player. */
    private void walk() {
        if (!Keyboard.isCreated()) return;
        while (Keyboard.next()) {
            // key events are used up here, as the game does when no screen is open
        }
        float forward = (Keyboard.isKeyDown(Keyboard.KEY_W) ? 1 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_S) ? 1 : 0);
        float strafe = (Keyboard.isKeyDown(Keyboard.KEY_A) ? 1 : 0) - (Keyboard.isKeyDown(Keyboard.KEY_D) ? 1 : 0);
        clientPlayer.move(forward, strafe, Keyboard.isKeyDown(Keyboard.KEY_SPACE), Keyboard.isKeyDown(Keyboard.KEY_LSHIFT));
    }

    /** One frame: the world's entities, the overlay, then the open screen. */
    public void frame(float partialTicks) {
        GL11.glViewport(0, 0, WIDTH, HEIGHT);
        GL11.glClearColor(0.45f, 0.6f, 0.85f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        float aspect = (float) WIDTH / HEIGHT;
        GL11.glFrustum(-0.05 * aspect, 0.05 * aspect, -0.05, 0.05, 0.1, 500);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // as the game, the depth test passes on equal depth, so flat GUI layers at one depth draw over each other
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        // entities are drawn lit, as in the game (glowing parts turn the lighting off and on again),
        // by a plain light (full unless `light` is lowered), so lit entities keep their colours (screens may have set other lights)
        GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, (java.nio.FloatBuffer) BufferUtils.createFloatBuffer(4).put(new float[] {light, light, light, 1}).flip());
        // The game lights entities through its standard item lighting, which turns on LIGHT0 and
        // LIGHT1 as two directional lights over a low ambient. Here both are turned off, and only
        // the flat ambient level from `light` shades them, so faces are not darkened by their
        // direction.
        GL11.glDisable(GL11.GL_LIGHT0);
        GL11.glDisable(GL11.GL_LIGHT1);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glEnable(GL11.GL_LIGHTING);
        // the camera stands a few blocks behind the player and looks at it
        GL11.glTranslatef(0, -1.0f, -4f);
        GL11.glRotatef(180f, 0, 1, 0);
        double cx = clientPlayer.field_70169_q + (clientPlayer.field_70165_t - clientPlayer.field_70169_q) * partialTicks;
        double cy = clientPlayer.field_70167_r + (clientPlayer.field_70163_u - clientPlayer.field_70167_r) * partialTicks;
        double cz = clientPlayer.field_70166_s + (clientPlayer.field_70161_v - clientPlayer.field_70166_s) * partialTicks;
        for (Entity e : new ArrayList<>(worldClient.field_72996_f)) {
            double x = e.field_70169_q + (e.field_70165_t - e.field_70169_q) * partialTicks - cx;
            double y = e.field_70167_r + (e.field_70163_u - e.field_70167_r) * partialTicks - cy;
            double z = e.field_70166_s + (e.field_70161_v - e.field_70166_s) * partialTicks - cz;
            mc.func_175598_ae().func_188391_a(e, x, y, z, e.field_70177_z, partialTicks, false);
        }
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        net.minecraft.client.gui.ScaledResolution res = new net.minecraft.client.gui.ScaledResolution(mc);
        GL11.glOrtho(0, res.func_78326_a(), res.func_78328_b(), 0, 1000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0, 0, -2000);
        // Forge's in-game overlay also posts a RenderGameOverlayEvent.Post for the crosshair once
        // it has been drawn; only the Pre event is posted here, so a handler for Post is never
        // called.
        if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.CROSSHAIRS))) {
            int x = res.func_78326_a() / 2, y = res.func_78328_b() / 2;
            net.minecraft.client.gui.Gui.func_73734_a(x - 4, y, x + 5, y + 1, 0xFFFFFFFF);
            net.minecraft.client.gui.Gui.func_73734_a(x, y - 4, x + 1, y + 5, 0xFFFFFFFF);
        }
        if (mc.field_71462_r != null) {
            int mouseX = org.lwjgl.input.Mouse.getX() * res.func_78326_a() / WIDTH;
            int mouseY = res.func_78328_b() - org.lwjgl.input.Mouse.getY() * res.func_78328_b() / HEIGHT - 1;
            mc.field_71462_r.drawScreenWithEvents(mouseX, mouseY, partialTicks);
        }
    }

    /** One typed line, as the game's chat or console would take it. */
    public void type(String typed) {
        String line = typed.trim();
        if (line.isEmpty()) return;
        String[] words = line.split("\\s+");
        String rest = line.substring(words[0].length()).trim();
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
                return;
            }
            switch (words[0]) {
                case "quit": running = false; break;
                case "relog": relog(); break;
                case "respawn": respawn(); break;
                case "dimension": changeDimension(); break;
                case "inventory": mc.func_147108_a(new GuiInventory(clientPlayer)); break;
                case "creative": mc.func_147108_a(new GuiContainerCreative(clientPlayer)); break;
                case "screen": printScreen(); break;
                case "shot": shot(new File(rest)); break;
                case "spawn": spawn(rest); break;
                case "wear": wear(EntityEquipmentSlot.valueOf(words[1].toUpperCase(Locale.ROOT)), words[2]); break;
                case "reload": mc.reloadResources(); System.out.println("Resources reloaded"); break;
                case "complete": System.out.println("Completions: " + completions(typed.substring(typed.indexOf("complete") + 9))); break;
                case "config": config(rest.substring(0, rest.lastIndexOf(' ')).trim(), rest.substring(rest.lastIndexOf(' ') + 1)); break;
                default: System.out.println("Unknown line: " + line);
            }
        } catch (Exception e) {
            System.out.println("Failed: " + e);
            e.printStackTrace();
        }
    }

    /** As leaving and joining again: the server saves the player and loads it into a new one. */
    public void relog() {
        NBTTagCompound saved = new NBTTagCompound();
        serverPlayer.func_189511_e(saved);
        leave();
        EntityPlayerMP player = new EntityPlayerMP(worldServer, serverPlayer.func_70005_c_());
        player.func_70020_e(saved);
        logIn(player);
    }

    private void leave() {
        worldServer.field_72996_f.remove(serverPlayer);
        if (worldClient != null) worldClient.field_72996_f.remove(clientPlayer);
    }

    /** As the server does on respawn: a new player, the old one's data cloned into it, a new client player. */
    public void respawn() {
        EntityPlayerMP old = serverPlayer;
        leave();
        serverPlayer = new EntityPlayerMP(worldServer, old.func_70005_c_());
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(serverPlayer, old));
        worldServer.func_72838_d(serverPlayer);
        newClientPlayer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(serverPlayer));
    }

    /** A change of dimension: the client gets a new player for the new world. */
    public void changeDimension() {
        // In the game the server moves its player into the destination dimension's world before
        // the client gets a player for the new world. Here the server player stays in the one
        // WorldServer, and only the client player is replaced.
        if (worldClient != null) worldClient.field_72996_f.remove(clientPlayer);
        newClientPlayer();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(serverPlayer));
    }

    private void newClientPlayer() {
        if (server) return;
        SimpleNetworkWrapper.connection = new NetHandlerPlayServer(serverPlayer);
        clientPlayer = new EntityPlayerSP(worldClient, serverPlayer.func_70005_c_());
        worldClient.func_72838_d(clientPlayer);
        mc.field_71439_g = clientPlayer;
    }

    /** Prints the open screen's widgets in its own coordinates. */
    public void printScreen() throws IllegalAccessException {
        GuiScreen screen = mc.field_71462_r;
        System.out.println("Window " + WIDTH + "x" + HEIGHT + ", screen " + (screen == null ? "none"
                : screen.getClass().getSimpleName() + " " + screen.field_146294_l + "x" + screen.field_146295_m));
        if (screen == null) return;
        for (GuiButton b : screen.field_146292_n) {
            String value = "";
            try {
                value = " value=" + b.getClass().getMethod("getValue").invoke(b);
            } catch (ReflectiveOperationException ignored) {
            }
            System.out.println("  button " + b.field_146127_k + " \"" + b.field_146126_j + "\" at " + b.field_146128_h + "," + b.field_146129_i
                    + " " + b.field_146120_f + "x" + b.field_146121_g + (b.field_146125_m ? "" : " hidden") + (b.field_146124_l ? "" : " disabled") + value);
        }
        for (Class<?> c = screen.getClass(); c != GuiScreen.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() != GuiTextField.class || Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                GuiTextField t = (GuiTextField) f.get(screen);
                if (t != null) System.out.println("  text " + f.getName() + " \"" + t.func_146179_b() + "\" at " + t.x + "," + t.y + " " + t.width + "x" + t.height);
            }
        }
    }

    /** Draws a frame and saves it. */
    public void shot(File file) throws IOException {
        frame(1f);
        ByteBuffer pixels = BufferUtils.createByteBuffer(WIDTH * HEIGHT * 4);
        GL11.glReadPixels(0, 0, WIDTH, HEIGHT, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int i = ((HEIGHT - 1 - y) * WIDTH + x) * 4;
                image.setRGB(x, y, (pixels.get(i) & 255) << 16 | (pixels.get(i + 1) & 255) << 8 | pixels.get(i + 2) & 255);
            }
        }
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        System.out.println("Saved " + file);
    }

    /** A mob two blocks to the player's side, facing the way the player looks from. */
    public Entity spawn(String id) {
        // The mob is made only in the client world. In the game the server creates mobs and sends
        // them to the client, so here there is no server copy and the server's tick never updates
        // it.
        Entity entity = EntityList.func_188429_b(new ResourceLocation(id), worldClient);
        if (entity == null) {
            System.out.println("Unknown entity " + id);
            return null;
        }
        double yaw = Math.toRadians(clientPlayer.field_70177_z);
        entity.func_70107_b(clientPlayer.field_70165_t + Math.cos(yaw) * 2, clientPlayer.field_70163_u, clientPlayer.field_70161_v + Math.sin(yaw) * 2);
        entity.field_70177_z = clientPlayer.field_70177_z + 180;
        worldClient.func_72838_d(entity);
        System.out.println("Spawned " + id);
        return entity;
    }

    /** Puts an item, by its id, in a slot of the player on both sides. */
    public void wear(EntityEquipmentSlot slot, String itemId) {
        serverPlayer.func_184201_a(slot, new ItemStack(Item.getByName(itemId, slot)));
        clientPlayer.func_184201_a(slot, new ItemStack(Item.getByName(itemId, slot)));
        System.out.println("Wearing " + itemId + " on " + slot);
    }

    /** The completions the chat's Tab key offers for a partly typed command. */
    public List<String> completions(String line) {
        // In the game, Forge puts the client commands' completions in front of the server's reply,
        // so both lists are offered. Here the server is asked only when the client commands give
        // none.
        List<String> result = new ArrayList<>(ClientCommandHandler.instance.getTabCompletions(clientPlayer, line));
        if (result.isEmpty()) result.addAll(minecraftServer.getTabCompletions(serverPlayer, line.startsWith("/") ? line.substring(1) : line));
        return result;
    }

    /** As Forge's config screen: edits the option, then fires the config-changed event for the mod. */
    public void config(String name, String value) {
        ConfigManager.edit(modId, name, value);
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(modId));
        System.out.println("Set " + name + " to " + value);
    }

    /** A chat command: the client's commands first, then the server's; at a dedicated server, the console's. */
    public void command(String line) {
        if (server) {
            if (minecraftServer.executeCommand(minecraftServer, line) == 0) System.out.println("[server] Unknown command. Try /help for a list of commands");
            return;
        }
        if (ClientCommandHandler.instance.executeCommand(clientPlayer, "/" + line) != 0) return;
        if (minecraftServer.executeCommand(serverPlayer, line) == 0) serverPlayer.func_145747_a(new net.minecraft.util.text.TextComponentString("Unknown command. Try /help for a list of commands"));
    }
}
