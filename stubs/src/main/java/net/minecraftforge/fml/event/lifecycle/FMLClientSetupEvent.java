// Stand-in for Forge (the host is not available here): never posted on a dedicated server.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
