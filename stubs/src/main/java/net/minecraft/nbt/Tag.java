// Stand-in for Minecraft's NBT (the host is not available here): a tag knows its type id and writes its payload.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput output) throws IOException;
}
