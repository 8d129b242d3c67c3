/*
 * Holds one home, a block position in a dimension, and turns it into a compound tag and back.
 */
package com.zalrano.simplehomes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class HomeData {
    private final BlockPos pos;
    private final ResourceKey<Level> dimension;

    public HomeData(BlockPos pos, ResourceKey<Level> dimension) {
        this.pos = pos;
        this.dimension = dimension;
    }

    public BlockPos getPos() {
        return pos;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public CompoundTag save(CompoundTag tag) {
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        // The dimension is stored as its identifier string, which load parses back into a
        // dimension key.
        tag.putString("dimension", dimension.identifier().toString());
        return tag;
    }

    public static HomeData load(CompoundTag tag) {
        // Missing keys default to 0 for coordinates and to the overworld, so an empty tag loads as
        // 0, 0, 0 in the overworld.
        BlockPos pos = new BlockPos(tag.getInt("x").orElse(0), tag.getInt("y").orElse(0), tag.getInt("z").orElse(0));
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION,
                Identifier.parse(tag.getString("dimension").orElse("minecraft:overworld")));
        return new HomeData(pos, dimension);
    }
}
