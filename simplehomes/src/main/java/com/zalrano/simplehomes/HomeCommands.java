/*
 * Registers the Brigadier chat commands of a homes system and turns each one into calls on
 * HomeManager, HomeFavoritesManager, HomeInviteManager, TeleportManager and ConfigManager. Each
 * handler resolves the calling player, asks the managers, then reports back with coloured
 * translatable or literal chat components and a sound on success. Handlers return
 * Command.SINGLE_SUCCESS when the action happened and 0 when it was refused, so the dispatcher can
 * tell the two apart. Some commands change state that other commands read: deleting or renaming a
 * home also updates the stored favourite, and teleporting, leaving and listing all read the invite
 * maps that HomeInviteManager keeps per player UUID.
 */
package com.zalrano.simplehomes;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

public class HomeCommands {

    /**
     * Called once with the server's dispatcher to add every command tree below. Every name
     * argument uses StringArgumentType.word(), so home and player names are single tokens without
     * spaces. The player-facing commands call getPlayerOrException, which makes them fail for
     * non-player sources such as the console. The essentialhomes branch is the only one gated by a
     * permission check.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        SimpleHomes.LOGGER.info("Registering HomeCommands.");

        // /sethome <name>
        dispatcher.register(literal("sethome")
                .then(argument("name", StringArgumentType.word())
                        .executes(ctx -> setHome(ctx.getSource(), StringArgumentType.getString(ctx, "name")))
                )
        );

        // /delhome <name>
        dispatcher.register(literal("delhome")
                .then(argument("name", StringArgumentType.word())
                        .suggests(HomeCommands::getPlayerHomesSuggestions)
                        .executes(ctx -> delHome(ctx.getSource(), StringArgumentType.getString(ctx, "name")))
                )
        );

        // /home [name]
        dispatcher.register(literal("home")
                .executes(ctx -> teleportFavoriteHome(ctx.getSource()))
                .then(argument("name", StringArgumentType.word())
                        .suggests(HomeCommands::getAllAccessibleHomesSuggestions)
                        .executes(ctx -> teleportHome(ctx.getSource(), StringArgumentType.getString(ctx, "name")))
                )
        );

        // /homelist
        dispatcher.register(literal("homelist")
                .executes(ctx -> listHomes(ctx.getSource())));

        // /renhome <oldName> <newName>
        dispatcher.register(literal("renhome")
                .then(argument("oldName", StringArgumentType.word())
                        .suggests(HomeCommands::getPlayerHomesSuggestions)
                        .then(argument("newName", StringArgumentType.word())
                                .executes(ctx -> renameHome(
                                        ctx.getSource(),
                                        StringArgumentType.getString(ctx, "oldName"),
                                        StringArgumentType.getString(ctx, "newName")
                                ))
                        )
                )
        );

        // /homeinvite <player> <homeName>
        dispatcher.register(literal("homeinvite")
                .then(argument("player", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Used only to leave the caller's own name out of the list of online
                            // players offered as invite targets.
                            ServerPlayer self = ctx.getSource().getPlayerOrException();
                            ctx.getSource().getServer().getPlayerList().getPlayers()
                                    .stream()
                                    .filter(p -> !p.getUUID().equals(self.getUUID()))
                                    .map(p -> p.getName().getString())
                                    .forEach(builder::suggest);
                            return builder.buildFuture();
                        })
                        .then(argument("homeName", StringArgumentType.word())
                                .suggests(HomeCommands::getPlayerHomesSuggestions)
                                .executes(ctx -> {
                                    String playerName = StringArgumentType.getString(ctx, "player");
                                    // Invites are resolved against online players only; an offline
                                    // name is refused here, before invitePlayer runs.
                                    ServerPlayer invited = ctx.getSource().getServer()
                                            .getPlayerList().getPlayerByName(playerName);
                                    if (invited == null) {
                                        ctx.getSource().sendFailure(
                                                Component.literal("Gracz '" + playerName + "' nie jest online."));
                                        return 0;
                                    }
                                    return invitePlayer(
                                            ctx.getSource(),
                                            invited,
                                            StringArgumentType.getString(ctx, "homeName")
                                    );
                                })
                        )
                )
        );

        // /back hands the whole job to TeleportManager.teleportBack and only adds the failure
        // message and the result code; what counts as a previous location is decided there.
        dispatcher.register(literal("back")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    boolean success = TeleportManager.teleportBack(player);
                    if (!success) {
                        player.sendSystemMessage(Component.translatable("message.simplehomes.back.fail")
                                .withColor(0xFF5555));
                    }
                    // The boolean result maps to 1 or 0 so the dispatcher sees a failed /back as a
                    // failed command.
                    return success ? Command.SINGLE_SUCCESS : 0;
                })
        );

        // /homeaccept
        dispatcher.register(literal("homeaccept")
                .executes(ctx -> acceptInvite(ctx.getSource(), null))
                .then(argument("player", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Suggests the cached display name of every owner with a pending
                            // invite to the caller; these are the same names that
                            // acceptInviteByName later matches against.
                            ServerPlayer self = ctx.getSource().getPlayerOrException();
                            HomeInviteManager.getPendingInvites(self.getUUID()).keySet().forEach(uuid ->
                                    builder.suggest(HomeInviteManager.getCachedName(uuid))
                            );
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            // The typed owner name is resolved back to a UUID in
                            // acceptInviteByName, since invites are keyed by UUID.
                            String ownerName = StringArgumentType.getString(ctx, "player");
                            return acceptInviteByName(ctx.getSource(), ownerName);
                        })
                )
        );

        // /homeleave <homeName>
        dispatcher.register(literal("homeleave")
                .then(argument("homeName", StringArgumentType.word())
                        .suggests(HomeCommands::getAccessibleHomesSuggestions)
                        .executes(ctx -> leaveHome(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "homeName")
                        ))
                )
        );

        // /homefavorite set <homeName>
        dispatcher.register(literal("homefavorite")
                .then(literal("set")
                        .then(argument("homeName", StringArgumentType.word())
                                .suggests(HomeCommands::getPlayerHomesSuggestions)
                                .executes(ctx -> setFavoriteHome(
                                        ctx.getSource(),
                                        StringArgumentType.getString(ctx, "homeName")
                                ))
                        )
                )
        );

        // /homeinfo <homeName>
        dispatcher.register(literal("homeinfo")
                .then(argument("homeName", StringArgumentType.word())
                        .suggests(HomeCommands::getPlayerHomesSuggestions)
                        .executes(ctx -> showHomeInfo(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "homeName")
                        ))
                )
        );

        dispatcher.register(literal("homeinvitelist")
                .executes(ctx -> listInvites(ctx.getSource()))
        );

        // Admin commands
        // /essentialhomes
        LiteralArgumentBuilder<CommandSourceStack> configCommand = literal("essentialhomes")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(literal("reload")
                        .executes(ctx -> reloadConfig(ctx.getSource())))
                .then(literal("set")
                        .then(argument("setting", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        Arrays.asList("cooldown", "maxHomes", "crossDimensionTeleport"), builder))

                                // Specialized suggestions for the boolean value
                                .then(argument("value", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Starts empty so the equalsIgnoreCase check below
                                            // simply fails when no setting has been parsed yet.
                                            String setting = "";
                                            try {
                                                // getString throws when the named argument is absent
                                                // from the context, which can happen while
                                                // suggestions are computed, so the exception is
                                                // swallowed and the empty default kept.
                                                setting = StringArgumentType.getString(ctx, "setting");
                                            } catch (Exception e) {
                                                // Setting not yet typed
                                            }

                                            // Only the boolean setting gets value suggestions; for
                                            // cooldown and maxHomes the value is a free number, so
                                            // no candidates are offered.
                                            if (setting.equalsIgnoreCase("crossDimensionTeleport")) {
                                                return SharedSuggestionProvider.suggest(Arrays.asList("on", "off"), builder);
                                            }

                                            // Return empty suggestions if setting isn't the boolean one
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> setConfigString(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "setting"),
                                                StringArgumentType.getString(ctx, "value")))
                                )
                        )
                )
                .then(literal("get")
                        .then(argument("setting", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        Arrays.asList("cooldown", "maxHomes", "crossDimensionTeleport"), builder))
                                .executes(ctx -> getConfigValue(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "setting")))
                        )
                );

        // The admin tree is built into a local builder first and registered in a single call, like
        // the other commands.
        dispatcher.register(configCommand);
        SimpleHomes.LOGGER.info("HomeCommands registered successfully.");
    }

    /**
     * HomeManager.setHome decides whether the name is new and whether the limit allows it; this
     * method only turns the enum result into chat feedback.
     */
    private static int setHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        HomeManager.SetHomeResult result = HomeManager.setHome(player, name);

