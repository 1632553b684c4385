/*
 * Builds a single creative tab that lists the mod's tools followed by every registered charge
 * item, and registers it under the mod's "main" id without changing the game's existing tabs.
 */
package io.github.melsario.registry;

import io.github.melsario.MelsaRio;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class ModCreativeTabs {
    private ModCreativeTabs() {}

    /** Adds one tab for the mod without touching Minecraft's existing creative tabs. */
    public static void register() {
        // Icon and contents are lambdas, so ModItems fields are read only when the tab is drawn or
        // filled, not while it is built; ModItems.register() must have run by then.
        CreativeModeTab tab = FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.melsario"))
                .icon(() -> new ItemStack(ModItems.FOUNDRY_MANIFEST.get()))
                .displayItems((parameters, output) -> {
                    output.accept(ModItems.FOUNDRY_MANIFEST.get());
                    output.accept(ModItems.CHARGE_WAND.get());
                    output.accept(ModItems.DETONATOR.get());
                    output.accept(ModItems.FUSE_TUNER.get());
                    // Charge items follow the four tools, in the order their specs were
                    // registered.
                    ModItems.chargeItems().forEach(item -> output.accept(item.get()));
                })
                .build();
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, MelsaRio.id("main"), tab);
    }
}
