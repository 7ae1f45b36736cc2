package talnovia.proxy;

import talnovia.genderNBT.GenderEventHandler;
import talnovia.network.NetworkHandler;
import talnovia.network.PacketGenderSync;

import net.minecraftforge.common.MinecraftForge;

public class CommonProxy {
	
	/**
	 * shared setup for both sides; ClientProxy calls this first, then adds its client-only setup
	 */
	public void preInit() {
		MinecraftForge.EVENT_BUS.register(GenderEventHandler.class);
		GenderEventHandler.register();
		NetworkHandler.init();
	}

	public void postInit() {}
	
	// client-side packet handling that can be referenced from the common netwrok handler 
	public void handlePacketGenderSync(PacketGenderSync message) {}
}
