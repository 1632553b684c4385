// Stand-in for Minecraft's FallingBlockEntity: a block taken out of the level, flying under gravity, set back where it lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity falling = new FallingBlockEntity(EntityTypes.FALLING_BLOCK, level);
        falling.blockState = state;
        falling.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.removeBlock(pos, false);
        level.addFreshEntity(falling);
        return falling;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /**
     * Empty, so a landing block hurts nobody; Minecraft stores these and damages entities it lands
     * on.
     */
    public void setHurtsEntities(float damagePerDistance, int maxDamage) {
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    @Override
    public void tick() {
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(getAirDrag()));
        if (onGround()) {
            BlockPos at = BlockPos.containing(getX(), getY(), getZ());
            // Otherwise the block is lost, where Minecraft may drop it as an item.
            if (level().getBlockState(at).isAir()) level().setBlock(at, blockState, 3);
            discard();
        }
    }
}
