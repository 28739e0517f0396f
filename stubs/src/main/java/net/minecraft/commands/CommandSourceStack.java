// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permissions; messages go to output.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public record CommandSourceStack(ServerPlayer player, ServerLevel level, PermissionSet permissions, Consumer<String> output) {
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public ServerLevel getLevel() { return level; }
    /**
     * Ignores broadcastToAdmins; success and failure text both go to output.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get().getString()); }
    public void sendFailure(Component message) { output.accept(message.getString()); }
}
