// The start on the stand-in host: does the host's part (Fabric, a server, a player, the ticks) and prints what the mod did.
package standin;

import io.github.melsario.MelsaRio;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.entity.FoundryPrimedTnt;
import io.github.melsario.registry.ModBlocks;
import io.github.melsario.registry.ModItems;

import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Launch {
    /** Half the width of the stone floor: the largest crater the default config allows. */
    private static final int FLOOR = 24;
    private static final int MAX_TICKS = 1200;
    /** Ticks to run after the charge goes off: far more than the largest block pass takes. */
    private static final int AFTER = 200;

    private Launch() {}

    public static void main(String[] args) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        System.out.println("registered: " + count(BuiltInRegistries.BLOCK) + " charge blocks, "
                + count(BuiltInRegistries.ITEM) + " items, " + count(BuiltInRegistries.ENTITY_TYPE) + " entity types");

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        for (int x = -FLOOR; x <= FLOOR; x++) {
            for (int z = -FLOOR; z <= FLOOR; z++) {
                for (int y = 50; y <= 63; y++) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        Player player = new Player(level);
        player.setPos(0.5, 64, -5.5); // five blocks north of the charge, facing south towards it
        level.addFreshEntity(player);

        ChargeSpec spec = Charges.byId(args.length > 0 ? args[0] : "demolition");
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(pos, ModBlocks.of(spec).get().defaultBlockState(), Block.UPDATE_ALL);
        ItemStack tuner = new ItemStack(ModItems.FUSE_TUNER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, tuner);
        tuner.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, pos));
        System.out.println("charge: " + spec.id() + "; the player was told: "
                + player.overlayMessages().stream().map(m -> m.getString()).collect(Collectors.joining(" | ")));

        int wentOff = -1;
        for (int tick = 1; tick <= MAX_TICKS && (wentOff < 0 || tick <= wentOff + AFTER); tick++) {
            level.tick();
            if (wentOff < 0 && level.entities().stream().noneMatch(e -> e instanceof FoundryPrimedTnt)) {
                wentOff = tick;
            }
        }
        server.stop();

        System.out.println(wentOff >= 0 ? "went off on tick " + wentOff : "did not go off within " + MAX_TICKS + " ticks");
        System.out.println("blocks removed: " + floorHoles(level));
        List<String> drops = level.entities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().toString()).toList();
        System.out.println("stacks dropped: " + drops.size() + " " + drops);
        System.out.println("entities left: " + level.entities().stream()
                .collect(Collectors.groupingBy(e -> e.getClass().getSimpleName(), Collectors.counting())));
    }

    private static long count(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.namespace().equals(MelsaRio.MOD_ID)).count();
    }

    /** Cells of the stone floor that are now air. */
    private static int floorHoles(ServerLevel level) {
        int holes = 0;
        for (int x = -FLOOR; x <= FLOOR; x++) {
            for (int z = -FLOOR; z <= FLOOR; z++) {
                for (int y = 50; y <= 63; y++) {
                    if (level.getBlockState(new BlockPos(x, y, z)).isAir()) holes++;
                }
            }
        }
        return holes;
    }
}
