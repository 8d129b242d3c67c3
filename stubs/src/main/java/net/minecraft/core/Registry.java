// Stand-in for Minecraft's registry type (the host is not available here): only names a registry's key.
package net.minecraft.core;

public interface Registry<T> {
}
