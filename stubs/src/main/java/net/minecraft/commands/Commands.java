// Stand-in for Minecraft's command registry (the host is not available here): the server's dispatcher, the
// builders the mods use, and running a typed "/command" for a source.
package net.minecraft.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    // The game's own command that the stand-in host keeps: /op NAME gives a player the operators' level 4
    public Commands() {
        dispatcher.register(literal("op").requires(hasPermission(3))
                .then(argument("targets", StringArgumentType.word()).executes(ctx -> {
                    // Here the target is one online player's name as a plain word, whereas
                    // Minecraft's /op takes game profiles and reports that nothing changed for a
                    // player who is already an operator; here such a player is simply set to level
                    // 4 again.
                    String name = StringArgumentType.getString(ctx, "targets");
                    ServerPlayer player = ctx.getSource().getServer().getPlayerList().getPlayerByName(name);
                    if (player == null) {
                        throw new CommandSyntaxException("No player was found");
                    }
                    player.setPermissionLevel(4);
                    ctx.getSource().sendSuccess(() -> Component.literal("Made " + name + " a server operator"), true);
                    return Command.SINGLE_SUCCESS;
                })));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            LogUtils.getLogger().error("Command exception: /{}", line, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
        }
    }
}
