// Stand-in for Minecraft's ServerLevel: one dimension's clock, entities, light and solid blocks; sounds and particles print a line.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final ResourceKey<Level> dimension;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    public int brightness;
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    private long gameTime;

    public ServerLevel(Identifier dimension, long seed) {
        super(seed);
        this.dimension = new ResourceKey<>(Identifier.withDefaultNamespace("dimension"), dimension);
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }

    public List<ServerPlayer> players() {
        return entities.values().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public Entity getEntity(UUID id) { return entities.get(id); }

    public boolean addFreshEntity(Entity entity) {
        // Replaces any entity with the same UUID and always returns true, whereas Minecraft
        // refuses a duplicate UUID and returns false.
        entities.put(entity.getUUID(), entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.getUUID()); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.values().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.getBoundingBox().intersects(box) && filter.test(entity)).toList();
    }

    /**
     * Gives the same brightness at every position, whereas Minecraft reads the light at pos.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) { return brightness; }

    public boolean noCollision(Entity entity, AABB box) {
        // Checks only the listed full blocks and ignores the entity, other entities and block
        // shapes, unlike Minecraft.
        return solidBlocks.stream().noneMatch(pos -> new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1).intersects(box));
    }

    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        System.out.printf(Locale.ROOT, "sound %s at %.1f %.1f %.1f%n", sound.location(), x, y, z);
    }

    public void sendParticles(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf(Locale.ROOT, "particles %s x%d at %.1f %.1f %.1f%n", type.id(), count, x, y, z);
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.isRemoved()) entity.tick();
        }
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
    }
}
