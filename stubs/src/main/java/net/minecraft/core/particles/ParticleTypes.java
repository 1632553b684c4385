// Stand-in for Minecraft's ParticleTypes: the particles the mod shows, each printing as its name.
package net.minecraft.core.particles;

/**
 * Each entry is a bare ParticleOptions that only prints its name; the game's are registered
 * SimpleParticleType values with codecs.
 */
public final class ParticleTypes {
    public static final ParticleOptions ASH = of("ash");
    public static final ParticleOptions BUBBLE = of("bubble");
    public static final ParticleOptions CLOUD = of("cloud");
    public static final ParticleOptions CRIT = of("crit");
    public static final ParticleOptions ELECTRIC_SPARK = of("electric_spark");
    public static final ParticleOptions EXPLOSION = of("explosion");
    public static final ParticleOptions EXPLOSION_EMITTER = of("explosion_emitter");
    public static final ParticleOptions FLAME = of("flame");
    public static final ParticleOptions GLOW = of("glow");
    public static final ParticleOptions GUST = of("gust");
    public static final ParticleOptions HAPPY_VILLAGER = of("happy_villager");
    public static final ParticleOptions ITEM_SLIME = of("item_slime");
    public static final ParticleOptions LARGE_SMOKE = of("large_smoke");
    public static final ParticleOptions LAVA = of("lava");
    public static final ParticleOptions PORTAL = of("portal");
    public static final ParticleOptions REVERSE_PORTAL = of("reverse_portal");
    public static final ParticleOptions SMOKE = of("smoke");
    public static final ParticleOptions SNOWFLAKE = of("snowflake");
    public static final ParticleOptions WHITE_SMOKE = of("white_smoke");

    private ParticleTypes() {}

    private static ParticleOptions of(String name) {
        return new ParticleOptions() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
