// Stand-in for Minecraft's EntityDataSerializers: the value types the mod synchs.
package net.minecraft.network.syncher;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Bare markers; the game's serializers also write values to the network.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {
    };
    public static final EntityDataSerializer<BlockState> BLOCK_STATE = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {}
}
