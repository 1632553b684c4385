package io.github.melsario.blast;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;

/**
 * The core radius abstraction. A shape turns a center plus radius into the
 * set of blocks a detonation will erode, each tagged with a distance shell so
 * the engine can process the crater inside-out.
 */
@FunctionalInterface
public interface BlastShape {
	Direction[] FACES = Direction.values();

	void collect(LevelReader level, BlockPos center, int radius, Direction facing, PosBuffer out);

	/** True spherical volume from the center out. */
	static BlastShape sphere() {
		return (level, center, radius, facing, out) -> {
			int r2 = radius * radius;
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dy = -radius; dy <= radius; dy++) {
					int y = center.getY() + dy;
					if (y < level.getMinY() || y > level.getMaxY()) continue;
					for (int dz = -radius; dz <= radius; dz++) {
						int d2 = dx * dx + dy * dy + dz * dz;
						if (d2 <= r2) {
							out.add(BlockPos.asLong(center.getX() + dx, y, center.getZ() + dz),
									(int) Math.sqrt(d2));
						}
					}
				}
			}
		};
	}

	/** Sphere edge roughened by a hash jitter — organic terrain scarring. */
	static BlastShape roughSphere() {
		return (level, center, radius, facing, out) -> {
			int r2 = radius * radius;
			int reach = radius + 1;
			for (int dx = -reach; dx <= reach; dx++) {
				for (int dy = -reach; dy <= reach; dy++) {
					int y = center.getY() + dy;
					if (y < level.getMinY() || y > level.getMaxY()) continue;
					for (int dz = -reach; dz <= reach; dz++) {
						int d2 = dx * dx + dy * dy + dz * dz;
						int jitter = (hash(dx, dy, dz) & 3) - 1; // -1..2
						if (d2 <= r2 + jitter * radius) {
							out.add(BlockPos.asLong(center.getX() + dx, y, center.getZ() + dz),
									(int) Math.sqrt(d2));
						}
					}
				}
			}
		};
	}

	/**
	 * A hollow chamber: the sphere is carved out, but blocks that breach the
	 * surface (a face-neighbour outside the sphere is air) are kept, so the
	 * chamber stays sealed from the outside.
	 */
	static BlastShape cavity() {
		return (level, center, radius, facing, out) -> {
			int r2 = radius * radius;
			BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dy = -radius; dy <= radius; dy++) {
					int y = center.getY() + dy;
					if (y < level.getMinY() || y > level.getMaxY()) continue;
					for (int dz = -radius; dz <= radius; dz++) {
						int d2 = dx * dx + dy * dy + dz * dz;
						if (d2 > r2) continue;
						int x = center.getX() + dx;
						int z = center.getZ() + dz;
						if (breachesSurface(level, probe, x, y, z, center, r2)) continue;
						out.add(BlockPos.asLong(x, y, z), (int) Math.sqrt(d2));
					}
				}
			}
		};
	}

	private static boolean breachesSurface(LevelReader level, BlockPos.MutableBlockPos probe, int x, int y, int z,
			BlockPos center, int r2) {
		for (Direction face : FACES) {
			int nx = x + face.getStepX(), ny = y + face.getStepY(), nz = z + face.getStepZ();
			int ddx = nx - center.getX(), ddy = ny - center.getY(), ddz = nz - center.getZ();
			if (ddx * ddx + ddy * ddy + ddz * ddz <= r2) continue; // inside the hole: not a breach
			if (ny < level.getMinY() || ny > level.getMaxY()) continue;
			probe.set(nx, ny, nz);
			if (level.getBlockState(probe).isAir()) return true;
		}
		return false;
	}

	/** Hollow sphere shell: clears the band between radius and radius-1. */
	static BlastShape shell() {
		return (level, center, radius, facing, out) -> {
			int outer = radius * radius;
			int inner = (radius - 1) * (radius - 1);
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dy = -radius; dy <= radius; dy++) {
					int y = center.getY() + dy;
					if (y < level.getMinY() || y > level.getMaxY()) continue;
					for (int dz = -radius; dz <= radius; dz++) {
						int d2 = dx * dx + dy * dy + dz * dz;
						if (d2 <= outer && d2 > inner) {
							out.add(BlockPos.asLong(center.getX() + dx, y, center.getZ() + dz),
									(int) Math.sqrt(d2));
						}
					}
				}
			}
		};
	}

	/** Collimated shaped-charge beam: length = radius * lengthPerRadius. */
	static BlastShape tunnel(int halfWidth, int halfHeight, int lengthPerRadius) {
		return (level, center, radius, facing, out) -> {
			Direction right = facing.getAxis().isVertical() ? Direction.EAST : facing.getClockWise();
			Direction up = facing.getAxis().isVertical() ? Direction.SOUTH : Direction.UP;
			int length = radius * lengthPerRadius;
			for (int forward = 0; forward <= length; forward++) {
				for (int w = -halfWidth; w <= halfWidth; w++) {
					for (int h = -halfHeight; h <= halfHeight; h++) {
						int x = center.getX() + facing.getStepX() * forward + right.getStepX() * w
								+ up.getStepX() * h;
						int y = center.getY() + facing.getStepY() * forward + right.getStepY() * w
								+ up.getStepY() * h;
						int z = center.getZ() + facing.getStepZ() * forward + right.getStepZ() * w
								+ up.getStepZ() * h;
						if (y < level.getMinY() || y > level.getMaxY()) continue;
						out.add(BlockPos.asLong(x, y, z), forward); // shells run out along the beam
					}
				}
			}
		};
	}

	/** The full cube around the center; shells follow the largest axis distance. */
	static BlastShape cube() {
		return (level, center, radius, facing, out) -> {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dy = -radius; dy <= radius; dy++) {
					int y = center.getY() + dy;
					if (y < level.getMinY() || y > level.getMaxY()) continue;
					for (int dz = -radius; dz <= radius; dz++) {
						int shell = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
						out.add(BlockPos.asLong(center.getX() + dx, y, center.getZ() + dz), shell);
					}
				}
			}
		};
	}

	/** Vertical cylinder centered on the center, radius wide and halfHeight up and down. */
	static BlastShape cylinder(int halfHeight) {
		return (level, center, radius, facing, out) -> {
			int r2 = radius * radius;
			for (int dy = -halfHeight; dy <= halfHeight; dy++) {
				int y = center.getY() + dy;
				if (y < level.getMinY() || y > level.getMaxY()) continue;
				for (int dx = -radius; dx <= radius; dx++) {
					for (int dz = -radius; dz <= radius; dz++) {
						int flat = dx * dx + dz * dz;
						if (flat <= r2) {
							out.add(BlockPos.asLong(center.getX() + dx, y, center.getZ() + dz),
									(int) Math.sqrt(flat + dy * dy));
						}
					}
				}
			}
		};
	}

	/** An inverted square pyramid: apex at the center, widening one block per layer downward. */
	static BlastShape pyramid() {
		return (level, center, radius, facing, out) -> {
			for (int dy = 0; dy <= radius; dy++) {
				int y = center.getY() - dy;
				if (y < level.getMinY() || y > level.getMaxY()) continue;
				int spread = dy;
				for (int dx = -spread; dx <= spread; dx++) {
					for (int dz = -spread; dz <= spread; dz++) {
						out.add(BlockPos.asLong(center.getX() + dx, y, center.getZ() + dz), dy);
					}
				}
			}
		};
	}

	/** A ring (annulus) of the given thickness at the center's elevation. */
	static BlastShape ring(int thickness, int halfHeight) {
		return (level, center, radius, facing, out) -> {
			int outer = radius * radius;
			int inner = Math.max(0, radius - thickness) * Math.max(0, radius - thickness);
			for (int dy = -halfHeight; dy <= halfHeight; dy++) {
				int y = center.getY() + dy;
				if (y < level.getMinY() || y > level.getMaxY()) continue;
				for (int dx = -radius; dx <= radius; dx++) {
					for (int dz = -radius; dz <= radius; dz++) {
						int flat = dx * dx + dz * dz;
						if (flat <= outer && flat > inner) {
							out.add(BlockPos.asLong(center.getX() + dx, y, center.getZ() + dz),
									(int) Math.sqrt(flat));
						}
					}
				}
			}
		};
	}

	/** Long-rod penetrator: a vertical column down to the level's bottom, radius ignored. */
	static BlastShape columnDown() {
		return (level, center, radius, facing, out) -> {
			int bottom = level.getMinY();
			int shell = 0;
			for (int y = center.getY(); y >= bottom; y--) {
				out.add(BlockPos.asLong(center.getX(), y, center.getZ()), shell++);
			}
		};
	}

	/** A flat disc of the given height just above the center. */
	static BlastShape terrace(int height) {
		return (level, center, radius, facing, out) -> {
			int r2 = radius * radius;
			for (int dy = 1; dy <= height; dy++) {
				int y = center.getY() + dy;
				if (y < level.getMinY() || y > level.getMaxY()) continue;
				for (int dx = -radius; dx <= radius; dx++) {
					for (int dz = -radius; dz <= radius; dz++) {
						int flat = dx * dx + dz * dz;
						if (flat <= r2) {
							out.add(BlockPos.asLong(center.getX() + dx, y, center.getZ() + dz),
									(int) Math.sqrt(flat));
						}
					}
				}
			}
		};
	}

	/** No blocks at all: for effect-only charges. */
	static BlastShape none() {
		return (level, center, radius, facing, out) -> {
		};
	}

	private static int hash(int x, int y, int z) {
		int h = x * 0x165667B1 + y * 0x27D4EB2F + z * Integer.MAX_VALUE;
		h = (h ^ (h >>> 13)) * 1274126177;
		return h ^ (h >>> 16);
	}
}
