// Stand-in for Minecraft's TraceableEntity: an entity with an owner.
package net.minecraft.world.entity;

import org.jspecify.annotations.Nullable;

public interface TraceableEntity {
    @Nullable Entity getOwner();
}
