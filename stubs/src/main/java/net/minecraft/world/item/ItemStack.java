// Stand-in for Minecraft's ItemStack: one item with its damage; it breaks when the damage reaches the durability.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public final class ItemStack {
    private final Item item;
    private int count = 1;
    private int damage;
    public ItemStack(Item item) { this.item = item; }
    public Item getItem() { return item; }
    public boolean isEmpty() { return count <= 0; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = damage; }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        if (item.properties.durability > 0) {
            damage += amount;
            if (damage >= item.properties.durability) {
                count--;
                damage = 0;
            }
        }
    }
}
