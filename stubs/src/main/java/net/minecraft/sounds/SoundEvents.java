// Stand-in for Minecraft's sound list (the host is not available here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent ENDER_PEARL_THROW = of("entity.ender_pearl.throw");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent NOTE_BLOCK_BASS = of("block.note_block.bass");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent GENERIC_EXTINGUISH_FIRE = of("entity.generic.extinguish_fire");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = of("block.amethyst_block.resonate");
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");

    /**
     * Only wraps the parsed name, unlike Minecraft, which also registers each sound event in its
     * built-in registry.
     */
    private static SoundEvent of(String name) {
        return new SoundEvent(Identifier.parse(name));
    }
}
