package com.zallarel;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zallarel.entity.DemonEntity;

import host.ExampleHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.Permissions;

/// Starts the mod once per test JVM as the example host does, then gives each test a fresh, dark
/// overworld with a moderator player at 0.5, 64, 0.5 and a config file holding the defaults.
public final class TestWorld {
    public static final Path CONFIG = Path.of("config", "zallarel.properties");
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER;

    static {
        try {
            Files.deleteIfExists(CONFIG);
            DISPATCHER = ExampleHost.startMod();
        } catch (IOException | ReflectiveOperationException exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    public final ServerLevel level = new ServerLevel(Identifier.withDefaultNamespace("overworld"), 1L);
    public final ServerPlayer player;
    public final List<String> messages = new ArrayList<>();

    public TestWorld() {
        // A stopped server and a reloaded empty file leave nothing behind from an earlier test.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(new MinecraftServer());
        try {
            Files.deleteIfExists(CONFIG);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        ZallarelConfig.load();
        player = join(0.5, 64.0, 0.5);
    }

    public ServerPlayer join(double x, double y, double z) {
        ServerPlayer joined = new ServerPlayer(level);
        joined.setPos(x, y, z);
        level.addFreshEntity(joined);
        ServerPlayerEvents.JOIN.invoker().onJoin(joined);
        return joined;
    }

    /// Runs a command as the moderator player; the messages it sends land in messages.
    public int run(String command) throws CommandSyntaxException {
        return DISPATCHER.execute(command, new CommandSourceStack(player, level, new PermissionSet(Permissions.COMMANDS_MODERATOR), messages::add));
    }

    /// Summons the demon as a moderator does and returns it.
    public DemonEntity summon() throws CommandSyntaxException {
        run("zallarel summon");
        return ZallarelEvents.activeDemon(level);
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            level.tick();
        }
    }

    public static int dread(ServerPlayer player) {
        return PlayerHorrorProgress.get(player).dread();
    }
}
