// Stand-in for Minecraft's EntityDataSerializer: a marker for a synched value's type.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
