// Stand-in for Fabric's AttachmentSyncPredicate.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentSyncPredicate {
    static AttachmentSyncPredicate targetOnly() {
        // Has no sync test, unlike Fabric's.
        return new AttachmentSyncPredicate() {};
    }
}
