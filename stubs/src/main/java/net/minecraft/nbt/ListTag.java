// Stand-in for Minecraft's NBT (the host is not available here): a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A negative index makes getString throw here, where Minecraft's gives an empty result.
 */
public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public boolean add(Tag tag) {
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    public Optional<String> getString(int index) {
        return index < list.size() && list.get(index) instanceof StringTag tag ? Optional.of(tag.value()) : Optional.empty();
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(list.isEmpty() ? 0 : list.get(0).getId());
        output.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(output);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListTag tag && list.equals(tag.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
