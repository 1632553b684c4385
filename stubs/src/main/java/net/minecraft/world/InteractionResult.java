// Stand-in for Minecraft's InteractionResult: the two answers the mod gives.
package net.minecraft.world;

public enum InteractionResult {
    PASS,
    SUCCESS
}
