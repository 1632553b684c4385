package io.github.melsario.item;

import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.entity.FoundryPrimedTnt;
import io.github.melsario.registry.ModComponents;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Launches charges from the hand. The selected charge is stored on the stack as the
 * {@link ModComponents#SELECTED_CHARGE} component.
 *
 * <ul>
 *   <li><b>Sneak + right-click</b> selects the next charge of the catalogue, wrapping.</li>
 *   <li><b>Right-click</b> launches the selected charge primed from the player's eyes, with the fuse of a
 *       {@link FuseTunerItem} held in either hand, or the charge's own fuse without one.</li>
 * </ul>
 */
public class ChargeWandItem extends Item {

    public ChargeWandItem(Properties properties) {
        super(properties);
    }

    /** The charge a wand stack has selected (demolition when none is). */
    private static ChargeSpec selected(ItemStack stack) {
        return Charges.byId(stack.getOrDefault(ModComponents.SELECTED_CHARGE.get(), Charges.DEMOLITION.id()));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level instanceof ServerLevel serverLevel) {
            ItemStack stack = player.getItemInHand(hand);
            ChargeSpec spec = selected(stack);
            if (player.isShiftKeyDown()) {
                List<ChargeSpec> all = Charges.all();
                ChargeSpec next = all.get((all.indexOf(spec) + 1) % all.size());
                stack.set(ModComponents.SELECTED_CHARGE.get(), next.id());
                player.sendOverlayMessage(Component.translatable("message.melsario.wand_selected",
                        Component.translatable(next.descriptionKey())).withStyle(ChatFormatting.AQUA));
            } else if (Charges.isDisabled(spec)) {
                player.sendOverlayMessage(Component.translatable("tooltip.melsario.disabled_here")
                        .withStyle(ChatFormatting.RED));
            } else {
                ItemStack tuner = FuseTunerItem.heldBy(player);
                int fuse = tuner != null ? FuseTunerItem.fuseOf(tuner) : 0;
                FoundryPrimedTnt.prime(serverLevel, spec, player.getX(), player.getEyeY(), player.getZ(),
                        player, player.getDirection(), 0, fuse);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag tooltipFlag) {
        lines.accept(Component.translatable("tooltip.melsario.charge_wand",
                Component.translatable(selected(stack).descriptionKey())).withStyle(ChatFormatting.GOLD));
        lines.accept(Component.translatable("tooltip.melsario.charge_wand_use").withStyle(ChatFormatting.DARK_GRAY));
    }
}
