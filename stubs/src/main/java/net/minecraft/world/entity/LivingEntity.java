// Stand-in for Minecraft's LivingEntity: attributes from the registered defaults, health, effects and the damage and death events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier.Builder defaults = FabricDefaultAttributeRegistry.get(type);
        if (defaults != null) {
            defaults.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(value)));
        }
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.value().defaultValue() : instance.getValue();
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void setHealth(float health) { this.health = Math.clamp(health, 0.0F, getMaxHealth()); }
    /**
     * An existing effect of the same kind is replaced outright in this stub, while Minecraft keeps
     * the higher amplifier or longer duration.
     */
    public void addEffect(MobEffectInstance effect) { effects.put(effect.effect(), effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        // The full amount is subtracted in this stub, unlike Minecraft, where armor, enchantments
        // and effects such as resistance can lower it first.
        setHealth(health - amount);
        if (health <= 0.0F && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
            die(source);
        }
        return true;
    }

    protected void die(DamageSource source) {
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        remove(RemovalReason.KILLED);
    }

    @Override
    public void tick() {
        effects.replaceAll((effect, instance) -> new MobEffectInstance(effect, instance.duration() - 1, instance.amplifier()));
        effects.values().removeIf(instance -> instance.duration() <= 0);
    }
}
