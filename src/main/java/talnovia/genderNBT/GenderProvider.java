/*
 * Gives each holder its own GenderDataImpl and exposes it only as GenderEventHandler.MY_DATA_CAP.
 * NBT saving and loading go straight to that instance's writeNBT and readNBT, so Forge can store
 * the settings with the holder.
 */
package talnovia.genderNBT;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public class GenderProvider implements ICapabilitySerializable<NBTTagCompound> {

    private final GenderDataImpl instance = new GenderDataImpl();

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return capability == GenderEventHandler.MY_DATA_CAP;
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        // Any other capability gets null, which matches what hasCapability reports.
        return capability == GenderEventHandler.MY_DATA_CAP
            ? GenderEventHandler.MY_DATA_CAP.cast(instance)
            : null;
    }

    @Override
    public NBTTagCompound serializeNBT() {
        return instance.writeNBT();
    }

    @Override
    public void deserializeNBT(NBTTagCompound nbt) {
        instance.readNBT(nbt);
    }
}
