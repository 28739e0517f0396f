package com.zallarel.item;

import com.zallarel.ZallarelEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/// Drives a nearby demon into retreat and pushes other monsters back; each use costs one durability.
public final class BanishmentCrossItem extends Item {
    public BanishmentCrossItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server moves entities and wears the cross; the client just shows the use.
        if (level instanceof ServerLevel serverLevel) {
            ZallarelEvents.repelNearby(serverLevel, player);
            player.getItemInHand(hand).hurtAndBreak(1, player, hand);
        }
        return InteractionResult.SUCCESS;
    }
}
