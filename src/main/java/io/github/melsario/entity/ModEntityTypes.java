/*
 * Builds the primed charge entity type, registers it under the mod's namespace, then publishes it
 * through a static field that client renderer setup reads.
 */
package io.github.melsario.entity;

import io.github.melsario.MelsaRio;
import io.github.melsario.registry.Registered;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntityTypes {
    /**
     * Null until register runs, so it must only be read after that call.
     */
    public static Registered<EntityType<FoundryPrimedTnt>> PRIMED_CHARGE;

    private ModEntityTypes() {}

    /** Registers the primed charge entity type. */
    public static void register() {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, MelsaRio.id("primed_charge"));
        // Hitbox is 0.98 blocks on each side, clients track it within 12 chunks, and it gets
        // position updates every 10 ticks.
        EntityType<FoundryPrimedTnt> type = EntityType.Builder.of(FoundryPrimedTnt::new, MobCategory.MISC)
                .noLootTable()
                .sized(0.98F, 0.98F)
                .eyeHeight(0.15F)
                .clientTrackingRange(12)
                .updateInterval(10)
                .build(key);
        // The same key goes to build and to register, so the type's id matches its registry entry.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, key, type);
        PRIMED_CHARGE = new Registered<>(type);
    }
}
