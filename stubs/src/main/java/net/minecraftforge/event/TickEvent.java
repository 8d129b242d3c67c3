// Stand-in for Forge (the host is not available here).
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;

public class TickEvent {
    public static class ServerTickEvent {
        public record Post(MinecraftServer server) {
        }
    }
}
