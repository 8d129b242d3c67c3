package com.zalrano.simplehomes;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

import static net.minecraft.commands.Commands.literal;

public class HomeCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        SimpleHomes.LOGGER.info("Registering HomeCommands.");

        // /sethome <name>
        dispatcher.register(literal("sethome")
                .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> setHome(ctx.getSource(), StringArgumentType.getString(ctx, "name")))));

        // /delhome <name>
        dispatcher.register(literal("delhome")
                .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(HomeCommands::getPlayerHomesSuggestions)
                        .executes(ctx -> delHome(ctx.getSource(), StringArgumentType.getString(ctx, "name")))));

        // /home [name]
        dispatcher.register(literal("home")
                .executes(ctx -> teleportFavoriteHome(ctx.getSource()))
                .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(HomeCommands::getAllAccessibleHomesSuggestions)
                        .executes(ctx -> teleportHome(ctx.getSource(), StringArgumentType.getString(ctx, "name")))));

        // /homelist
        dispatcher.register(literal("homelist")
                .executes(ctx -> listHomes(ctx.getSource())));

        // /renhome <oldName> <newName>
        dispatcher.register(literal("renhome")
                .then(Commands.argument("oldName", StringArgumentType.word())
                        .suggests(HomeCommands::getPlayerHomesSuggestions)
                        .then(Commands.argument("newName", StringArgumentType.word())
                                .executes(ctx -> renameHome(ctx.getSource(), StringArgumentType.getString(ctx, "oldName"), StringArgumentType.getString(ctx, "newName"))))));

        // /homeinvite <player> <homeName>
        dispatcher.register(literal("homeinvite")
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("homeName", StringArgumentType.word())
                                .suggests(HomeCommands::getPlayerHomesSuggestions)
                                .executes(ctx -> invitePlayer(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), StringArgumentType.getString(ctx, "homeName"))))));

        // /homeaccept
        dispatcher.register(literal("homeaccept")
                .executes(ctx -> acceptInvite(ctx.getSource())));

        // /homeleave <homeName>
        dispatcher.register(literal("homeleave")
                .then(Commands.argument("homeName", StringArgumentType.word())
                        .suggests(HomeCommands::getAccessibleHomesSuggestions)
                        .executes(ctx -> leaveHome(ctx.getSource(), StringArgumentType.getString(ctx, "homeName")))));

        // /homefavorite set <homeName>
        dispatcher.register(literal("homefavorite")
                .then(literal("set")
                        .then(Commands.argument("homeName", StringArgumentType.word())
                                .suggests(HomeCommands::getPlayerHomesSuggestions)
                                .executes(ctx -> setFavoriteHome(ctx.getSource(), StringArgumentType.getString(ctx, "homeName"))))));

        // /homeinfo <homeName>
        dispatcher.register(literal("homeinfo")
                .then(Commands.argument("homeName", StringArgumentType.word())
                        .suggests(HomeCommands::getPlayerHomesSuggestions)
                        .executes(ctx -> showHomeInfo(ctx.getSource(), StringArgumentType.getString(ctx, "homeName")))));

        // /essentialhomes
        var configCommand = literal("essentialhomes")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(literal("reload").executes(ctx -> reloadConfig(ctx.getSource())))
                .then(literal("set")
                        .then(Commands.argument("setting", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(List.of("cooldown", "maxHomes", "crossDimensionTeleport"), builder))
                                .then(Commands.argument("value", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            try {
                                                String setting = StringArgumentType.getString(ctx, "setting");
                                                if (setting.equalsIgnoreCase("crossDimensionTeleport")) {
                                                    return SharedSuggestionProvider.suggest(List.of("on", "off"), builder);
                                                }
                                            } catch (Exception e) {
                                                // Ignore, just don't suggest for unknown settings
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> setConfigString(ctx.getSource(), StringArgumentType.getString(ctx, "setting"), StringArgumentType.getString(ctx, "value"))))))
                .then(literal("get")
                        .then(Commands.argument("setting", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(List.of("cooldown", "maxHomes", "crossDimensionTeleport"), builder))
                                .executes(ctx -> getConfigValue(ctx.getSource(), StringArgumentType.getString(ctx, "setting")))));

        dispatcher.register(configCommand);

        SimpleHomes.LOGGER.info("HomeCommands registered successfully.");
    }

    private static int setHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        HomeManager.SetHomeResult result = HomeManager.setHome(player, name);

        switch (result) {
            case SUCCESS:
                source.sendSuccess(() -> Component.translatable("message.simplehomes.set.success", name).withColor(0x55FF55), true);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.0f);
                return 1;
            case ALREADY_EXISTS:
                source.sendFailure(Component.translatable("message.simplehomes.set.fail_exists", name));
                return 0;
            case LIMIT_REACHED:
                source.sendFailure(Component.translatable("message.simplehomes.set.fail_limit_reached", ConfigManager.getConfig().maxHomes));
                return 0;
            default:
                source.sendFailure(Component.literal("An unknown error occurred while setting home."));
                return 0;
        }
    }

    private static int delHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (HomeManager.delHome(player, name)) {
            HomeFavoritesManager.clearIfEquals(player.getUUID(), name);
            HomeInviteManager.clearHomeInvites(player.getUUID(), name);
            source.sendSuccess(() -> Component.translatable("message.simplehomes.delete.success", name).withColor(0xFFFF55), true);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.PLAYERS, 1.0f, 0.8f);
        } else {
            source.sendFailure(Component.translatable("message.simplehomes.delete.fail_not_found", name));
        }
        return 1;
    }

    private static int teleportHome(CommandSourceStack source, String name) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        if (HomeManager.getHome(player, name).isPresent()) {
            HomeManager.getHome(player, name).ifPresent(homeData -> {
                TeleportManager.startTeleport(player, homeData, name);
            });
            return 1;
        }

        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        for (Map.Entry<UUID, Set<String>> entry : accessibleHomes.entrySet()) {
            if (entry.getValue().contains(name.toLowerCase())) {
                UUID ownerId = entry.getKey();
                ServerPlayer owner = source.getServer().getPlayerList().getPlayer(ownerId);
                if (owner != null) {
                    HomeManager.getHome(owner, name).ifPresent(homeData -> {
                        TeleportManager.startTeleport(player, homeData, name);
                    });
                    return 1;
                }
            }
        }

        source.sendFailure(Component.translatable("message.simplehomes.teleport.fail_not_found", name));
        return 0;
    }

    private static int teleportFavoriteHome(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        String favoriteName = HomeFavoritesManager.getFavorite(player.getUUID());

        if (favoriteName == null) {
            source.sendFailure(Component.translatable("message.simplehomes.favorite.not_set"));
            return 0;
        }

        return teleportHome(source, favoriteName);
    }

    private static int listHomes(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Map<String, HomeData> playerHomes = HomeManager.getPlayerHomes(player);

        if (playerHomes.isEmpty()) {
            source.sendFailure(Component.translatable("message.simplehomes.list.empty").withColor(0xFFFF55));
            return 0;
        }

        MutableComponent message = Component.translatable("message.simplehomes.list.header").withStyle(style -> style.withColor(0xFFAA00).withBold(true));

        String favoriteHome = HomeFavoritesManager.getFavorite(player.getUUID());

        for (String name : playerHomes.keySet()) {
            HomeData data = playerHomes.get(name);
            String dimensionName = "";
            int color;

            var dimKey = data.getDimension();
            if (dimKey.equals(Level.OVERWORLD)) {
                dimensionName = "Overworld"; color = 0x55FF55;
            } else if (dimKey.equals(Level.NETHER)) {
                dimensionName = "Nether"; color = 0xFF5555;
            } else if (dimKey.equals(Level.END)) {
                dimensionName = "End"; color = 0x5555FF;
            } else {
                dimensionName = dimKey.identifier().toString(); color = 0xAAAAAA;
            }
            String favoriteMarker = name.equalsIgnoreCase(favoriteHome) ? "★ " : "";

            MutableComponent homeEntry = Component.literal(String.format("\n- %s%s ", favoriteMarker, name))
                    .withStyle(Style.EMPTY.withColor(color).withBold(true)
                            .withClickEvent(new ClickEvent.RunCommand("/home " + name))
                            .withHoverEvent(new HoverEvent.ShowText(Component.translatable("message.simplehomes.list.hover_teleport", name))));

            MutableComponent dimensionComponent = Component.literal(dimensionName).withColor(color);
            homeEntry.append(Component.literal("(").withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(true)));
            homeEntry.append(dimensionComponent.withStyle(Style.EMPTY.withItalic(true)));

            homeEntry.append(Component.literal(
                            String.format(", X:%d, Y:%d, Z:%d)",
                                    data.getPos().getX(),
                                    data.getPos().getY(),
                                    data.getPos().getZ()))
                    .withStyle(Style.EMPTY.withColor(0xAAAAAA).withItalic(true)));
            message.append(homeEntry);

            MutableComponent deleteButton = Component.literal(" [x]")
                    .withStyle(Style.EMPTY.withColor(0xFF5555)
                            .withClickEvent(new ClickEvent.SuggestCommand("/delhome " + name))
                            .withHoverEvent(new HoverEvent.ShowText(Component.translatable("message.simplehomes.list.hover_delete", name))));
            message.append(deleteButton);
        }

        source.sendSuccess(() -> message, false);
        return 1;
    }

    private static int renameHome(CommandSourceStack source, String oldName, String newName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        HomeManager.RenameResult result = HomeManager.renameHome(player, oldName, newName);

        switch (result) {
            case SUCCESS:
                String currentFavorite = HomeFavoritesManager.getFavorite(player.getUUID());
                if (currentFavorite != null && currentFavorite.equalsIgnoreCase(oldName)) {
                    HomeFavoritesManager.setFavorite(player.getUUID(), newName);
                }
                source.sendSuccess(() -> Component.translatable("message.simplehomes.rename.success", oldName, newName).withColor(0x55FF55), true);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0f, 1.0f);
                return 1;
            case OLD_NOT_FOUND:
                source.sendFailure(Component.translatable("message.simplehomes.rename.fail_old_not_found", oldName));
                return 0;
            case NEW_ALREADY_EXISTS:
                source.sendFailure(Component.translatable("message.simplehomes.rename.fail_new_exists", newName));
                return 0;
            default:
                source.sendFailure(Component.literal("An unknown error occurred during renaming."));
                return 0;
        }
    }

    private static int invitePlayer(CommandSourceStack source, ServerPlayer invitedPlayer, String homeName) throws CommandSyntaxException {
        ServerPlayer owner = source.getPlayerOrException();

        if (owner.getUUID().equals(invitedPlayer.getUUID())) {
            source.sendFailure(Component.translatable("message.simplehomes.invite.fail_self"));
            return 0;
        }

        if (!HomeManager.getHome(owner, homeName).isPresent()) {
            source.sendFailure(Component.translatable("message.simplehomes.invite.fail_not_found", homeName));
            return 0;
        }

        if (HomeInviteManager.invitePlayer(owner, invitedPlayer, homeName)) {
            source.sendSuccess(() -> Component.translatable("message.simplehomes.invite.success",
                    invitedPlayer.getName().getString(), homeName).withColor(0x55FF55), true);

            invitedPlayer.sendSystemMessage(Component.translatable("message.simplehomes.invite.received",
                    owner.getName().getString(), homeName).withColor(0x55FFFF));

            owner.level().playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                    SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.2f);
            return 1;
        } else {
            source.sendFailure(Component.translatable("message.simplehomes.invite.fail_general"));
            return 0;
        }
    }

    private static int acceptInvite(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        HomeInviteManager.AcceptResult result = HomeInviteManager.acceptInvite(player);

        if (!result.success) {
            source.sendFailure(Component.translatable("message.simplehomes.invite.no_pending"));
            return 0;
        }

        ServerPlayer owner = source.getServer().getPlayerList().getPlayer(result.ownerId);
        String ownerName = owner != null ? owner.getName().getString() : "Unknown";

        source.sendSuccess(() -> Component.translatable("message.simplehomes.invite.accepted",
                result.homeName, ownerName).withColor(0x55FF55), true);

        if (owner != null) {
            owner.sendSystemMessage(Component.translatable("message.simplehomes.invite.player_accepted",
                    player.getName().getString(), result.homeName).withColor(0x55FFFF));
        }

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.0f);

        return 1;
    }

    private static int leaveHome(CommandSourceStack source, String homeName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        UUID ownerId = null;

        for (Map.Entry<UUID, Set<String>> entry : accessibleHomes.entrySet()) {
            if (entry.getValue().contains(homeName.toLowerCase())) {
                ownerId = entry.getKey();
                break;
            }
        }

        if (ownerId == null) {
            source.sendFailure(Component.translatable("message.simplehomes.leave.fail_not_invited", homeName));
            return 0;
        }

        if (HomeInviteManager.removeAccess(ownerId, homeName, player.getUUID())) {
            ServerPlayer owner = source.getServer().getPlayerList().getPlayer(ownerId);
            String ownerName = owner != null ? owner.getName().getString() : "Unknown";

            source.sendSuccess(() -> Component.translatable("message.simplehomes.leave.success",
                    homeName, ownerName).withColor(0xFFFF55), true);

            if (owner != null) {
                owner.sendSystemMessage(Component.translatable("message.simplehomes.leave.owner_notified",
                        player.getName().getString(), homeName).withColor(0xFFAA00));
            }

            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.PLAYERS, 1.0f, 1.0f);
            return 1;
        } else {
            source.sendFailure(Component.translatable("message.simplehomes.leave.fail_general"));
            return 0;
        }
    }

    private static int setFavoriteHome(CommandSourceStack source, String homeName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        if (!HomeManager.getHome(player, homeName).isPresent()) {
            source.sendFailure(Component.translatable("message.simplehomes.favorite.fail_not_found", homeName));
            return 0;
        }

        HomeFavoritesManager.setFavorite(player.getUUID(), homeName);
        source.sendSuccess(() -> Component.translatable("message.simplehomes.favorite.set", homeName).withColor(0x55FF55), true);

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.5f);
        return 1;
    }

    private static int showHomeInfo(CommandSourceStack source, String homeName) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();

        if (!HomeManager.getHome(player, homeName).isPresent()) {
            source.sendFailure(Component.translatable("message.simplehomes.info.fail_not_found", homeName));
            return 0;
        }

        HomeData data = HomeManager.getHome(player, homeName).get();
        MutableComponent message = Component.translatable("message.simplehomes.info.header", homeName)
                .withStyle(style -> style.withColor(0xFFAA00).withBold(true));

        String dimensionName = "";
        if (data.getDimension().equals(Level.OVERWORLD)) {
            dimensionName = "Overworld";
        } else if (data.getDimension().equals(Level.NETHER)) {
            dimensionName = "Nether";
        } else if (data.getDimension().equals(Level.END)) {
            dimensionName = "End";
        } else {
            dimensionName = data.getDimension().identifier().toString();
        }

        message.append(Component.literal(String.format("\n§7Location: §f%s", dimensionName)));
        message.append(Component.literal(String.format("\n§7Coordinates: §fX:%d, Y:%d, Z:%d",
                data.getPos().getX(), data.getPos().getY(), data.getPos().getZ())));

        String favoriteHome = HomeFavoritesManager.getFavorite(player.getUUID());
        boolean isFavorite = favoriteHome != null && favoriteHome.equalsIgnoreCase(homeName);
        message.append(Component.literal(String.format("\n§7Favorite: §f%s", isFavorite ? "Yes ★" : "No")));

        Set<UUID> invitedPlayers = HomeInviteManager.getInvitedPlayers(player.getUUID(), homeName);
        message.append(Component.literal("\n§6Invited Players:").withStyle(style -> style.withBold(true)));

        if (invitedPlayers.isEmpty()) {
            message.append(Component.literal("\n§7  No players invited"));
        } else {
            for (UUID invitedId : invitedPlayers) {
                ServerPlayer invitedPlayer = source.getServer().getPlayerList().getPlayer(invitedId);
                String name = invitedPlayer != null ? invitedPlayer.getName().getString() : "Unknown";
                message.append(Component.literal(String.format("\n§f  - %s", name)));
            }
        }

        source.sendSuccess(() -> message, false);
        return 1;
    }

    private static int reloadConfig(CommandSourceStack source) {
        ConfigManager.reloadConfig();
        source.sendSuccess(() -> Component.translatable("message.simplehomes.config.reloaded").withColor(0x55FF55), true);
        return 1;
    }

    private static int setConfigString(CommandSourceStack source, String settingName, String value) {
        switch (settingName.toLowerCase()) {
            case "cooldown":
                int cooldownValue;
                try {
                    cooldownValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    source.sendFailure(Component.literal("Invalid value. Cooldown must be a number.").withColor(0xFF5555));
                    return 0;
                }
                if (cooldownValue < 0) {
                    source.sendFailure(Component.translatable("message.simplehomes.config.set.invalid_cooldown").withColor(0xFF5555));
                    return 0;
                }
                ConfigManager.setCooldown(cooldownValue);
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.set.success", settingName, cooldownValue).withColor(0x55FF55), true);
                break;

            case "maxhomes":
                int maxHomesValue;
                try {
                    maxHomesValue = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    source.sendFailure(Component.literal("Invalid value. MaxHomes must be a number.").withColor(0xFF5555));
                    return 0;
                }
                if (maxHomesValue < 1) {
                    source.sendFailure(Component.translatable("message.simplehomes.config.set.invalid_maxhomes").withColor(0xFF5555));
                    return 0;
                }
                ConfigManager.setMaxHomes(maxHomesValue);
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.set.success", settingName, maxHomesValue).withColor(0x55FF55), true);
                break;

            case "crossdimensionteleport":
                boolean enabled;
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

            default:
                source.sendFailure(Component.translatable("message.simplehomes.config.set.unknown_setting", settingName).withColor(0xFF5555));
                return 0;
        }
        return 1;
    }

    private static int getConfigValue(CommandSourceStack source, String settingName) {
        switch (settingName.toLowerCase()) {
            case "cooldown":
                int cooldownValue = ConfigManager.getConfig().cooldown;
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.get.cooldown", cooldownValue).withColor(0x55FFFF), false);
                break;

            case "maxhomes":
                int maxHomesValue = ConfigManager.getConfig().maxHomes;
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.get.maxhomes", maxHomesValue).withColor(0x55FFFF), false);
                break;

            case "crossdimensionteleport":
                boolean isEnabled = ConfigManager.getConfig().allowCrossDimensionTeleport;
                source.sendSuccess(() -> Component.translatable("message.simplehomes.config.get.cross_dimension", isEnabled ? "enabled" : "disabled").withColor(0x55FFFF), false);
                break;

            default:
                source.sendFailure(Component.translatable("message.simplehomes.config.get.unknown_setting", settingName).withColor(0xFF5555));
                return 0;
        }
        return 1;
    }

    private static CompletableFuture<Suggestions> getPlayerHomesSuggestions(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        return SharedSuggestionProvider.suggest(HomeManager.getPlayerHomes(player).keySet(), builder);
    }

    private static CompletableFuture<Suggestions> getAccessibleHomesSuggestions(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        Set<String> allAccessibleHomes = new HashSet<>();

        accessibleHomes.values().forEach(allAccessibleHomes::addAll);

        return SharedSuggestionProvider.suggest(allAccessibleHomes, builder);
    }

    private static CompletableFuture<Suggestions> getAllAccessibleHomesSuggestions(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        Set<String> allHomes = new HashSet<>();

        allHomes.addAll(HomeManager.getPlayerHomes(player).keySet());

        Map<UUID, Set<String>> accessibleHomes = HomeInviteManager.getAccessibleHomes(player.getUUID());
        accessibleHomes.values().forEach(allHomes::addAll);

        return SharedSuggestionProvider.suggest(allHomes, builder);
    }

    public static Component createSuccessMessage(String key, Object... args) {
        return Component.translatable(key, args)
                .withColor(0x55FF55);
    }

    public static Component createErrorMessage(String key, Object... args) {
        return Component.translatable(key, args)
                .withColor(0xFF5555);
    }
}
