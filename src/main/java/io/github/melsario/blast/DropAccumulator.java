package io.github.melsario.blast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Groups crater loot by item and packs it into full stacks, under a hard cap:
 * past {@code maxStacks} stacks the loot is discarded instead of spawned, so
 * a huge crater cannot flood the level with item entities.
 */
public final class DropAccumulator {
	private final Map<Item, List<ItemStack>> byItem = new HashMap<>();
	private final int maxStacks;
	private int stackCount;
	private int discarded;

	public DropAccumulator(int maxStacks) {
		this.maxStacks = maxStacks;
	}

	/** @return false if the loot was discarded (cap reached). */
	public boolean add(ItemStack incoming) {
		if (incoming.isEmpty()) return true;

		List<ItemStack> bucket = byItem.computeIfAbsent(incoming.getItem(), item -> new ArrayList<>(2));
		for (ItemStack existing : bucket) {
			if (!ItemStack.isSameItemSameComponents(existing, incoming)) continue;
			int room = existing.getMaxStackSize() - existing.getCount();
			if (room <= 0) continue;
			int moved = Math.min(room, incoming.getCount());
			existing.grow(moved);
			incoming.shrink(moved);
			if (incoming.isEmpty()) return true;
		}

		while (!incoming.isEmpty()) {
			if (stackCount >= maxStacks) {
				discarded += incoming.getCount();
				return false;
			}
			int take = Math.min(incoming.getMaxStackSize(), incoming.getCount());
			bucket.add(incoming.copyWithCount(take));
			incoming.shrink(take);
			stackCount++;
		}
		return true;
	}

	public int stackCount() {
		return stackCount;
	}

	public int discarded() {
		return discarded;
	}

	/** Spawns the packed loot at the crater. */
	public void spawn(ServerLevel level, Vec3 center) {
		RandomSource random = level.getRandom();
		for (List<ItemStack> bucket : byItem.values()) {
			for (ItemStack stack : bucket) {
				if (stack.isEmpty()) continue;
				ItemEntity entity = new ItemEntity(level,
						center.x + (random.nextDouble() - 0.5) * 1.5,
						center.y + 0.5,
						center.z + (random.nextDouble() - 0.5) * 1.5, stack);
				entity.setDeltaMovement((random.nextDouble() - 0.5) * 0.2, 0.2 + random.nextDouble() * 0.2,
						(random.nextDouble() - 0.5) * 0.2);
				entity.setDefaultPickUpDelay();
				level.addFreshEntity(entity);
			}
		}
		byItem.clear();
	}
}
