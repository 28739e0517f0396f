// Stand-in for Fabric's AttachmentType: an attachment's id and whether it is saved, copied on death and synced.
package net.fabricmc.fabric.api.attachment.v1;

import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, boolean isPersistent, boolean copyOnDeath, boolean isSynced) {}
