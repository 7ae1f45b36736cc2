/*
 * Mod entry point. Forge calls preInit, then postInit, and later serverStarting on each server
 * start. The two init hooks hand their work to the proxy for the current physical side.
 * completedLoading turns true once postInit has finished. The server hook registers the /gender
 * command. Setting acceptableRemoteVersions to "*" lets either side connect whatever mod version
 * the other side has.
 */
package talnovia;

import talnovia.commands.CommandGender;
import talnovia.proxy.CommonProxy;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = IqGenders.MODID, version = IqGenders.VERSION, name = IqGenders.NAME, acceptableRemoteVersions = "*")
public class IqGenders {
    public static final String MODID = "talnovia";
    public static final String VERSION = "1.0.2";
    public static final String NAME = "Genders";
    
    public static final Logger LOGGER = LogManager.getLogger();

    public static boolean completedLoading = false;
    
    /**
     * Forge fills this with ClientProxy on the client and CommonProxy on a dedicated server before
     * preInit runs.
     */
    @SidedProxy(serverSide = "talnovia.proxy.CommonProxy", clientSide = "talnovia.proxy.ClientProxy")
    public static CommonProxy PROXY;
    
    @Mod.Instance(MODID)
    public static IqGenders instance;
    
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        PROXY.preInit();
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        PROXY.postInit();
        // Set only after the proxy's postInit returns, so code checking it knows loading has fully
        // finished.
        completedLoading = true;
    }
    
    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event)
    {
        // Registered on every server start, so the command exists on dedicated and integrated
        // servers alike.
        event.registerServerCommand(new CommandGender());
    }

}
