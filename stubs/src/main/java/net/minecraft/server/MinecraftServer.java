// Stand-in for Minecraft's server (the host is not available here): one world folder with three levels, the
// players online, the command dispatcher, the mod's life cycle, and the console's typed lines.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.SimpleChannel;

public class MinecraftServer {
    private final Path worldDir;
    private final PrintStream out;
    private final Map<ResourceKey<Level>, ServerLevel> levels = Map.of(
            Level.OVERWORLD, new ServerLevel(Level.OVERWORLD),
            Level.NETHER, new ServerLevel(Level.NETHER),
            Level.END, new ServerLevel(Level.END));
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final CommandSourceStack console = new CommandSourceStack(this, null, 4);
    private String modId;

    public MinecraftServer(Path worldDir, PrintStream out) {
        this.worldDir = worldDir;
        this.out = out;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    // As Forge loads a mod: its constructor with the loading context, its texts, common setup on its own bus,
    // then the game bus's command registration and server start
    public void loadMod(String modClassName) throws Exception {
        Class<?> modClass = Class.forName(modClassName, true, Thread.currentThread().getContextClassLoader());
        modId = modClass.getAnnotation(Mod.class).value();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        Language.load(modId);
        context.getModBusGroup().post(new FMLCommonSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public void tickServer() {
        // Only the end-of-tick event is posted and no level is ticked, whereas Forge's server loop
        // posts ServerTickEvent.Pre before ticking the levels and Post after.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent.Post(this));
    }

    public void stopServer() {
        // No world or player data is saved and no ServerStoppedEvent follows, unlike Minecraft's
        // shutdown, which saves everything and Forge then reports as stopped.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        MinecraftForge.EVENT_BUS.dispose();
    }

    // A message shown to a player ("[NAME] text"), the console ("[Server] text"), or the host's own note (no name)
    public void print(String who, Component message) {
        String text = message.getString().replaceAll("§.", "");
        out.println(who == null ? text : "[" + who + "] " + text);
    }

    // One typed line: "/COMMAND", "join NAME", "leave NAME", "NAME /COMMAND", "NAME tab /PARTIAL",
    // "NAME moves X Y Z [DIMENSION]" or "NAME packet ID TEXT"
    public void handleConsoleInput(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].startsWith("/")) {
                commands.performPrefixedCommand(console, line.trim());
            } else if (words.length == 2 && words[0].equals("join")) {
                playerList.join(words[1]);
                out.println(words[1] + " joined the game");
            } else if (words.length == 2 && words[0].equals("leave")) {
                playerList.remove(player(words[1]));
                out.println(words[1] + " left the game");
            } else if (words.length > 1) {
                handlePlayerInput(player(words[0]), words, line.stripLeading().substring(words[0].length() + 1));
            } else {
                out.println("Unknown line: " + line);
            }
        } catch (IllegalArgumentException | CommandSyntaxException e) {
            out.println(e.getMessage());
        }
    }

    private void handlePlayerInput(ServerPlayer player, String[] words, String rest) throws CommandSyntaxException {
        if (words[1].startsWith("/")) {
            commands.performPrefixedCommand(player.createCommandSourceStack(), rest.trim());
        } else if (words[1].equals("tab") && words.length > 2) {
            String partial = rest.substring(rest.indexOf('/') + 1);
            print(player.getName().getString(), Component.literal("tab: " + String.join(", ",
                    commands.getDispatcher().getCompletionSuggestions(partial, player.createCommandSourceStack()).getList())));
        } else if (words[1].equals("moves") && (words.length == 5 || words.length == 6)) {
            ServerLevel level = words.length == 6
                    ? getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(words[5]))) : player.level();
            if (level == null) {
                throw new IllegalArgumentException("Unknown dimension " + words[5]);
            }
            player.moveTo(level, new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        } else if (words[1].equals("packet") && words.length > 3) {
            String text = rest.substring(rest.indexOf(words[2]) + words[2].length() + 1);
            SimpleChannel.byName(modId + ":main").receive(player, Integer.parseInt(words[2]), new FriendlyByteBuf().writeUtf(text));
        } else {
            throw new IllegalArgumentException("Unknown line for " + words[0] + ": " + rest);
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name + " is online");
        }
        return player;
    }
}
