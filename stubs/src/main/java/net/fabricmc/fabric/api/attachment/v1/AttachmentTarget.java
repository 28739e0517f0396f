// Stand-in for Fabric's AttachmentTarget.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentTarget {
    <A> A getAttached(AttachmentType<A> type);
    <A> void setAttached(AttachmentType<A> type, A value);
}
