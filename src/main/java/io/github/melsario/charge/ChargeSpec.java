/*
 * Describes one charge as an immutable bundle of settings: blast radius and shape, which blocks
 * break and what drops, entity damage and knockback, fuse timing and mode, how the primed charge
 * moves, its look and sound, and the extra effects run with the blast. A spec starts from of(id),
 * which returns a Builder that already holds a default for every setting. Chained setters
 * overwrite those defaults, and build() copies the result into a new ChargeSpec. The block name
 * and lang keys come from the id alone.
 */
package io.github.melsario.charge;

import io.github.melsario.blast.BlastShape;
import io.github.melsario.blast.BlockFilter;
import io.github.melsario.blast.DropPolicy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.material.MapColor;

/**
 * Everything that makes one charge different from another — and nothing else. Every charge is the
 * same TNT block described by a different spec.
 */
public final class ChargeSpec {

    /**
     * The id is the only setting without a default; blockName, descriptionKey and specKey are all
     * built from it, and Charges uses it as its registry key.
     */
    private final String id;

    private final float radius;
    private final int fuseTicks;

    private final BlastShape shape;
    private final BlockFilter filter;
    private final DropPolicy drops;

    private final float damage;
    private final float knockback;
    private final boolean fire;

    private final boolean waterproof;
    private final FuseMode fuseMode;
    private final Motion motion;

    // identity
    private final int tint;
    private final MapColor mapColor;
    private final ParticleOptions fuseParticle;
    private final ParticleOptions burstParticle;
    private final SoundEvent blastSound;
    private final float blastVolume;
    private final float blastPitch;

    private final int triggerRange;
    /**
     * Unmodifiable and detached from the builder, holding effects in the order effect(...) was
     * called.
     */
    private final List<ChargeEffect> effects;

    /**
     * Copies each builder field one by one; a new setting needs a field here, a builder field with
     * its setter, and an assignment in this constructor, or the spec keeps the Java default of
     * zero, false or null.
     */
    private ChargeSpec(Builder b) {
        this.id = b.id;

        this.radius = b.radius;
        this.fuseTicks = b.fuseTicks;

        this.shape = b.shape;
        this.filter = b.filter;
        this.drops = b.drops;

        this.damage = b.damage;
        this.knockback = b.knockback;
        this.fire = b.fire;

        this.waterproof = b.waterproof;
        this.fuseMode = b.fuseMode;
        this.motion = b.motion;

        this.tint = b.tint;
        this.mapColor = b.mapColor;
        this.fuseParticle = b.fuseParticle;
        this.burstParticle = b.burstParticle;
        this.blastSound = b.blastSound;
        this.blastVolume = b.blastVolume;
        this.blastPitch = b.blastPitch;

        this.triggerRange = b.triggerRange;
        // List.copyOf takes a snapshot, so calling effect(...) on the same builder after build()
        // leaves this spec unchanged; it also throws NullPointerException if any effect is null,
        // so a null passed to effect(...) fails here rather than when it was added.
        this.effects = List.copyOf(b.effects);
    }

    public static Builder of(String id) {
        return new Builder(id);
    }

    /** {@code storm} → {@code storm_tnt}. */
    public String blockName() {
        // The same suffix feeds descriptionKey, so id storm gives block.melsario.storm_tnt, while
        // specKey uses the bare id and gives tooltip.melsario.storm.
        return id + "_tnt";
    }

    public String id() { return id; }
    public float radius() { return radius; }
    public int fuseTicks() { return fuseTicks; }
    public BlastShape shape() { return shape; }
    public BlockFilter filter() { return filter; }
    public DropPolicy drops() { return drops; }
    public float damage() { return damage; }
    public float knockback() { return knockback; }
    public boolean fire() { return fire; }
    public boolean waterproof() { return waterproof; }
    public FuseMode fuseMode() { return fuseMode; }
    public Motion motion() { return motion; }
    public int tint() { return tint; }
    public MapColor mapColor() { return mapColor; }
    public ParticleOptions fuseParticle() { return fuseParticle; }
    public ParticleOptions burstParticle() { return burstParticle; }
    public SoundEvent blastSound() { return blastSound; }
    public float blastVolume() { return blastVolume; }
    public float blastPitch() { return blastPitch; }
    public int triggerRange() { return triggerRange; }
    public List<ChargeEffect> effects() { return effects; }

