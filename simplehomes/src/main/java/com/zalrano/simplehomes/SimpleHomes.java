/*
 * Wires the mod into Forge: the constructor puts the ModEvents setup listeners on the mod bus and
 * this instance on the game bus. On the game bus it registers commands, loads and saves persistent
 * state around the server's lifetime, and advances pending teleports once per server tick. Network
 * channel creation waits for common setup and runs as queued main-thread work.
 */
package com.zalrano.simplehomes;

import com.zalrano.simplehomes.network.NetworkHandler;
import com.mojang.logging.LogUtils;

import java.lang.invoke.MethodHandles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod(SimpleHomes.MODID)
public class SimpleHomes {
    public static final String MODID = "simplehomes";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SimpleHomes(FMLJavaModLoadingContext context) {
        LOGGER.info("SimpleHomes constructor called. Mod ID: " + MODID);
        BusGroup modBusGroup = context.getModBusGroup();

        // MethodHandles.lookup() gives the bus access to the listener methods. ModEvents is a
        // separate object because lifecycle setup events fire on the mod bus, not the game bus.
        modBusGroup.register(MethodHandles.lookup(), new ModEvents());
        // Registers the non-static @SubscribeEvent methods below on the game event bus.
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("SimpleHomes constructor finished.");
    }

    public static class ModEvents {
        @SubscribeEvent
        public void onCommonSetup(final FMLCommonSetupEvent event) {
            LOGGER.info("onCommonSetup event fired.");
            // The channel is built in enqueued work rather than directly inside the setup event,
            // which may run off the main thread.
            event.enqueueWork(() -> {
                NetworkHandler.init();
                LOGGER.info("SimpleHomes network handler initialized.");
            });
        }

        @SubscribeEvent
        public void onClientSetup(final FMLClientSetupEvent event) {
            LOGGER.info("onClientSetup event fired.");
            // The log entry is queued only on the physical client.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                event.enqueueWork(() -> LOGGER.info("Client setup completed."));
            }
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        LOGGER.info("onRegisterCommands event fired. Registering commands.");
        HomeCommands.register(event.getDispatcher());
        LOGGER.info("SimpleHomes commands registered.");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Config loads first, then homes, invites and favorites; onServerStopping saves them in
        // the same order.
        ConfigManager.loadConfig(event.getServer());
        HomeManager.load(event.getServer());
        HomeInviteManager.load(event.getServer());
        HomeFavoritesManager.load(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        ConfigManager.saveConfig(event.getServer());
        HomeManager.save(event.getServer());
        HomeInviteManager.save(event.getServer());
        HomeFavoritesManager.save(event.getServer());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent.Post event) {
        // Post phase runs after each server tick's own work, so a delayed teleport is checked
        // about twenty times a second.
        TeleportManager.tick(event.server());
    }
}
