/*
 * Sends the mod's settings to a player as gray chat lines. Using the item in the air reports
 * global config values and the level's queued-blast count. Using it on a placed charge block
 * reports that charge's spec instead. Both paths share the line helper, and the global report also
 * uses onOff. Each report runs only on the server and ends with a page-turn sound.
 */
package io.github.melsario.item;

import io.github.melsario.MelsaRioConfig;
import io.github.melsario.blast.BlastEngine;
import io.github.melsario.block.FoundryTntBlock;
import io.github.melsario.charge.ChargeSpec;

import java.util.Locale;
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
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reports the mod's current settings in chat. Right-click anywhere to print the live global
 * settings; right-click a placed charge block to inspect that charge: its designed radius, the
 * radius {@link MelsaRioConfig#clampRadius} caps it to, its fuse and its drop rule.
 */
public class FoundryManifestItem extends Item {

    public FoundryManifestItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The report is built only on the server, where BlastEngine.forLevel can be given a
        // ServerLevel. The client sends nothing but still returns SUCCESS.
        if (level instanceof ServerLevel serverLevel) {
            player.sendSystemMessage(Component.translatable("manifest.melsario.header")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
            line(player, "manifest.melsario.max_radius", MelsaRioConfig.MAX_RADIUS.get());
            line(player, "manifest.melsario.budget", MelsaRioConfig.BLOCKS_PER_TICK.get());
            line(player, "manifest.melsario.queued", BlastEngine.forLevel(serverLevel).queuedBlasts());
            line(player, "manifest.melsario.block_damage", onOff(MelsaRioConfig.BLOCK_DAMAGE.get()));
            line(player, "manifest.melsario.player_damage", onOff(MelsaRioConfig.PLAYER_DAMAGE.get()));
            line(player, "manifest.melsario.protection", onOff(MelsaRioConfig.RESPECT_PROTECTION.get()));
            line(player, "manifest.melsario.block_entities", onOff(MelsaRioConfig.PROTECT_BLOCK_ENTITIES.get()));
            // The disabled-charges line is sent only when the count is above zero, so with no
            // disabled charges the report simply ends after the block-entity line.
            int disabled = MelsaRioConfig.disabledCharges().size();
            if (disabled > 0) {
                line(player, "manifest.melsario.disabled", disabled);
            }

            // A null player argument excludes no one, so the user hears the sound as well as
            // nearby players. Pitch 1.0 here differs from the 1.2 used when inspecting a block.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.8F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // This check runs before the block is looked at. On the client, or with no player, any
        // clicked block returns SUCCESS, including blocks that are not charges.
        if (player == null || context.getLevel().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        // Blocks that are not charges return PASS, so this handler does not claim the click.
        if (!(state.getBlock() instanceof FoundryTntBlock charge)) {
            return InteractionResult.PASS;
        }

        ChargeSpec spec = charge.spec();
        player.sendSystemMessage(Component.translatable(spec.descriptionKey())
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        player.sendSystemMessage(Component.translatable(spec.specKey()).withStyle(ChatFormatting.GRAY));
        // The cast truncates rather than rounds: a designed radius of 7.9 shows as 7. The next
        // line shows the radius after clampRadius caps it.
        line(player, "manifest.melsario.designed_radius", (int) spec.radius());
        line(player, "manifest.melsario.effective_radius", MelsaRioConfig.clampRadius(spec.radius()));
        line(player, "manifest.melsario.fuse", FuseTunerItem.formatFuse(spec.fuseTicks()));
        // The drop rule's enum name is lowercased with Locale.ROOT so the key does not change with
        // the system locale. For example, a constant FOO_BAR gives
        // manifest.melsario.drops.foo_bar.
        line(player, "manifest.melsario.drops",
                Component.translatable("manifest.melsario.drops." + spec.drops().name().toLowerCase(Locale.ROOT)));

        context.getLevel().playSound(null, context.getClickedPos(),
                SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 0.8F, 1.2F);
        return InteractionResult.SUCCESS;
    }

    /** A single gray manifest line. */
    private static void line(Player player, String key, Object value) {
        // The value is the only translation argument, so it may be a number or a Component, such
        // as the colored output of onOff.
        player.sendSystemMessage(Component.translatable(key, value).withStyle(ChatFormatting.GRAY));
    }

    /** A colored on/off value for the global-settings block. */
    private static Component onOff(boolean value) {
        return Component.translatable(value ? "manifest.melsario.on" : "manifest.melsario.off")
                .withStyle(value ? ChatFormatting.GREEN : ChatFormatting.RED);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag tooltipFlag) {
        lines.accept(Component.translatable("tooltip.melsario.manifest").withStyle(ChatFormatting.GRAY));
    }
}
