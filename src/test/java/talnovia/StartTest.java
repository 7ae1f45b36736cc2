/*
 * Checks what one boot through Game leaves in place: the client proxy, the loading flag, the
 * capability registered and attached to the client player, the update and sync packet types
 * registered in that order, the gendermobs client command offered for "/gendermob", and /gender
 * with no values answered with the 33-value count message.
 */
package talnovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraftforge.client.ClientCommandHandler;
import talnovia.genderNBT.GenderEventHandler;
import talnovia.network.NetworkHandler;
import talnovia.network.PacketGenderSync;
import talnovia.network.PacketGenderUpdate;
import talnovia.proxy.ClientProxy;

class StartTest {
    @Test
    void startSetsUpTheModAndItsCommands() {
        Game.get();
        assertTrue(IqGenders.PROXY instanceof ClientProxy);
        assertTrue(IqGenders.completedLoading);
        assertNotNull(GenderEventHandler.MY_DATA_CAP);
        assertNotNull(Game.get().clientPlayer.getCapability(GenderEventHandler.MY_DATA_CAP, null));
        assertEquals(Arrays.asList(PacketGenderUpdate.class, PacketGenderSync.class), NetworkHandler.NETWORK.getMessageTypes());
        assertTrue(ClientCommandHandler.instance.getTabCompletions(Game.get().clientPlayer, "/gendermob").contains("gendermobs"));
        List<String> reply = Game.type("/gender");
        assertEquals("Missing parameters! Expected 33, received 0", reply.get(0));
    }
}
