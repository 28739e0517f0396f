/*
 * Registers the moderator-only /zallarel command tree, whose subcommands summon or despawn the
 * Demon, set and save the intensity, report status and reload the configuration. Summon and
 * despawn leave Demon bookkeeping to ZallarelEvents, while intensity, status and reload read or
 * write the static fields of ZallarelConfig. Each handler returns 1 on success and 0 on failure.
 */
package com.zallarel;

import com.zallarel.entity.DemonEntity;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.EntitySpawnReason;

public final class ZallarelCommands {
    private ZallarelCommands() {
    }

    public static void initialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(Commands.literal("zallarel")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
                .then(Commands.literal("summon").executes(context -> {
                    // Summoning needs a player position, so this throws a command error when run
                    // from the console or a command block.
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    // Checked before spawning so a second Demon is not created while one is active
                    // or reserved in the player's level.
                    if (ZallarelEvents.hasActiveDemon(player.level())) {
                        context.getSource().sendFailure(Component.literal("A Demon is already present or reserved in this dimension."));
                        return 0;
                    }
                    // Eight blocks along +X at the same height, e.g. a player at (100, 64, -20)
                    // summons at (108, 64, -20).
                    BlockPos position = player.blockPosition().offset(8, 0, 0);
                    DemonEntity spawned = ZallarelEntities.DEMON.spawn(player.level(), position, EntitySpawnReason.COMMAND);
                    // The spawn can return null, and registration only happens for an entity that
                    // was actually created.
                    if (spawned != null) {
                        ZallarelEvents.registerDemon(player.level(), spawned);
                        context.getSource().sendSuccess(() -> Component.literal("The Demon has entered the world."), false);
                        return 1;
                    }
                    context.getSource().sendFailure(Component.literal("There is no safe space to summon the Demon."));
                    return 0;
                }))
                .then(Commands.literal("despawn").executes(context -> {
                    // Uses the source's level rather than a player's, so this subcommand also
                    // works from the console.
                    if (ZallarelEvents.despawn(context.getSource().getLevel())) {
                        context.getSource().sendSuccess(() -> Component.literal("The Demon has withdrawn temporarily."), false);
                        return 1;
                    }
                    context.getSource().sendFailure(Component.literal("No loaded Demon was found; any unloaded Demon reservation remains intact."));
                    return 0;
                }))
                .then(Commands.literal("intensity")
                    .then(Commands.argument("value", IntegerArgumentType.integer(1, 5)).executes(context -> {
                        // Brigadier already limits the value to 1 to 5, the same range load clamps
                        // to, so a reload keeps it unchanged.
                        ZallarelConfig.intensity = IntegerArgumentType.getInteger(context, "value");
                        // Saving at once keeps the new intensity across restarts; the true flag
                        // below also tells other operators.
                        ZallarelConfig.save();
                        context.getSource().sendSuccess(() -> Component.literal("Horror intensity set to " + ZallarelConfig.intensity + "."), true);
                        return 1;
                    })))
                .then(Commands.literal("status").executes(context -> {
                    boolean active = ZallarelEvents.hasActiveDemon(context.getSource().getLevel());
                    // "stalking" is shown whenever hasActiveDemon is false for the source's level.
                    context.getSource().sendSuccess(() -> Component.literal("Intensity " + ZallarelConfig.intensity + "/5; Demon " + (active ? "active" : "stalking")), false);
                    return 1;
                }))
                .then(Commands.literal("reload").executes(context -> {
                    // Reading the file also rewrites it in normalized form, because load ends with
                    // save.
                    ZallarelConfig.load();
                    context.getSource().sendSuccess(() -> Component.literal("ZALLAREL configuration reloaded."), true);
                    return 1;
                }))
            )
        );
    }
}
