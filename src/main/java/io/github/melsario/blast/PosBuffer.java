/*
 * Collects packed block positions into per-shell arrays that grow on demand, then emits them as
 * one array ordered from shell 0 outward. Each add also tracks the highest shell used, and flatten
 * must be the last call because it drops the buckets.
 */
package io.github.melsario.blast;

import net.minecraft.core.BlockPos;

/** Block positions bucketed by distance shell so the crater runs inside-out. */
public final class PosBuffer {
	private long[][] shells;
	private int[] counts;
	private int highestShell = -1;
	private int total;

	public PosBuffer(int maxShell) {
		// At least one bucket is kept even for a negative maxShell; maxShell 3 gives shells 0 to
		// 3.
		int size = Math.max(1, maxShell + 1);
		shells = new long[size][];
		counts = new int[size];
	}

	public void add(BlockPos pos, int shell) {
		add(pos.asLong(), shell);
	}

	public void add(long packed, int shell) {
		// Negative shells are dropped without being counted.
		if (shell < 0) return;
		if (shell >= shells.length) grow(shell + 1);
		long[] bucket = shells[shell];
		if (bucket == null) {
			bucket = new long[16];
			shells[shell] = bucket;
		} else if (counts[shell] == bucket.length) {
			// A full bucket doubles, so the 17th add to a shell copies 16 entries into 32 slots.
			long[] bigger = new long[bucket.length * 2];
			System.arraycopy(bucket, 0, bigger, 0, bucket.length);
			shells[shell] = bigger;
			bucket = bigger;
		}
		bucket[counts[shell]++] = packed;
		total++;
		if (shell > highestShell) highestShell = shell;
	}

	private void grow(int needed) {
		// Jumping from 4 slots to shell 20 grows straight to 21.
		int size = Math.max(needed, shells.length * 2);
		long[][] newShells = new long[size][];
		int[] newCounts = new int[size];
		System.arraycopy(shells, 0, newShells, 0, shells.length);
		System.arraycopy(counts, 0, newCounts, 0, counts.length);
		shells = newShells;
		counts = newCounts;
	}

	public int size() {
		return total;
	}

	public boolean isEmpty() {
		return total == 0;
	}

	/** Flattens innermost-shell-first into one array and releases the buckets. */
	public long[] flatten() {
		long[] out = new long[total];
		int at = 0;
		// Bounding by highestShell skips empty slots left over from growth.
		for (int shell = 0; shell <= highestShell; shell++) {
			long[] bucket = shells[shell];
			if (bucket == null || counts[shell] <= 0) continue;
			System.arraycopy(bucket, 0, out, at, counts[shell]);
			at += counts[shell];
		}
		shells = null;
		counts = null;
		return out;
	}
}
