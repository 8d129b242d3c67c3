// Stand-in for Minecraft's NBT files (the host is not available here): a gzip'd binary root compound, written
// as type, name and payload, and read back the same way.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) {
            output.writeByte(tag.getId());
            output.writeUTF("");
            tag.write(output);
        }
    }

    /**
     * The accounter is ignored, unlike in Minecraft's NbtIo, which uses it to cap how many bytes a
     * read may take.
     */
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) {
            if (input.readByte() != 10) {
                throw new IOException("Root tag must be a named compound tag");
            }
            input.readUTF();
            return (CompoundTag) readPayload((byte) 10, input);
        }
    }

    private static Tag readPayload(byte id, DataInput input) throws IOException {
        // Only int, string, list and compound tags are read; any other tag type Minecraft reads
        // ends here in an IOException.
        switch (id) {
            case 3:
                return IntTag.valueOf(input.readInt());
            case 8:
                return StringTag.valueOf(input.readUTF());
            case 9:
                byte elementId = input.readByte();
                ListTag list = new ListTag();
                for (int i = input.readInt(); i > 0; i--) {
                    list.add(readPayload(elementId, input));
                }
                return list;
            case 10:
                CompoundTag compound = new CompoundTag();
                for (byte type = input.readByte(); type != 0; type = input.readByte()) {
                    String key = input.readUTF();
                    compound.put(key, readPayload(type, input));
                }
                return compound;
            default:
                throw new IOException("Unknown tag type " + id);
        }
    }
}
