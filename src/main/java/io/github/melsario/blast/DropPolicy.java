package io.github.melsario.blast;

/** How much of what TNT would drop survives a foundry crater. */
public enum DropPolicy {
	NONE,
	DECAYED,
	FULL
}
