/*
 * On right-click, the server finds primed FoundryPrimedTnt entities in a box around the player and
 * detonates the selected ones. It then reports how many fired through a sound and an overlay
 * message. The client runs none of this work, and the tooltip hook only adds two fixed translated
 * lines.
 */
package io.github.melsario.item;

import io.github.melsario.charge.FuseMode;
import io.github.melsario.entity.FoundryPrimedTnt;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A remote trigger for primed Foundry TNT. Right-click detonates every primed charge within
 * {@value #RANGE} blocks whose {@link FuseMode} is {@code REMOTE}. Sneak to detonate every primed
 * charge in range regardless of fuse mode.
 */
public class DetonatorItem extends Item {

    /** Sweep radius around the player, in blocks. */
    private static final double RANGE = 48.0D;

    public DetonatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Detonation and messaging run only on the server side; on the client this branch is
        // skipped.
        if (level instanceof ServerLevel serverLevel) {
            boolean everything = player.isShiftKeyDown();
            // Inflating by RANGE on every side gives an axis-aligned box, not a sphere, so charges
            // near the corners can be farther than 48 blocks away and still be caught.
            AABB box = player.getBoundingBox().inflate(RANGE);
            List<FoundryPrimedTnt> charges = serverLevel.getEntitiesOfClass(FoundryPrimedTnt.class, box);

            int fired = 0;
            for (FoundryPrimedTnt charge : charges) {
                // Sneaking is read once before the loop, so every charge in one use is judged by
                // the same mode.
                boolean wanted = everything || charge.spec().fuseMode() == FuseMode.REMOTE;
                if (wanted) {
                    charge.detonate();
                    fired++;
                }
            }

            // A null player plays the click for everyone nearby; pitch 1.4 signals at least one
            // detonation, 0.8 signals none.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.LEVER_CLICK, SoundSource.PLAYERS, 0.8F, fired > 0 ? 1.4F : 0.8F);
            // The fired count is passed as the translation argument for both message keys.
            player.sendOverlayMessage(Component.translatable(
                            fired > 0 ? "message.melsario.detonator_fired" : "message.melsario.detonator_empty", fired)
                    .withStyle(fired > 0 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }
        // SUCCESS is returned on both sides even when nothing was detonated.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag tooltipFlag) {
        // The first line describes the normal use and the second describes the sneak variant.
        lines.accept(Component.translatable("tooltip.melsario.detonator").withStyle(ChatFormatting.GRAY));
        lines.accept(Component.translatable("tooltip.melsario.detonator_all").withStyle(ChatFormatting.DARK_GRAY));
    }
}
