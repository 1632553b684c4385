// Stand-in for Minecraft's BlockStateProperties: the one property the mod names.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    /** A block that can hold water in its cell, as a chest or stairs can. */
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");

    private BlockStateProperties() {}
}
