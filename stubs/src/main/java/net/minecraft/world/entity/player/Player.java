// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected Player(Level level) { super(EntityType.PLAYER, level); }
    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    /**
     * The hand is ignored, unlike Minecraft, which gives the offhand item for the off hand.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return inventory.getNonEquipmentItems().get(inventory.selected); }

    @Override
    public void tick() { super.tick(); cooldowns.tick(); }
}
