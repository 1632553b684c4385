package io.github.melsario.item;

import io.github.melsario.block.FoundryTntBlock;
import io.github.melsario.registry.ModComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Holds a fuse setting, stored on the stack as the {@link ModComponents#FUSE_TICKS} component.
 *
 * <ul>
 *   <li><b>Right-click</b> cycles the setting
 *       {1 s -> 2 s -> 3 s -> 5 s -> 10 s -> 30 s -> 1 m -> 2 m -> 5 m}, wrapping.</li>
 *   <li><b>Right-click a placed Foundry TNT block</b> to prime it with that fuse and remove the
 *       block.</li>
 * </ul>
 */
public class FuseTunerItem extends Item {

    /** The fuse settings, in ticks: 1 s, 2 s, 3 s, 5 s, 10 s, 30 s, 1 m, 2 m, 5 m. */
    private static final int[] SETTINGS = {20, 40, 60, 100, 200, 600, 1200, 2400, 6000};

    /** A fresh tuner starts at a 4 s fuse. */
    private static final int DEFAULT_FUSE = 80;

    public FuseTunerItem(Properties properties) {
        super(properties);
    }

    /** The fuse a tuner stack is currently set to ({@link #DEFAULT_FUSE} when unset). */
    public static int fuseOf(ItemStack stack) {
        // A stack without the component reads as DEFAULT_FUSE.
        Integer fuse = stack.get(ModComponents.FUSE_TICKS.get());
        return fuse != null ? fuse : DEFAULT_FUSE;
    }

    /** The tuner in either hand, or {@code null} when the player holds none. */
    @Nullable
    public static ItemStack heldBy(Player player) {
        // Hands are checked in enum order, so a tuner in the main hand wins over one in the off
        // hand.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.getItem() instanceof FuseTunerItem) {
                return stack;
            }
        }
        return null;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server changes the stored fuse. The client gets SUCCESS without changing
        // anything.
        if (!level.isClientSide()) {
            int current = fuseOf(stack);
            // Advance to the next setting strictly greater than the current one; past the end -> cycle to 1 s.
            int next = SETTINGS[0];
            for (int setting : SETTINGS) {
                if (setting > current) {
                    next = setting;
                    break;
                }
            }
            stack.set(ModComponents.FUSE_TICKS.get(), next);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.NOTE_BLOCK_HAT.value(), SoundSource.PLAYERS, 0.7F, 1.0F + next / 6000.0F);
            player.sendOverlayMessage(Component.translatable("message.melsario.fuse_set", formatFuse(next))
                    .withStyle(ChatFormatting.AQUA));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof FoundryTntBlock charge)) {
            return InteractionResult.PASS;
        }

        Player player = context.getPlayer();
        // The fuse comes from the stack that made this click.
        int fuse = fuseOf(context.getItemInHand());
        // Only remove the block once the charge was actually primed with the tuner's fuse.
        if (charge.prime(level, pos, player, 0, fuse)) {
            level.removeBlock(pos, false);
            // The context player can be null. The charge is still primed and removed, but no
            // message is sent.
            if (player != null) {
                player.sendOverlayMessage(Component.translatable("message.melsario.fuse_lit", formatFuse(fuse))
                        .withStyle(ChatFormatting.GOLD));
            }
            return InteractionResult.SUCCESS;
        }
        // A charge that refuses to prime is left in place.
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag tooltipFlag) {
        lines.accept(Component.translatable("tooltip.melsario.fuse_tuner", formatFuse(fuseOf(stack)))
                .withStyle(ChatFormatting.AQUA));
        lines.accept(Component.translatable("tooltip.melsario.fuse_tuner_use").withStyle(ChatFormatting.DARK_GRAY));
    }

    /** Compact label for a fuse in ticks: sub-minute shows seconds, otherwise minutes (+ s remainder). */
    public static String formatFuse(int ticks) {
        // Integer division drops leftover ticks, so 30 ticks shows as "1s".
        int seconds = ticks / 20;
        if (seconds < 60) {
            return seconds + "s";
        }
        // 1500 ticks is 75 s, which shows as "1m 15s". A whole minute like 2400 ticks shows as
        // "2m" with no seconds part.
        return seconds / 60 + "m" + (seconds % 60 == 0 ? "" : " " + seconds % 60 + "s");
    }
}
