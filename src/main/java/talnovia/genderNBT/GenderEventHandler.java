/*
 * Registers the IGenderData capability, attaches a GenderProvider to every player entity, and
 * keeps each player's data across clones and client syncs. On a clone event, the old player's data
 * is copied into the new player through a writeNBT/readNBT round trip. On login, respawn and
 * dimension change, the server sends that player a PacketGenderSync built from its current data.
 * MY_DATA_CAP stays null until register has run and Forge injects the capability.
 */
package talnovia.genderNBT;

import talnovia.network.NetworkHandler;
import talnovia.network.PacketGenderSync;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class GenderEventHandler {
    /**
     * Filled by Forge after register runs. Until then it is null, and the getCapability calls
     * below would receive null.
     */
    @CapabilityInject(IGenderData.class)
    public static Capability<IGenderData> MY_DATA_CAP = null;

    public static final ResourceLocation CAP_KEY = new ResourceLocation("talnovia", "GenderData");

    public static void register() {
        // The storage returns null from writeNBT and ignores readNBT, so this registration does no
        // serialization itself. GenderDataImpl::new is the factory for default instances.
        CapabilityManager.INSTANCE.register(IGenderData.class, new Capability.IStorage<IGenderData>() {
            public NBTBase writeNBT(Capability<IGenderData> cap, IGenderData inst, EnumFacing side) {
                return null;
            }

            public void readNBT(Capability<IGenderData> cap, IGenderData inst, EnumFacing side, NBTBase nbt) {
            }
        }, GenderDataImpl::new);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players receive the provider, so for other entities a lookup of MY_DATA_CAP finds
        // nothing from this handler.
        if (event.getObject() instanceof EntityPlayer) {
            event.addCapability(CAP_KEY, new GenderProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Both lookups pass a null side. The instanceof checks below also reject null, so if
        // either player lacks the data nothing is copied and the new player keeps its defaults.
        IGenderData oldData = event.getOriginal().getCapability(MY_DATA_CAP, null);
        IGenderData newData = event.getEntityPlayer().getCapability(MY_DATA_CAP, null);
        if (oldData instanceof GenderDataImpl && newData instanceof GenderDataImpl) {
            GenderDataImpl oldImpl = (GenderDataImpl) oldData;
            GenderDataImpl newImpl = (GenderDataImpl) newData;
            // The round trip copies all 47 fields by value, so the new instance shares no state
            // with the old one.
            newImpl.readNBT(oldImpl.writeNBT());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are synced. The same guard, lookup and send sequence repeats
        // for respawn and for dimension change.
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        IGenderData data = player.getCapability(MY_DATA_CAP, null);
        if (data == null) return;
        // The packet goes only to this player, not to other players.
        NetworkHandler.NETWORK.sendTo(new PacketGenderSync(data), player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        IGenderData data = player.getCapability(MY_DATA_CAP, null);
        if (data == null) return;
        NetworkHandler.NETWORK.sendTo(new PacketGenderSync(data), player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        IGenderData data = player.getCapability(MY_DATA_CAP, null);
        if (data == null) return;
        NetworkHandler.NETWORK.sendTo(new PacketGenderSync(data), player);
    }
}
