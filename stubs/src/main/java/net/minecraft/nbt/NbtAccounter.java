// Stand-in for Minecraft's NBT size limit (the host is not available here): an unlimited one sets no limit.
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
