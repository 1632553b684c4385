// Stand-in for Minecraft's ChatFormatting: the colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA,
    BOLD,
    DARK_GRAY,
    GOLD,
    GRAY,
    GREEN,
    RED,
    YELLOW
}
