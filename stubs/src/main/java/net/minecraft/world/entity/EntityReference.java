// Stand-in for Minecraft's EntityReference: an entity's UUID, found again in a level.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Keeps only the UUID and finds the entity by scanning the level; the game's reference also caches
 * the entity it resolves.
 */
public final class EntityReference<T> {
    private static final Codec<UUID> UUID_CODEC = new Codec<>() {
    };

    private final UUID uuid;

    private EntityReference(UUID uuid) {
        this.uuid = uuid;
    }

    public static <T extends Entity> @Nullable EntityReference<T> of(@Nullable T entity) {
        return entity == null ? null : new EntityReference<>(entity.getUUID());
    }

    public static void store(@Nullable EntityReference<?> reference, ValueOutput output, String key) {
        if (reference != null) output.store(key, UUID_CODEC, reference.uuid);
    }

    public static <T> @Nullable EntityReference<T> read(ValueInput input, String key) {
        return input.read(key, UUID_CODEC).map(uuid -> new EntityReference<T>(uuid)).orElse(null);
    }

    public static @Nullable LivingEntity getLivingEntity(@Nullable EntityReference<LivingEntity> reference, Level level) {
        if (reference == null) return null;
        for (Entity entity : level.entities()) {
            if (entity instanceof LivingEntity living && entity.getUUID().equals(reference.uuid)) return living;
        }
        return null;
    }
}
