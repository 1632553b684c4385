package io.github.melsario.blast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A lingering, level-scoped area that does something every few ticks — the
 * substrate the duration-based charges build on. Per-level registry, capped
 * per level so a charge storm cannot flood tick times.
 */
public final class Field {
	private static final Map<ResourceKey<Level>, List<Field>> FIELDS = new HashMap<>();
	private static final int MAX_FIELDS_PER_LEVEL = 64;

	private final Vec3 center;
	private final double radius;
	private final int interval;
	private final Pulse pulse;
	private int remaining; // ticks left
	private int age;

	@FunctionalInterface
	public interface Pulse {
		void apply(ServerLevel level, Field field);
	}

	private Field(Vec3 center, double radius, int duration, int interval, Pulse pulse) {
		this.center = center;
		this.radius = radius;
		this.remaining = duration;
		this.interval = Math.max(1, interval);
		this.pulse = pulse;
	}

	public static void add(ServerLevel level, Vec3 center, double radius, int duration, int interval, Pulse pulse) {
		List<Field> list = FIELDS.computeIfAbsent(level.dimension(), key -> new ArrayList<>());
		if (list.size() >= MAX_FIELDS_PER_LEVEL) return; // cap: the charge still went off, just without its field
		list.add(new Field(center, radius, duration, interval, pulse));
	}

	/** Runs every live field's pulse at its cadence; called once per level tick. */
	public static void tick(ServerLevel level) {
		List<Field> list = FIELDS.get(level.dimension());
		if (list == null || list.isEmpty()) return;
		Iterator<Field> it = list.iterator();
		while (it.hasNext()) {
			Field field = it.next();
			field.age++;
			field.remaining--;
			if (field.age % field.interval == 0) field.pulse.apply(level, field);
			if (field.remaining <= 0) it.remove();
		}
	}

	public static void reset() {
		FIELDS.clear();
	}

	public Vec3 center() {
		return center;
	}

	public double radius() {
		return radius;
	}

	public int remaining() {
		return remaining;
	}

	public int age() {
		return age;
	}
}
