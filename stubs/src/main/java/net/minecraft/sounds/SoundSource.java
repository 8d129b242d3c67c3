// Stand-in for Minecraft's sound categories (the host is not available here).
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
