/*
 * client-side setup and screen hooks. preInit registers this class's static handlers on the Forge
 * bus, registers a client command and loads the mob definitions. The first player render adds
 * body-part layers to both player renderers, with the static layersAdded flag keeping that to
 * once. The survival and creative inventory screens get a launcher button that is placed on init,
 * moved every frame and opens GenderCustomGui when clicked. The crosshair is hidden while that
 * screen is open, and gender sync packets are applied on the client thread.
 */
package talnovia.proxy;

import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;
import talnovia.layers.LayerAbs;
import talnovia.layers.LayerBack;
import talnovia.layers.LayerBodyPart;
import talnovia.layers.LayerChest;
import talnovia.mobs.MobDefinitions;
import talnovia.mobs.MobLayers;
import talnovia.network.PacketGenderSync;
import talnovia.ui.GenderCustomGui;
import talnovia.ui.InvnetoryGenderButton;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class ClientProxy extends CommonProxy {
    /**
     * the same id is given to the button when it is created and compared in onActionPerformed to
     * recognise its click
     */
    private static final int CUSTOM_BUTTON_ID = 9912;
    /**
     * static because every handler here is static; it is set after the first attempt even if no
     * renderer was found, so there is no retry
     */
    private static boolean layersAdded = false;

    /**
     * survival inventory placement, measured from the gui's left and top edges
     */
    private static final int BUTTON_OFFSET_X = 154;
    private static final int BUTTON_OFFSET_Y = 64;
    private static final int BUTTON_SIZE = 15;

    /**
     * creative placement, measured from the gui's right and bottom edges instead, e.g. left 100
     * and width 195 give x = 100 + 195 + 3 = 298
     */
    private static final int CREATIVE_GAP_X = 3;
    private static final int CREATIVE_OFFSET_Y = 4;

    /**
     * the most recent button added to an inventory screen, null until the first one opens;
     * onDrawScreen moves this instance
     */
    private static InvnetoryGenderButton launcherButton;

    @Override
    public void preInit() {
        super.preInit();
        // registering the class rather than an instance is what lets the static @SubscribeEvent
        // methods below receive events
        MinecraftForge.EVENT_BUS.register(ClientProxy.class);
        net.minecraftforge.client.ClientCommandHandler.instance.func_71560_a(new talnovia.mobs.CommandGenderMobs());
        MobDefinitions.init();
    }

    // every time a gui is opened, make sure the mob definitions are loaded and the mob layers injected
    @net.minecraftforge.fml.common.eventhandler.SubscribeEvent
    public static void onGuiOpen(net.minecraftforge.client.event.GuiOpenEvent event) {
        MobDefinitions.INSTANCE.ensureLoaded();
        MobLayers.ensureInjected();
    }

    /**
     * the part is added before its armor pass, so in the renderer's layer list the armor layer
     * follows it
     */
    private static void addWithArmorPass(RenderPlayer renderer, LayerBodyPart<AbstractClientPlayer> part) {
        renderer.func_177094_a(part);
        renderer.func_177094_a(part.armorPass());
    }

    // adds the body part layers to the default and slim player renderers once, on the first player render
    @SubscribeEvent
    public static void onPlayerRendererPre(RenderPlayerEvent.Pre event) {
        if (!layersAdded) {
            // default and slim skins each have their own renderer, so both need the layers or one
            // arm type would render without them
            Map<String, RenderPlayer> skinMap = Minecraft.func_71410_x().func_175598_ae().getSkinMap();

            RenderPlayer defaultRenderer = skinMap.get("default");
            if (defaultRenderer != null) {
                addWithArmorPass(defaultRenderer, new LayerChest(defaultRenderer));
                addWithArmorPass(defaultRenderer, new LayerBack(defaultRenderer));
                // the abs layer is added without an armor pass
                defaultRenderer.func_177094_a(new LayerAbs(defaultRenderer));
            }

            RenderPlayer slimRenderer = skinMap.get("slim");
            if (slimRenderer != null) {
                addWithArmorPass(slimRenderer, new LayerChest(slimRenderer));
                addWithArmorPass(slimRenderer, new LayerBack(slimRenderer));
                slimRenderer.func_177094_a(new LayerAbs(slimRenderer));
            }

            layersAdded = true;
        }
    }

    private static boolean isInventoryScreen(net.minecraft.client.gui.GuiScreen gui) {
        return gui instanceof net.minecraft.client.gui.inventory.GuiInventory
                || gui instanceof net.minecraft.client.gui.inventory.GuiContainerCreative;
    }

    // in creative the button sits just outside the bottom right corner of the gui
    private static int buttonX(net.minecraft.client.gui.inventory.GuiContainer container) {
        return container instanceof net.minecraft.client.gui.inventory.GuiContainerCreative
                ? container.getGuiLeft() + container.getXSize() + CREATIVE_GAP_X
                : container.getGuiLeft() + BUTTON_OFFSET_X;
    }

    private static int buttonY(net.minecraft.client.gui.inventory.GuiContainer container) {
        return container instanceof net.minecraft.client.gui.inventory.GuiContainerCreative
                ? container.getGuiTop() + container.getYSize() + CREATIVE_OFFSET_Y
                : container.getGuiTop() + BUTTON_OFFSET_Y;
    }

    @SubscribeEvent
    public static void onInitGui(GuiScreenEvent.InitGuiEvent.Post event) {
        // both accepted screens extend GuiContainer, so the cast below always holds
        if (isInventoryScreen(event.getGui())) {
            net.minecraft.client.gui.inventory.GuiContainer container = (net.minecraft.client.gui.inventory.GuiContainer) event.getGui();
            // a new button is built on each init, and init runs again when the screen is resized,
            // so the static reference tracks the latest one
            launcherButton = new InvnetoryGenderButton(CUSTOM_BUTTON_ID,
                    buttonX(container), buttonY(container), BUTTON_SIZE);
            event.getButtonList().add(launcherButton);
        }
    }

    // reposition the button every frame so it follows the gui
    @SubscribeEvent
    public static void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Pre event) {
        // launcherButton stays null until an inventory screen has been initialised once
        if (isInventoryScreen(event.getGui()) && launcherButton != null) {
            net.minecraft.client.gui.inventory.GuiContainer container = (net.minecraft.client.gui.inventory.GuiContainer) event.getGui();
            // field_146128_h and field_146129_i are the button's x and y, recomputed so the
            // position follows the gui's current left and top
            launcherButton.field_146128_h = buttonX(container);
            launcherButton.field_146129_i = buttonY(container);
        }
    }

    @SubscribeEvent
    public static void onActionPerformed(GuiScreenEvent.ActionPerformedEvent.Pre event) {
        if (isInventoryScreen(event.getGui()) && event.getButton().field_146127_k == CUSTOM_BUTTON_ID) {
            Minecraft.func_71410_x().func_147108_a(new GenderCustomGui());
            // cancelling stops the inventory screen's own action handling for this click
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGameOverlayEvent.Pre event) {
        // field_71462_r is the screen currently shown; the crosshair is suppressed only while
        // GenderCustomGui is that screen
        if (event.getType() == RenderGameOverlayEvent.ElementType.CROSSHAIRS
                && Minecraft.func_71410_x().field_71462_r instanceof GenderCustomGui) {
            event.setCanceled(true);
        }
    }

    // applies a received gender sync to the local player's capability on the client thread
    @Override
    public void handlePacketGenderSync(PacketGenderSync message) {
        Minecraft mc = Minecraft.func_71410_x();
        
        // packet handlers run off the main thread, so the work is scheduled onto the client thread
        // before touching the player
        mc.func_152344_a(() -> {
            EntityPlayer player = mc.field_71439_g;
            // no local player exists before joining a world; the sync is then dropped, not retried
            if (player == null) {
                return;
            }
            IGenderData data = player.getCapability(GenderEventHandler.MY_DATA_CAP, null);

            // a player without the capability also drops the sync
            if (data == null) {
               return;
            }

            message.applyToCapability(data);
        });
        
    }
}
