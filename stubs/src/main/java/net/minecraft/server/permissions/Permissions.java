// Stand-in for Minecraft's Permissions.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final int COMMANDS_MODERATOR = 1;
    private Permissions() {}
}
