// Stand-in for Minecraft's DamageSources: the explosion source.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class DamageSources {
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity owner) {
        return new DamageSource("explosion", direct, owner);
    }
}
