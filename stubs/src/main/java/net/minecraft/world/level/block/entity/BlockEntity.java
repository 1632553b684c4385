// Stand-in for Minecraft's BlockEntity: a marker that a block holds more than its state (a chest, say).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
