// Stand-in for Minecraft's EntityType: factory, size and key; spawn places a new entity where its box is free.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(EntityFactory<T> factory, float width, float height, ResourceKey<EntityType<?>> key) {
    public static final EntityType<Player> PLAYER = new EntityType<>(null, 0.6F, 1.8F, null);
    public T create(Level level) { return factory.create(this, level); }

    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T entity = create(level);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // This stub returns null when the new entity's box is blocked; Minecraft's spawn makes no
        // such check and adds the entity anyway.
        if (!level.noCollision(entity, entity.getBoundingBox())) return null;
        level.addFreshEntity(entity);
        return entity;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width;
        private float height;
        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, width, height, key); }
    }
}
