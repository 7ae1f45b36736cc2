// Stand-in for Minecraft's IResource, for running the mod without the game.
package net.minecraft.client.resources;

import java.io.Closeable;
import java.io.InputStream;

public interface IResource extends Closeable {
    InputStream func_110527_b();
}
