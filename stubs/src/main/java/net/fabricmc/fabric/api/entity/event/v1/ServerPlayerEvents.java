// Stand-in for Fabric's ServerPlayerEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    public static final Event<Join> JOIN = new Event<>(listeners -> player -> listeners.forEach(listener -> listener.onJoin(player)));
    public static final Event<Leave> LEAVE = new Event<>(listeners -> player -> listeners.forEach(listener -> listener.onLeave(player)));
    private ServerPlayerEvents() {}

    public interface Join {
        void onJoin(ServerPlayer player);
    }

    public interface Leave {
        void onLeave(ServerPlayer player);
    }
}
