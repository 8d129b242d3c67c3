// Stand-in for Forge (the host is not available here): the game's event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.bus.BusGroup;

public class MinecraftForge {
    public static final BusGroup EVENT_BUS = new BusGroup();
}
