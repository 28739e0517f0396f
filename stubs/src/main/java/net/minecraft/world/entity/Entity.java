// Stand-in for Minecraft's Entity: id, position, box, level membership, attachments and synced data.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected final SynchedEntityData entityData;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.data;
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Rotation is fixed at 0 in this stub, unlike Minecraft, where these return the entity's
     * current yaw and pitch.
     */
    public float getYRot() { return 0.0F; }
    public float getXRot() { return 0.0F; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public AABB getBoundingBox() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public float distanceTo(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public void push(double dx, double dy, double dz) { setPos(x + dx, y + dy, z + dz); }

    /**
     * Only the position changes in this stub and the result is always true; the level, relative
     * flags, rotations and camera flag are ignored, unlike Minecraft, which can move the entity to
     * another level.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean resetCamera) {
        setPos(x, y, z);
        return true;
    }

    public void tick() {}
    public void discard() { remove(RemovalReason.DISCARDED); }

    public void remove(RemovalReason reason) {
        if (!removed) {
            removed = true;
            ((ServerLevel) level).removeEntity(this);
            onRemoval(reason);
        }
    }

    public void onRemoval(RemovalReason reason) {}
    public boolean isRemoved() { return removed; }

    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> attachment) { return (A) attachments.get(attachment); }

    public <A> void setAttached(AttachmentType<A> attachment, A value) { attachments.put(attachment, value); }
    public Collection<Object> attachedValues() { return attachments.values(); }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
