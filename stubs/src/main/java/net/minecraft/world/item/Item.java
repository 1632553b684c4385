// Stand-in for Minecraft's Item: a max stack size; use and useOn answer PASS, and no tooltip unless overridden.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Keeps the stack size and id it is given, answers PASS to both uses and adds no tooltip lines.
 */
public class Item {
    /** The item of each block that has one. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    final int maxStackSize;
    private final ResourceKey<Item> id;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.id = properties.id;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> lines, TooltipFlag tooltipFlag) {
    }

    @Override
    public String toString() {
        return id == null ? super.toString() : id.location().toString();
    }

    public interface TooltipContext {
    }

    public static class Properties {
        private int maxStackSize = 64;
        private ResourceKey<Item> id;

        public Properties useBlockDescriptionPrefix() {
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /**
         * The rarity is dropped, where the game's Properties stores it on the item.
         */
        public Properties rarity(Rarity rarity) {
            return this;
        }
    }
}
