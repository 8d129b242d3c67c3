// Stand-in for Minecraft's sounds (the host is not available here).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
