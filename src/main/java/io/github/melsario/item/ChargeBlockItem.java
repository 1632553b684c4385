package io.github.melsario.item;

import io.github.melsario.MelsaRioConfig;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/**
 * The {@link BlockItem} for a Foundry TNT charge block, carrying the charge's {@link ChargeSpec}.
 *
 * <p>The tooltip warns when the charge is disabled or when the configured max-radius cap will
 * trim its radius.</p>
 */
public class ChargeBlockItem extends BlockItem {

    private final ChargeSpec spec;

    public ChargeBlockItem(Block block, ChargeSpec spec, Properties properties) {
        super(block, properties);
        this.spec = spec;
    }

    /** The data spec this item places. */
    public ChargeSpec spec() {
        return spec;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag tooltipFlag) {
        lines.accept(Component.translatable(spec.specKey()).withStyle(ChatFormatting.GRAY));

        // Warn when this charge is disabled.
        if (Charges.isDisabled(spec)) {
            lines.accept(Component.translatable("tooltip.melsario.disabled_here").withStyle(ChatFormatting.RED));
        }

        int effective = MelsaRioConfig.clampRadius(spec.radius());
        if (effective < Math.round(spec.radius())) {
            lines.accept(Component.translatable("tooltip.melsario.radius_capped", effective)
                    .withStyle(ChatFormatting.YELLOW));
        }
    }
}
