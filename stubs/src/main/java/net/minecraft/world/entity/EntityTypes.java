// Stand-in for Minecraft's EntityTypes: the lightning bolt the mod calls, and the types of the stand-in's own entities.
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * PIG here spawns a plain Mob, not the game's Pig with its own AI.
 */
public final class EntityTypes {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT =
            EntityType.Builder.of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F).build(key("lightning_bolt"));
    public static final EntityType<Player> PLAYER = EntityType.Builder.<Player>of((type, level) -> new Player(level),
            MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).build(key("player"));
    public static final EntityType<Mob> PIG =
            EntityType.Builder.of(Mob::new, MobCategory.MISC).sized(0.9F, 0.9F).build(key("pig"));
    public static final EntityType<ItemEntity> ITEM = EntityType.Builder.<ItemEntity>of(
            (type, level) -> new ItemEntity(level, 0, 0, 0, ItemStack.EMPTY), MobCategory.MISC)
            .sized(0.25F, 0.25F).build(key("item"));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK =
            EntityType.Builder.of(FallingBlockEntity::new, MobCategory.MISC).sized(0.98F, 0.98F).build(key("falling_block"));

    private EntityTypes() {}

    private static ResourceKey<EntityType<?>> key(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
