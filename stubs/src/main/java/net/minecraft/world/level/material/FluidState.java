// Stand-in for Minecraft's FluidState: none, a source, or flowing.
package net.minecraft.world.level.material;

public enum FluidState {
    EMPTY,
    SOURCE,
    FLOWING;

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public boolean isSource() {
        return this == SOURCE;
    }
}
