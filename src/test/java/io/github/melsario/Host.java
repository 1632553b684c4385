package io.github.melsario;

import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.entity.FoundryPrimedTnt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The host's part for the tests: the mod loaded once through its entrypoints, and a fresh server per test. */
final class Host {
    static {
        FabricLoader loader = FabricLoader.getInstance();
        // Runs once per run, before any Host exists; the client entrypoints are needed for the
        // renderer tests.
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /**
     * Each Host starts its own server, so every test gets a fresh level.
     */
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();

    /** Writes {@code config/melsario.json} (or deletes it for null) and has the mod load it. */
    static void config(String json) {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("melsario.json");
        try {
            Files.createDirectories(file.getParent());
            // Deleting the file makes the next load use the defaults.
            if (json == null) Files.deleteIfExists(file);
            else Files.writeString(file, json);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Reloads now, so the new values apply from the next call.
        MelsaRioConfig.load();
    }

    /** Fills the box between two corners with a block. */
    Host fill(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
        return this;
    }

    /** A stone floor from y 50 to 63 around the origin. */
    Host floor(int half) {
        return fill(Blocks.STONE, -half, 50, -half, half, 63, half);
    }

    Player player(double x, double y, double z, float yRot, Item held) {
        Player player = new Player(level);
        player.setPos(x, y, z);
        player.setYRot(yRot);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held));
        level.addFreshEntity(player);
        return player;
    }

    /** A plain mob standing at a point. */
    Mob mob(double x, double y, double z) {
        Mob mob = EntityTypes.PIG.create(level, EntitySpawnReason.TRIGGERED);
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    /** A charge primed with no owner, facing north. */
    FoundryPrimedTnt prime(ChargeSpec spec, double x, double y, double z, int fuse) {
        // Chain depth 0.
        return FoundryPrimedTnt.prime(level, spec, x, y, z, null, Direction.NORTH, 0, fuse);
    }

    /** The live entities of a class in the level. */
    <T> List<T> all(Class<T> type) {
        // Removed entities are left out, so charges that went off and discarded items do not
        // count.
        return level.entities().stream().filter(e -> !e.isRemoved()).filter(type::isInstance).map(type::cast).toList();
    }

    void tick(int ticks) {
        // Ticks only this level.
        for (int i = 0; i < ticks; i++) level.tick();
    }

    boolean air(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).isAir();
    }

    /** Stops the server, as the game does when it closes. */
    void stop() {
        server.stop();
    }
}
