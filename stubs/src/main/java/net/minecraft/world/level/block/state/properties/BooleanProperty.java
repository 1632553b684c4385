// Stand-in for Minecraft's BooleanProperty: a named true/false property of a block state.
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty {
    private final String name;

    private BooleanProperty(String name) {
        this.name = name;
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
