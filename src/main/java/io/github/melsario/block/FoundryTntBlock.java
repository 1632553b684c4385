package io.github.melsario.block;

import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.entity.FoundryPrimedTnt;
import io.github.melsario.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The one block behind every charge: the same TNT block, made with each charge's own {@link ChargeSpec}. */
public class FoundryTntBlock extends Block {
    private final ChargeSpec spec;

    public FoundryTntBlock(ChargeSpec spec, BlockBehaviour.Properties properties) {
        super(properties);
        this.spec = spec;
    }

    /** The charge this block holds. */
    public ChargeSpec spec() {
        return spec;
    }

    /** The default state of the block registered for a spec: how a primed charge carries its spec. */
    public static BlockState stateOf(ChargeSpec spec) {
        return ModBlocks.of(spec).get().defaultBlockState();
    }

    /**
     * Lights the charge: spawns it primed at the block's centre, facing the owner's way. Answers false, and
     * spawns nothing, on a client level or for a charge the config disables; the caller removes the block
     * only on true.
     *
     * @param fuse the fuse in ticks, or 0 for the charge's own
     */
    public boolean prime(Level level, BlockPos pos, @Nullable LivingEntity owner, int chainDepth, int fuse) {
        if (!(level instanceof ServerLevel serverLevel) || Charges.isDisabled(spec)) {
            return false;
        }
        Direction facing = owner != null ? owner.getDirection() : Direction.NORTH;
        FoundryPrimedTnt.prime(serverLevel, spec, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                owner, facing, chainDepth, fuse);
        return true;
    }
}