        switch (result) {
            case SUCCESS:
                // sendSuccess with true lets this feedback also be broadcast to operators, while
                // the listing commands below pass false.
                source.sendSuccess(() -> Component.translatable("message.simplehomes.set.success", name).withColor(0x55FF55), true);
                // A null player argument to playSound plays the sound to everyone nearby,
                // including the caller.
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0F, 1.0F);
                return Command.SINGLE_SUCCESS;
            case ALREADY_EXISTS:
                source.sendFailure(Component.translatable("message.simplehomes.set.fail_exists", name));
                return 0;
            case LIMIT_REACHED:
                // The limit shown is read from the live config, so it reflects any change made
                // through /essentialhomes set maxHomes.
                source.sendFailure(Component.translatable("message.simplehomes.set.fail_limit_reached", ConfigManager.getConfig().maxHomes));
                return 0;
        }
        // Reached only if the switch matched no case, for example when the enum gains a value this
        // switch does not handle.
        source.sendFailure(Component.literal("An unknown error occurred while setting home."));
        return 0;
    }

    /**
     * Deleting a home also clears it as the favourite and drops its invites, so neither /home with
     * no argument nor invited players keep pointing at a name that no longer exists.
     */
    private static int delHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (HomeManager.delHome(player, name)) {
            // clearIfEquals touches the favourite only when it names this home, so deleting a
            // non-favourite home leaves the favourite alone.
            HomeFavoritesManager.clearIfEquals(player.getUUID(), name);
            // Clean up invites for this home
            HomeInviteManager.clearHomeInvites(player.getUUID(), name);
            source.sendSuccess(() -> Component.translatable("message.simplehomes.delete.success", name).withColor(0xFFFF55), true);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.PLAYERS, 1.0F, 0.8F);
        } else {
            // Failure returns before the shared success return at the end, so only a real deletion
            // reports success.
            source.sendFailure(Component.translatable("message.simplehomes.delete.fail_not_found", name));
            return 0;
        }
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Own homes are searched before invited homes, so an own home with the same name as an invited
     * one always wins, which is why invitePlayer warns about name conflicts.
     */
    private static int teleportHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        // First, check for one's own home
        if (HomeManager.getHome(player, name).isPresent()) {
            // The home is looked up a second time here; the first call only decided which branch
            // runs, and the teleport itself, including any delay or cooldown, is handled by
            // TeleportManager.startTeleport.
            HomeManager.getHome(player, name).ifPresent(homeData ->
                    TeleportManager.startTeleport(player, homeData, name)
            );
            return Command.SINGLE_SUCCESS;
        }

        // Otherwise, search in invites
        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        for (Map.Entry<UUID, Set<String>> entry : accessibleHomes.entrySet()) {
            // The typed name is lowercased before the lookup, so a match needs the stored
            // accessible-home names to be lowercase; typing "Base" finds an entry stored as
            // "base". The first owner met in the map's iteration order wins.
            if (entry.getValue().contains(name.toLowerCase())) {
                UUID ownerId = entry.getKey();
                // The owner's home is fetched by UUID, so the owner does not need to be online for
                // the teleport.
                HomeManager.getHome(ownerId, name).ifPresent(homeData ->
                        TeleportManager.startTeleport(player, homeData, name)
                );
                return Command.SINGLE_SUCCESS;
            }
        }

        // Reached when the name is neither one of the caller's homes nor listed in any invite.
        source.sendFailure(Component.translatable("message.simplehomes.teleport.fail_not_found", name));
        return 0;
    }

    /**
     * Handles /home with no argument by reusing teleportHome with the stored favourite, so the
     * same own-then-invited lookup order applies.
     */
    private static int teleportFavoriteHome(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        String favoriteName = HomeFavoritesManager.getFavorite(player.getUUID());
        // A null favourite means none has been set or it was cleared when that home was deleted.
        if (favoriteName == null) {
            source.sendFailure(Component.translatable("message.simplehomes.favorite.not_set"));
            return 0;
        }
        return teleportHome(source, favoriteName);
    }

    /**
     * Builds one chat message with a header and one clickable line per home, coloured by
     * dimension, with a delete button after each line.
     */
    private static int listHomes(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Map<String, HomeData> playerHomes = HomeManager.getPlayerHomes(player);
        // An empty home list is reported as a failure and returns 0, even though nothing went
        // wrong.
        if (playerHomes.isEmpty()) {
            source.sendFailure(Component.translatable("message.simplehomes.list.empty").withColor(0xFFFF55));
            return 0;
        }

        MutableComponent message = Component.translatable("message.simplehomes.list.header").withStyle(style -> style.withColor(0xFFAA00).withBold(true));
        String favoriteHome = HomeFavoritesManager.getFavorite(player.getUUID());

        // Lines come out in the key order of the map returned by HomeManager.getPlayerHomes.
        for (String homeName : playerHomes.keySet()) {
            HomeData homeData = playerHomes.get(homeName);
            String dimensionDisplay = "";
            int dimensionColor = 0xFFFFFF; // default white

            ResourceKey<Level> dimensionKey = homeData.getDimension();

            // The three vanilla dimensions get fixed names and colours; any other dimension shows
            // its full resource identifier in gray, such as a modded dimension id.
            if (dimensionKey.equals(Level.OVERWORLD)) {
                dimensionDisplay = "Overworld";
                dimensionColor = 0x55FF55; // Green
            } else if (dimensionKey.equals(Level.NETHER)) {
                dimensionDisplay = "Nether";
                dimensionColor = 0xFF5555; // Red
            } else if (dimensionKey.equals(Level.END)) {
                dimensionDisplay = "End";
                dimensionColor = 0x5555FF; // Blue
            } else {
                dimensionDisplay = dimensionKey.identifier().toString();
                dimensionColor = 0xAAAAAA; // gray
            }

            // Add a star for favorites
            String homePrefix = homeName.equalsIgnoreCase(favoriteHome) ? "★ " : "";

            // Clicking the home name runs /home directly, so the teleport starts at once with the
            // same rules as typing the command.
            MutableComponent homeEntry = Component.literal(String.format("\n- %s%s ", homePrefix, homeName))
                    .withStyle(Style.EMPTY.withColor(dimensionColor).withBold(true)
                            .withClickEvent(new ClickEvent.RunCommand("/home " + homeName))
                            .withHoverEvent(new HoverEvent.ShowText(Component.translatable("message.simplehomes.list.hover_teleport", homeName)))
                    );

            MutableComponent dimensionComponent = Component.literal(dimensionDisplay).withColor(dimensionColor);
            homeEntry.append(Component.literal("(").withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(true)));
            homeEntry.append(dimensionComponent.withStyle(Style.EMPTY.withItalic(true)));
            // Coordinates are the integer block position of the stored home, printed after the
            // dimension name inside the parentheses.
            homeEntry.append(Component.literal(String.format(", X:%d, Y:%d, Z:%d)", homeData.getPos().getX(), homeData.getPos().getY(), homeData.getPos().getZ())).withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(true)));
            message.append(homeEntry);

            // Unlike the name, the [x] button uses SuggestCommand, which only fills the chat box
            // with /delhome so the player must still press enter to delete.
            MutableComponent deleteButton = Component.literal(" [x]")
                    .withStyle(Style.EMPTY.withColor(0xFF5555)
                            .withClickEvent(new ClickEvent.SuggestCommand("/delhome " + homeName))
                            .withHoverEvent(new HoverEvent.ShowText(Component.translatable("message.simplehomes.list.hover_delete", homeName)))
                    );
            message.append(deleteButton);
        }

        // The supplier passed to sendSuccess returns the finished message, which is built entirely
        // before this call.
        source.sendSuccess(() -> message, false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * HomeManager.renameHome performs the rename and reports whether the old name was missing or
     * the new one taken; this method then carries the favourite across.
     */
    private static int renameHome(CommandSourceStack source, String oldName, String newName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        HomeManager.RenameResult result = HomeManager.renameHome(player, oldName, newName);

        switch (result) {
            case SUCCESS:
                // The favourite is compared case-insensitively, so a favourite stored as "base"
                // follows a rename of "Base" to "camp".
                String favorite = HomeFavoritesManager.getFavorite(player.getUUID());
                if (favorite != null && favorite.equalsIgnoreCase(oldName)) {
                    HomeFavoritesManager.setFavorite(player.getUUID(), newName);
                }
                source.sendSuccess(() -> Component.translatable("message.simplehomes.rename.success", oldName, newName).withColor(0x55FF55), true);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 1.0F);
                return Command.SINGLE_SUCCESS;
            case OLD_NOT_FOUND:
                source.sendFailure(Component.translatable("message.simplehomes.rename.fail_old_not_found", oldName));
                return 0;
            case NEW_ALREADY_EXISTS:
                source.sendFailure(Component.translatable("message.simplehomes.rename.fail_new_exists", newName));
                return 0;
        }
        // Reached only if the enum result matched none of the cases above.
        source.sendFailure(Component.literal("An unknown error occurred during renaming."));
        return 0;
    }

    /**
     * The invited player is always online here because the caller in register already resolved
     * them by name and stopped on null.
     */
    private static int invitePlayer(CommandSourceStack source, ServerPlayer invitedPlayer, String homeName) throws CommandSyntaxException {
        ServerPlayer owner = source.getPlayerOrException();

        // Check if the player is not inviting themselves
        if (owner.getUUID().equals(invitedPlayer.getUUID())) {
            source.sendFailure(Component.translatable("message.simplehomes.invite.fail_self"));
            return 0;
        }

        // Check if the home exists
        if (!HomeManager.getHome(owner, homeName).isPresent()) {
            source.sendFailure(Component.translatable("message.simplehomes.invite.fail_not_found", homeName));
            return 0;
        }

        // Add to invite list
        if (HomeInviteManager.invitePlayer(owner, invitedPlayer, homeName)) {
            // Message to the owner
            source.sendSuccess(() -> Component.translatable("message.simplehomes.invite.success",
                    invitedPlayer.getName().getString(), homeName).withColor(0x55FF55), true);
            // Check for name conflict
            if (HomeManager.getHome(invitedPlayer, homeName).isPresent()) {
                // The name is copied into a local so the lambda given to sendSuccess captures a
                // plain string.
                String invitedName = invitedPlayer.getName().getString();
                source.sendSuccess(() -> Component.translatable(
                        "message.simplehomes.invite.warn_name_conflict",
                        invitedName, homeName
                ).withColor(0xFFAA00), false);
                // Message to the invited player about the conflict
                invitedPlayer.sendSystemMessage(
                        Component.translatable("message.simplehomes.invite.warn_name_conflict_invited",
                                homeName).withColor(0xFFAA00));
            }
            // Message to the invited player
            invitedPlayer.sendSystemMessage(Component.translatable("message.simplehomes.invite.received",
                    owner.getName().getString(), homeName).withColor(0x55FFFF));
            // The sound plays at the owner's position, not the invited player's.
            owner.level().playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                    SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0F, 1.2F);
            return Command.SINGLE_SUCCESS;
        } else {
            source.sendFailure(Component.translatable("message.simplehomes.invite.fail_general"));
            return 0;
        }
    }

    /**
     * A null ownerId means /homeaccept was typed without a name, and the pending-invite count
     * decides what happens next.
     */
    private static int acceptInvite(CommandSourceStack source, UUID ownerId) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        if (ownerId == null) {
            // Auto-select if only one invite exists
            Map<UUID, String> pending = HomeInviteManager.getPendingInvites(player.getUUID());
            // No pending invite at all is a failure with the same message used below when the
            // accept itself fails.
            if (pending.isEmpty()) {
                source.sendFailure(Component.translatable("message.simplehomes.invite.no_pending"));
                return 0;
            }
            // With two or more pending invites nothing is accepted; the player gets a clickable
            // list and the command still counts as a success because the list was shown.
            if (pending.size() > 1) {
                // More than one — ask for a nickname
                MutableComponent msg = Component.literal("Masz kilka zaproszeń. Użyj /homeaccept <nick>:\n")
                        .withColor(0xFFAA00);
                // Each entry maps an owner UUID to the home name offered, and the cached owner
                // name is used both for display and in the click command, so the click goes
                // through acceptInviteByName.
                pending.forEach((id, home) -> {
                    String name = HomeInviteManager.getCachedName(id);
                    msg.append(Component.literal("  - ").withColor(0xAAAAAA));
                    msg.append(Component.literal(name)
                            .withColor(0xFFFFFF)
                            .withStyle(style -> style
                                    .withClickEvent(new ClickEvent.RunCommand("/homeaccept " + name))
                                    .withHoverEvent(new HoverEvent.ShowText(Component.literal("Kliknij aby zaakceptować")))
                            ));
                    msg.append(Component.literal(" → " + home + "\n").withColor(0xAAAAAA));
                });
                // The message is fully built by the forEach above before the supplier hands it to
                // sendSuccess.
                source.sendSuccess(() -> msg, false);
                return Command.SINGLE_SUCCESS;
            }
        }

        // With exactly one pending invite ownerId is still null and is passed on as is; the result
        // object supplies the owner UUID and home name used in the messages below.
        HomeInviteManager.AcceptResult result = HomeInviteManager.acceptInvite(player, ownerId);
        if (!result.success) {
            source.sendFailure(Component.translatable(
                    "message.simplehomes.invite.no_pending"));
            return 0;
        }

        // The owner is looked up by the UUID in the result, not by the argument, so this also
        // works for the null case.
        ServerPlayer owner = source.getServer().getPlayerList().getPlayer(result.ownerId);
        // getPlayerName would also return the live name for an online owner; the online player
        // object is kept here because it is needed again to notify the owner.
        String ownerName = owner != null
                ? owner.getName().getString()
                : getPlayerName(source.getServer(), result.ownerId);

        source.sendSuccess(() -> Component.translatable(
                "message.simplehomes.invite.accepted",
                result.homeName, ownerName
        ).withColor(0x55FF55), false);

        // An offline owner is not notified; only the accepting player gets feedback then.
        if (owner != null) {
            owner.sendSystemMessage(Component.translatable(
                    "message.simplehomes.invite.player_accepted",
                    player.getName().getString(), result.homeName
            ).withColor(0x55FFFF));
        }

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 1.0F);

        return Command.SINGLE_SUCCESS;
    }

    /**
     * Turns a typed owner name into a UUID by scanning the caller's pending invites, comparing
     * against the cached names case-insensitively.
     */
    private static int acceptInviteByName(CommandSourceStack source, String ownerName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Map<UUID, String> pending = HomeInviteManager.getPendingInvites(player.getUUID());

        UUID ownerId = null;
        for (UUID uuid : pending.keySet()) {
            // The first pending owner whose cached name matches wins; names are not checked for
            // duplicates.
            if (HomeInviteManager.getCachedName(uuid).equalsIgnoreCase(ownerName)) {
                ownerId = uuid;
                break;
            }
        }

        // A name with no matching pending invite is refused here, so acceptInvite is only reached
        // with a non-null ownerId from this path.
        if (ownerId == null) {
            source.sendFailure(Component.literal(
                    "Nie masz zaproszenia od gracza '" + ownerName + "'.").withColor(0xFF5555));
            return 0;
        }

        // Delegates with a concrete owner UUID, skipping the auto-selection branch of
        // acceptInvite.
        return acceptInvite(source, ownerId);
    }

    /**
     * Lets a guest give up access to an invited home; the owner is found by searching the caller's
     * accessible homes for the name.
     */
    private static int leaveHome(CommandSourceStack source, String homeName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        // Find the owner of this home
        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        UUID ownerId = null;
        for (Map.Entry<UUID, Set<String>> entry : accessibleHomes.entrySet()) {
            // Same lowercase lookup as teleportHome, and the first owner in iteration order is
            // chosen when two owners offer the same name.
            if (entry.getValue().contains(homeName.toLowerCase())) {
                ownerId = entry.getKey();
                break;
            }
        }

        if (ownerId == null) {
            source.sendFailure(Component.translatable("message.simplehomes.leave.fail_not_invited", homeName));
            return 0;
        }

        // removeAccess takes owner, home and guest, so only this one grant is removed; other homes
        // from the same owner remain accessible.
        if (HomeInviteManager.removeAccess(ownerId, homeName, player.getUUID())) {
            ServerPlayer owner = source.getServer().getPlayerList().getPlayer(ownerId);
            // Falls back to the cached name when the owner is offline, so the success message can
            // still name them.
            String ownerName = owner != null ? owner.getName().getString() : getPlayerName(source.getServer(), ownerId);

            source.sendSuccess(() -> Component.translatable("message.simplehomes.leave.success", homeName, ownerName).withColor(0xFFFF55), true);

            if (owner != null) {
                owner.sendSystemMessage(Component.translatable("message.simplehomes.leave.owner_notified", player.getName().getString(), homeName).withColor(0xFFAA00));
            }

            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.PLAYERS, 1.0F, 1.0F);
            return Command.SINGLE_SUCCESS;
        } else {
            source.sendFailure(Component.translatable("message.simplehomes.leave.fail_general"));
            return 0;
        }
    }

    /**
     * Only an existing own home can become the favourite, so /home without an argument starts from
     * a name that existed when it was set.
     */
    private static int setFavoriteHome(CommandSourceStack source, String homeName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!HomeManager.getHome(player, homeName).isPresent()) {
            source.sendFailure(Component.translatable("message.simplehomes.favorite.fail_not_found", homeName));
            return 0;
        }
        // The name is stored as typed; later comparisons against it use equalsIgnoreCase, so case
        // differences from the stored home do not matter.
        HomeFavoritesManager.setFavorite(player.getUUID(), homeName);
        source.sendSuccess(() -> Component.translatable("message.simplehomes.favorite.set", homeName).withColor(0x55FF55), true);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0F, 1.5F);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Shows the location, favourite state and invited guests of one of the caller's own homes;
     * invited homes are not covered.
     */
    private static int showHomeInfo(CommandSourceStack source, String homeName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!HomeManager.getHome(player, homeName).isPresent()) {
            source.sendFailure(Component.translatable("message.simplehomes.info.fail_not_found", homeName));
            return 0;
        }

        // The second getHome call is safe to unwrap with get because the presence check just above
        // returned early when it was empty.
        HomeData homeData = HomeManager.getHome(player, homeName).get();
        MutableComponent message = Component.translatable("message.simplehomes.info.header", homeName)
                .withStyle(style -> style.withColor(0xFFAA00).withBold(true));

        // Same dimension naming as listHomes, but without colours; anything other than the three
        // vanilla dimensions shows its full identifier.
        String dimensionDisplay = "";
        if (homeData.getDimension().equals(Level.OVERWORLD)) dimensionDisplay = "Overworld";
        else if (homeData.getDimension().equals(Level.NETHER)) dimensionDisplay = "Nether";
        else if (homeData.getDimension().equals(Level.END)) dimensionDisplay = "End";
        else dimensionDisplay = homeData.getDimension().identifier().toString();

        // The section sign codes embedded in these literal strings set the legacy chat colours
        // gray and white inside the text itself.
        message.append(Component.literal(String.format("\n§7Location: §f%s", dimensionDisplay)));
        message.append(Component.literal(String.format("\n§7Coordinates: §fX:%d, Y:%d, Z:%d",
                homeData.getPos().getX(), homeData.getPos().getY(), homeData.getPos().getZ())));

        String favorite = HomeFavoritesManager.getFavorite(player.getUUID());
        boolean isFavorite = favorite != null && favorite.equalsIgnoreCase(homeName);
        message.append(Component.literal(String.format("\n§7Favorite: §f%s", isFavorite ? "Yes ★" : "No")));

        // Add information about invited players
        Set<UUID> invitedPlayers = HomeInviteManager.getInvitedPlayers(player.getUUID(), homeName);
        message.append(Component.literal("\n§6Invited Players:").withStyle(style -> style.withBold(true)));

        if (invitedPlayers.isEmpty()) {
            message.append(Component.literal("\n§7  No players invited"));
        } else {
            for (UUID invitedId : invitedPlayers) {
                // getPlayerName refreshes the name cache for online guests and falls back to the
                // cached name for offline ones.
                String invitedName = getPlayerName(source.getServer(), invitedId);
                message.append(Component.literal(String.format("\n§f  - %s", invitedName)));
            }
        }

        source.sendSuccess(() -> message, false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Builds one report in two parts: the caller's own homes with their guests, then the homes of
     * others the caller can use.
     */
    private static int listInvites(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        MutableComponent message = Component.empty();

        // 1. Your own homes and their invites
        Map<String, HomeData> playerHomes = HomeManager.getPlayerHomes(player);
        message.append(Component.translatable("message.simplehomes.invitelist.your_homes_header")
                .withStyle(style -> style.withColor(0xFFAA00).withBold(true)));

        // With no homes the first part shows the same empty-list text as /homelist, but the
        // command still continues to the second part and succeeds.
        if (playerHomes.isEmpty()) {
            message.append(Component.literal("\n  ").append(Component.translatable("message.simplehomes.list.empty").withColor(0xAAAAAA)));
        } else {
            for (Map.Entry<String, HomeData> entry : playerHomes.entrySet()) {
                String homeName = entry.getKey();
                HomeData homeData = entry.getValue();
                // Only the colour of the dimension is shown in this view, through the shared
                // getDimensionColor helper.
                int dimensionColor = getDimensionColor(homeData.getDimension());

                Set<UUID> invitedPlayers = HomeInviteManager.getInvitedPlayers(player.getUUID(), homeName);

                MutableComponent homeEntry = Component.literal("\n  ")
                        .append(Component.literal("● " + homeName).withColor(dimensionColor).withStyle(s -> s.withBold(true)));

                if (invitedPlayers.isEmpty()) {
                    homeEntry.append(Component.literal(" → ").withColor(0xAAAAAA));
                    homeEntry.append(Component.translatable("message.simplehomes.invitelist.no_guests").withColor(0x777777).withStyle(s -> s.withItalic(true)));
                } else {
                    homeEntry.append(Component.literal(" → ").withColor(0xAAAAAA));
                    // The first flag puts a comma before every guest name except the first, so
                    // three guests read "a, b, c".
                    boolean first = true;
                    for (UUID invitedId : invitedPlayers) {
                        String invitedName = getPlayerName(source.getServer(), invitedId);
                        if (!first) {
                            homeEntry.append(Component.literal(", ").withColor(0xAAAAAA));
                        }
                        homeEntry.append(Component.literal(invitedName).withColor(0xFFFFFF));
                        first = false;
                    }
                }
                message.append(homeEntry);
            }
        }

        // 2. Invites to others' homes
        message.append(Component.literal("\n"));
        message.append(Component.translatable("message.simplehomes.invitelist.access_header")
                .withStyle(style -> style.withColor(0x55FFFF).withBold(true)));

        // Same owner-to-home-names map that teleportHome and leaveHome search.
        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        if (accessibleHomes.isEmpty()) {
            message.append(Component.literal("\n  ").append(Component.translatable("message.simplehomes.invitelist.no_access").withColor(0xAAAAAA).withStyle(s -> s.withItalic(true))));
        } else {
            for (Map.Entry<UUID, Set<String>> entry : accessibleHomes.entrySet()) {
                UUID ownerId = entry.getKey();
                Set<String> homes = entry.getValue();
                // One owner-name lookup per owner, reused for each of that owner's homes in the
                // inner loop.
                ServerPlayer owner = source.getServer().getPlayerList().getPlayer(ownerId);
                String ownerName = owner != null ? owner.getName().getString() : getPlayerName(source.getServer(), ownerId);

                for (String homeName : homes) {
                    // The owner's home may no longer exist even though access is still recorded,
                    // so a missing home falls back to gray instead of failing.
                    HomeData homeData = HomeManager.getHome(ownerId, homeName).orElse(null);
                    int dimensionColor = (homeData != null) ? getDimensionColor(homeData.getDimension()) : 0xAAAAAA;

                    // Clicking the home name runs /home with that name, which goes through
                    // teleportHome's order, so a same-named own home takes priority.
                    MutableComponent accessEntry = Component.literal("\n  ").append(Component.literal("● ").withColor(dimensionColor))
                            .append(Component.literal(ownerName)
                                    .withColor(0xFFAA00).withStyle(s -> s.withBold(true))
                            ).append(Component.literal(" » ").withColor(0xAAAAAA))
                            .append(Component.literal(homeName)
                                    .withColor(dimensionColor).withStyle(s -> s.withClickEvent(new ClickEvent.RunCommand("/home " + homeName)).withHoverEvent(new HoverEvent.ShowText(Component.translatable("message.simplehomes.list.hover_teleport", homeName))))
                            );
                    message.append(accessEntry);
                }
            }
        }

        source.sendSuccess(() -> message, false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Resolves a UUID to a display name, preferring the live name of an online player and storing
     * it in HomeInviteManager's cache so later calls for an offline player still have a name.
     */
    private static String getPlayerName(MinecraftServer server, UUID uuid) {
        ServerPlayer online = server.getPlayerList().getPlayer(uuid);
        if (online != null) {
            HomeInviteManager.cachePlayerName(uuid, online.getName().getString());
            return online.getName().getString();
        }
        return HomeInviteManager.getCachedName(uuid);
    }

    /**
     * Returns the colour used in listHomes for the same dimensions, with gray for any other
     * dimension.
     */
    private static int getDimensionColor(ResourceKey<Level> dimension) {
        if (dimension.equals(Level.OVERWORLD)) return 0x55FF55;
        if (dimension.equals(Level.NETHER)) return 0xFF5555;
        if (dimension.equals(Level.END)) return 0x5555FF;
        return 0xAAAAAA;
    }

    /**
     * Reloads the settings through ConfigManager; later reads of ConfigManager.getConfig, such as
     * the limit shown by setHome, then see the reloaded values.
     */
    private static int reloadConfig(CommandSourceStack source) {
        ConfigManager.reloadConfig();
        source.sendSuccess(() -> Component.translatable("message.simplehomes.config.reloaded").withColor(0x55FF55), true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * The setting name is lowercased before the switch, so "maxHomes", "MAXHOMES" and "maxhomes"
     * all match the same case.
     */
    private static int setConfigString(CommandSourceStack source, String setting, String value) {
        switch (setting.toLowerCase()) {
            case "cooldown":
                int cooldownValue;
                try {
                    // Non-numeric text and numbers outside the int range both throw
                    // NumberFormatException and are refused with the same message.
                    cooldownValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    source.sendFailure(Component.literal("Invalid value. Cooldown must be a number.").withColor(0xFF5555));
                    return 0;
                }
                // Zero is accepted as a cooldown, so only negative values are refused.
                if (cooldownValue < 0) {
                    source.sendFailure(Component.translatable("message.simplehomes.config.set.invalid_cooldown").withColor(0xFF5555));
                    return 0;
                }
                ConfigManager.setCooldown(cooldownValue);
                // cooldownValue is assigned exactly once, which lets the lambda capture it.
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.set.success", setting, cooldownValue).withColor(0x55FF55), true);
                break;

            case "maxhomes":
                int maxHomesValue;
                try {
                    maxHomesValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    source.sendFailure(Component.literal("Invalid value. MaxHomes must be a number.").withColor(0xFF5555));
                    return 0;
                }
                // At least one home must be allowed; 0 or negative values are refused before
                // ConfigManager is called.
                if (maxHomesValue < 1) {
                    source.sendFailure(Component.translatable("message.simplehomes.config.set.invalid_maxhomes").withColor(0xFF5555));
                    return 0;
                }
                ConfigManager.setMaxHomes(maxHomesValue);
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.set.success", setting, maxHomesValue).withColor(0x55FF55), true);
                break;

            case "crossdimensionteleport":
                boolean enabled;

                // Accept on/off, true/false or 1/0
                if (value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true") || value.equals("1")) {
                    enabled = true;
                } else if (value.equalsIgnoreCase("off") || value.equalsIgnoreCase("false") || value.equals("0")) {
                    enabled = false;
                } else {
                    source.sendFailure(Component.literal("Invalid value. Use 'on' or 'off'.").withColor(0xFF5555));
                    return 0;
                }

                ConfigManager.setAllowCrossDimensionTeleport(enabled);
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.set.cross_dimension", enabled ? "enabled" : "disabled").withColor(0x55FF55), true);
                break;

            // Unknown setting names fail with the name as typed, before the lowercasing.
            default:
                source.sendFailure(Component.translatable("message.simplehomes.config.set.unknown_setting", setting).withColor(0xFF5555));
                return 0;
        }
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Reads the current value straight from ConfigManager.getConfig and prints it; names are
     * matched case-insensitively, as in setConfigString.
     */
    private static int getConfigValue(CommandSourceStack source, String setting) {
        switch (setting.toLowerCase()) {
            case "cooldown":
                int value = ConfigManager.getConfig().cooldown;
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.get.cooldown", value).withColor(0x55FFFF), false);
                break;

            case "maxhomes":
                int maxHomes = ConfigManager.getConfig().maxHomes;
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.get.maxhomes", maxHomes).withColor(0x55FFFF), false);
                break;

            case "crossdimensionteleport":
                boolean crossDim = ConfigManager.getConfig().allowCrossDimensionTeleport;
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.get.cross_dimension", crossDim ? "enabled" : "disabled").withColor(0x55FFFF), false);
                break;

            default:
                source.sendFailure(Component.translatable("message.simplehomes.config.get.unknown_setting", setting).withColor(0xFF5555));
                return 0;
        }
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Suggests the keys of the caller's own home map, used by commands that work only on own
     * homes.
     */
    private static CompletableFuture<Suggestions> getPlayerHomesSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        return SharedSuggestionProvider.suggest(HomeManager.getPlayerHomes(player).keySet(), builder);
    }

    /**
     * Merges the home names from every owner into one set, so a name offered by two owners is
     * suggested only once.
     */
    private static CompletableFuture<Suggestions> getAccessibleHomesSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        Set<String> allAccessibleHomes = new HashSet<>();
        accessibleHomes.values().forEach(allAccessibleHomes::addAll);
        return SharedSuggestionProvider.suggest(allAccessibleHomes, builder);
    }

    /**
     * Own and invited home names go into one set, so a name present in both is suggested once,
     * matching /home which accepts either.
     */
    private static CompletableFuture<Suggestions> getAllAccessibleHomesSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        Set<String> allHomes = new HashSet<>();

        // Add own homes
        Map<String, HomeData> playerHomes = HomeManager.getPlayerHomes(player);
        allHomes.addAll(playerHomes.keySet());

        // Add homes accessible to the player
        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        accessibleHomes.values().forEach(allHomes::addAll);

        return SharedSuggestionProvider.suggest(allHomes, builder);
    }

    /**
     * Wraps a translation key and its arguments in the same green used for success feedback in
     * this class.
     */
    public static Component createSuccessMessage(String key, Object... args) {
        return Component.translatable(key, args).withColor(0x55FF55);
    }

    /**
     * Same as createSuccessMessage but with the red used for error feedback.
     */
    public static Component createErrorMessage(String key, Object... args) {
        return Component.translatable(key, args).withColor(0xFF5555);
    }
}
