// Stand-in for Minecraft's Explosion: the view of an explosion that block and entity code reacts to.
package net.minecraft.world.level;

import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

public interface Explosion {
    BlockInteraction getBlockInteraction();

    @Nullable LivingEntity getIndirectSourceEntity();

    boolean canTriggerBlocks();

    boolean shouldAffectBlocklikeEntities();

    enum BlockInteraction {
        DESTROY_WITH_DECAY;

        public boolean shouldAffectBlocklikeEntities() {
            return true;
        }
    }
}
