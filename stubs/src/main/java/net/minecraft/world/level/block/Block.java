// Stand-in for Minecraft's Block: a block drops one stack of its item, and nothing when it has none.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class Block extends BlockBehaviour {
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;

    public Block(Properties properties) {
        super(properties);
    }

    /** The block's item, or null for a block without one (air, fluids, fire). */
    public @Nullable Item asItem() {
        return Item.BY_BLOCK.get(this);
    }

    /**
     * One stack of the item here; Minecraft rolls the block's loot table.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos,
            @Nullable BlockEntity blockEntity) {
        Item item = state.getBlock().asItem();
        return item == null ? List.of() : List.of(new ItemStack(item));
    }
}
