/*
 * Registers one block item per charge spec, then four single-stack tools, and exposes them through
 * Registered wrappers. Each charge item reuses its spec's block name as its id and takes its block
 * from ModBlocks.of, so ModBlocks.register() must run first or the lookup returns null and the
 * get() call fails. Charge items are kept in an insertion-ordered map keyed by spec id; the tool
 * fields stay null until register() runs.
 */
package io.github.melsario.registry;

import io.github.melsario.MelsaRio;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.item.ChargeBlockItem;
import io.github.melsario.item.ChargeWandItem;
import io.github.melsario.item.DetonatorItem;
import io.github.melsario.item.FoundryManifestItem;
import io.github.melsario.item.FuseTunerItem;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/** Registers charge block items and utility tools. */
public final class ModItems {
    private static final Map<String, Registered<ChargeBlockItem>> CHARGE_ITEMS = new LinkedHashMap<>();

    public static Registered<DetonatorItem> DETONATOR;
    public static Registered<ChargeWandItem> CHARGE_WAND;
    public static Registered<FuseTunerItem> FUSE_TUNER;
    public static Registered<FoundryManifestItem> FOUNDRY_MANIFEST;

    private ModItems() {}

    public static void register() {
        for (ChargeSpec spec : Charges.all()) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, MelsaRio.id(spec.blockName()));
            // The block description prefix gives the item its block's name key, and the id is set
            // on the properties before the item is constructed.
            Item.Properties properties = new Item.Properties().useBlockDescriptionPrefix().setId(key);
            var item = new ChargeBlockItem(ModBlocks.of(spec).get(), spec, properties);
            Registry.register(BuiltInRegistries.ITEM, key, item);
            CHARGE_ITEMS.put(spec.id(), new Registered<>(item));
        }

        DETONATOR = register("detonator", DetonatorItem::new,
                properties -> properties.stacksTo(1).rarity(Rarity.UNCOMMON));
        CHARGE_WAND = register("charge_wand", ChargeWandItem::new,
                properties -> properties.stacksTo(1).rarity(Rarity.RARE));
        FUSE_TUNER = register("fuse_tuner", FuseTunerItem::new,
                properties -> properties.stacksTo(1).rarity(Rarity.UNCOMMON));
        FOUNDRY_MANIFEST = register("foundry_manifest", FoundryManifestItem::new,
                properties -> properties.stacksTo(1).rarity(Rarity.EPIC));
    }

    /**
     * The modifier adjusts fresh properties, the key is then set on them, and the factory builds
     * the item from the result; for example the detonator gets stack size 1, uncommon rarity and
     * the id detonator in the mod's namespace.
     */
    private static <T extends Item> Registered<T> register(
            String name,
            Function<Item.Properties, T> factory,
            UnaryOperator<Item.Properties> modifier) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, MelsaRio.id(name));
        T item = factory.apply(modifier.apply(new Item.Properties()).setId(key));
        Registry.register(BuiltInRegistries.ITEM, key, item);
        return new Registered<>(item);
    }

    public static Registered<ChargeBlockItem> of(ChargeSpec spec) {
        // Returns null for a spec whose id has no registered item.
        return CHARGE_ITEMS.get(spec.id());
    }

    public static Collection<Registered<ChargeBlockItem>> chargeItems() {
        return CHARGE_ITEMS.values();
    }
}
