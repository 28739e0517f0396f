// Stand-in for Minecraft's ServerPlayer: a player that respawns in place, keeping its attachments.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    @Override
    protected void die(DamageSource source) {
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        getActiveEffects().clear();
        // Heals at once; a real player stays dead until respawning.
        setHealth(getMaxHealth());
    }
}