    /** Lang key for the block's name. */
    public String descriptionKey() { return "block.melsario." + blockName(); }

    /** Lang key for the second tooltip line. */
    public String specKey() { return "tooltip.melsario." + id; }

    /**
     * Mutable and not synchronized; build() may be called more than once, and each call snapshots
     * the builder's state at that moment.
     */
    public static final class Builder {
        private final String id;

        private float radius = 4.0f;
        /**
         * Default fuse length, kept by every spec that never calls fuse(...).
         */
        private int fuseTicks = 80;
        private BlastShape shape = BlastShape.roughSphere();
        private BlockFilter filter = BlockFilter.anything();
        private DropPolicy drops = DropPolicy.DECAYED;
        private float damage = 7.0f;
        private float knockback = 1.0f;
        private boolean fire = false;
        private boolean waterproof = false;
        private FuseMode fuseMode = FuseMode.TIMED;
        private Motion motion = Motion.BALLISTIC;
        private int tint = 0xE8A33D;
        private MapColor mapColor = MapColor.FIRE;
        private ParticleOptions fuseParticle = ParticleTypes.SMOKE;
        private ParticleOptions burstParticle = ParticleTypes.EXPLOSION_EMITTER;
        /**
         * GENERIC_EXPLODE is a registry holder, so value() unwraps it to the SoundEvent this field
         * holds.
         */
        private SoundEvent blastSound = SoundEvents.GENERIC_EXPLODE.value();
        private float blastVolume = 4.0f;
        private float blastPitch = 1.0f;
        /**
         * Every spec carries a trigger range; in the catalogue only PROXIMITY sets it, and to the
         * same 4.
         */
        private int triggerRange = 4;
        private final List<ChargeEffect> effects = new ArrayList<>();

        private Builder(String id) {
            this.id = id;
        }

        public Builder radius(float radius) { this.radius = radius; return this; }
        public Builder fuse(int ticks) { this.fuseTicks = ticks; return this; }
        public Builder shape(BlastShape shape) { this.shape = shape; return this; }
        public Builder filter(BlockFilter filter) { this.filter = filter; return this; }
        public Builder drops(DropPolicy drops) { this.drops = drops; return this; }
        public Builder damage(float damage) { this.damage = damage; return this; }
        public Builder knockback(float knockback) { this.knockback = knockback; return this; }
        /**
         * fire() and waterproof() take no argument and can only switch their flag on; a builder
         * cannot turn it back off.
         */
        public Builder fire() { this.fire = true; return this; }
        public Builder waterproof() { this.waterproof = true; return this; }
        public Builder fuseMode(FuseMode mode) { this.fuseMode = mode; return this; }
        public Builder motion(Motion motion) { this.motion = motion; return this; }
        public Builder tint(int tint) { this.tint = tint; return this; }
        public Builder mapColor(MapColor mapColor) { this.mapColor = mapColor; return this; }
        public Builder fuseParticle(ParticleOptions particle) { this.fuseParticle = particle; return this; }
        public Builder burstParticle(ParticleOptions particle) { this.burstParticle = particle; return this; }
        /**
         * Sets sound, volume and pitch together, so changing one means restating the other two.
         */
        public Builder sound(SoundEvent sound, float volume, float pitch) {
            this.blastSound = sound; this.blastVolume = volume; this.blastPitch = pitch;
            return this;
        }
        public Builder triggerRange(int range) { this.triggerRange = range; return this; }
        /**
         * Appends without checking for duplicates, so adding the same effect twice keeps both
         * entries.
         */
        public Builder effect(ChargeEffect effect) { this.effects.add(effect); return this; }

        public ChargeSpec build() {
            return new ChargeSpec(this);
        }
    }
}
