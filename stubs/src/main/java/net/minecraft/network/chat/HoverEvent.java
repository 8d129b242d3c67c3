// Stand-in for Minecraft's chat hover texts (the host is not available here).
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
