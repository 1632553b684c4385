// Stand-in for Minecraft's MapColor: the colours the charges name.
package net.minecraft.world.level.material;

/**
 * Gives each colour a bare object with no colour value, where the game's MapColor holds an id and
 * an RGB colour.
 */
public final class MapColor {
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor COLOR_BLUE = new MapColor();
    public static final MapColor COLOR_CYAN = new MapColor();
    public static final MapColor COLOR_GRAY = new MapColor();
    public static final MapColor COLOR_GREEN = new MapColor();
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor();
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor();
    public static final MapColor COLOR_MAGENTA = new MapColor();
    public static final MapColor COLOR_ORANGE = new MapColor();
    public static final MapColor COLOR_PURPLE = new MapColor();
    public static final MapColor COLOR_RED = new MapColor();
    public static final MapColor COLOR_YELLOW = new MapColor();
    public static final MapColor DEEPSLATE = new MapColor();
    public static final MapColor DIRT = new MapColor();
    public static final MapColor FIRE = new MapColor();
    public static final MapColor ICE = new MapColor();
    public static final MapColor NETHER = new MapColor();
    public static final MapColor PLANT = new MapColor();
    public static final MapColor QUARTZ = new MapColor();
    public static final MapColor SAND = new MapColor();
    public static final MapColor SNOW = new MapColor();
    public static final MapColor STONE = new MapColor();
    public static final MapColor WARPED_WART_BLOCK = new MapColor();
    public static final MapColor WATER = new MapColor();
    public static final MapColor WOOL = new MapColor();

    private MapColor() {}
}
