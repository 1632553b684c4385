/*
 * Builds the fixed catalogue of charges when the class loads: each constant assembles a spec with
 * the ChargeSpec builder and passes it through register, which stores it by id in an
 * insertion-ordered map. Static fields initialize in written order, so the catalogue runs in
 * source order, 26 specs from DEMOLITION to HARVEST, and reordering constants reorders all(). A
 * constant keeps the Builder default for anything it leaves out; without fuse(...) the fuse stays
 * 80, while FISSION sets 140 and METEOR 400. byId resolves ids with DEMOLITION as fallback, and
 * isDisabled checks an id against the config.
 */
package io.github.melsario.charge;

import io.github.melsario.MelsaRioConfig;
import io.github.melsario.blast.BlastShape;
import io.github.melsario.blast.BlockFilter;
import io.github.melsario.blast.DropPolicy;
import io.github.melsario.charge.effect.ColumnEffect;
import io.github.melsario.charge.effect.DisplaceFluidEffect;
import io.github.melsario.charge.effect.EnderShuffleEffect;
import io.github.melsario.charge.effect.FalloutEffect;
import io.github.melsario.charge.effect.FreezeEffect;
import io.github.melsario.charge.effect.InwardPullEffect;
import io.github.melsario.charge.effect.LightningEffect;
import io.github.melsario.charge.effect.RelayEffect;
import io.github.melsario.charge.effect.SingularityEffect;
import io.github.melsario.charge.effect.UpdraftEffect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.material.MapColor;

/**
 * The whole catalogue, as data, in registration order.
 */
public final class Charges {

    /**
     * Must stay declared above every constant: static initializers run top to bottom and register
     * reads this map, so declaring it lower would leave it null when the first constant registers,
     * and class initialization would fail with a NullPointerException. LinkedHashMap keeps
     * insertion order, which all() relies on. The map is written only during class initialization,
     * and that initialization makes the writes visible to any thread that later uses the class, so
     * reads need no locking.
     */
    private static final Map<String, ChargeSpec> REGISTRY = new LinkedHashMap<>();

    // ─────────────────────────────────────────────────────────────────────────
    // Core — one job each
    // ─────────────────────────────────────────────────────────────────────────

    /** The plain one: a rough sphere with decayed drops. Also the fallback for unknown ids. */
    public static final ChargeSpec DEMOLITION = register(ChargeSpec.of("demolition")
            .radius(4.5f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.DECAYED).damage(7.0f)
            .tint(0xC4342A).mapColor(MapColor.FIRE)
            .build());

    /** Mining: carves a tunnel, spares ore and drops everything it breaks. */
    public static final ChargeSpec SHAFT = register(ChargeSpec.of("shaft")
            .radius(5.0f).shape(BlastShape.tunnel(1, 1, 3)).filter(BlockFilter.sparingOres())
            .drops(DropPolicy.FULL).damage(3.0f).knockback(0.4f)
            .tint(0x8A8580).mapColor(MapColor.STONE)
            .fuseParticle(ParticleTypes.SMOKE)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 3.0f, 1.4f)
            .build());

    /** Hollows out a cavity. */
    public static final ChargeSpec CAVITY = register(ChargeSpec.of("cavity")
            .radius(6.0f).shape(BlastShape.cavity())
            .drops(DropPolicy.DECAYED).damage(4.0f)
            .tint(0x4FB8C9).mapColor(MapColor.DEEPSLATE)
            .fuseParticle(ParticleTypes.LARGE_SMOKE)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 2.5f, 0.7f)
            .build());

    /** Cube cuts with full drops. */
    public static final ChargeSpec QUARRY = register(ChargeSpec.of("quarry")
            .radius(5.0f).shape(BlastShape.cube())
            .drops(DropPolicy.FULL).damage(5.0f)
            .tint(0xB8A672).mapColor(MapColor.SAND)
            .fuseParticle(ParticleTypes.ASH)
            .build());

    /** Cuts a terrace. */
    public static final ChargeSpec TERRACE = register(ChargeSpec.of("terrace")
            .radius(7.0f).shape(BlastShape.terrace(16))
            .drops(DropPolicy.FULL).damage(3.0f)
            .tint(0x9BAE6B).mapColor(MapColor.PLANT)
            .fuseParticle(ParticleTypes.CLOUD)
            .build());

    /** Drills a column downward. */
    public static final ChargeSpec CORER = register(ChargeSpec.of("corer")
            .radius(4.0f).shape(BlastShape.columnDown())
            .drops(DropPolicy.FULL).damage(2.0f).knockback(0.2f)
            .tint(0x6E7A85).mapColor(MapColor.COLOR_GRAY)
            .fuseParticle(ParticleTypes.WHITE_SMOKE)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 2.0f, 1.8f)
            .build());

    /** Pyramid cuts. */
    public static final ChargeSpec SCULPTOR = register(ChargeSpec.of("sculptor")
            .radius(6.0f).shape(BlastShape.pyramid())
            .drops(DropPolicy.FULL).damage(2.0f)
            .tint(0xD8C79A).mapColor(MapColor.QUARTZ)
            .fuseParticle(ParticleTypes.GLOW)
            .build());

    /** Carves a ring, leaving the middle standing. */
    public static final ChargeSpec MOAT = register(ChargeSpec.of("moat")
            .radius(7.0f).shape(BlastShape.ring(2, 3))
            .drops(DropPolicy.FULL).damage(4.0f)
            .tint(0x7A6A4F).mapColor(MapColor.DIRT)
            .fuseParticle(ParticleTypes.ASH)
            .build());

    // ─────────────────────────────────────────────────────────────────────────
    // Energy — moves things instead of matter
    // ─────────────────────────────────────────────────────────────────────────

    /** Gravity well. Breaks no blocks; the singularity effect does the work. */
    public static final ChargeSpec SINGULARITY = register(ChargeSpec.of("singularity")
            .radius(6.0f).shape(BlastShape.none()).drops(DropPolicy.NONE)
            .damage(4.0f).knockback(0f).fuse(60)
            .tint(0x5B3E8C).mapColor(MapColor.COLOR_PURPLE)
            .fuseParticle(ParticleTypes.REVERSE_PORTAL)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 3.0f, 0.5f)
            .effect(new SingularityEffect(44, 0.55, 2.2))
            .build());

    /** Shockwave. No breaking, no damage — everything is thrown. */
    public static final ChargeSpec REPULSOR = register(ChargeSpec.of("repulsor")
            .radius(6.0f).shape(BlastShape.none()).drops(DropPolicy.NONE)
            .damage(0f).knockback(2.6f)
            .tint(0xBFE3EA).mapColor(MapColor.SNOW)
            .fuseParticle(ParticleTypes.CLOUD).burstParticle(ParticleTypes.GUST)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 2.0f, 1.6f)
            .build());

    /** Updraft: breaks nothing and throws things upward. */
    public static final ChargeSpec UPDRAFT = register(ChargeSpec.of("updraft")
            .radius(5.0f).shape(BlastShape.none()).drops(DropPolicy.NONE)
            .damage(2.0f).knockback(1.8f)
            .tint(0xA8D8E8).mapColor(MapColor.COLOR_LIGHT_BLUE)
            .fuseParticle(ParticleTypes.CLOUD).burstParticle(ParticleTypes.GUST)
            .effect(new UpdraftEffect(70, 0.75))
            .build());

    /** Implosion: a sphere cut with no knockback, pulling inward instead. */
    public static final ChargeSpec IMPLOSION = register(ChargeSpec.of("implosion")
            .radius(5.5f).shape(BlastShape.sphere())
            .drops(DropPolicy.FULL).damage(5.0f).knockback(0f)
            .tint(0x3B2E5A).mapColor(MapColor.COLOR_BLACK)
            .fuseParticle(ParticleTypes.REVERSE_PORTAL)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 2.5f, 0.55f)
            .effect(new InwardPullEffect(1.4))
            .build());

    // ─────────────────────────────────────────────────────────────────────────
    // Fluid
    // ─────────────────────────────────────────────────────────────────────────

    /** Hydro: waterproof, sinks, and displaces the fluid around it. */
    public static final ChargeSpec HYDRO = register(ChargeSpec.of("hydro")
            .radius(5.5f).shape(BlastShape.sphere())
            .drops(DropPolicy.DECAYED).damage(6.0f)
            .waterproof().motion(Motion.SINKING)
            .tint(0x2E6FA8).mapColor(MapColor.WATER)
            .fuseParticle(ParticleTypes.BUBBLE)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 3.0f, 0.85f)
            .effect(new DisplaceFluidEffect(1.4))
            .build());

    /** Cryo: waterproof; breaks nothing and freezes its surroundings. */
    public static final ChargeSpec CRYO = register(ChargeSpec.of("cryo")
            .radius(6.0f).shape(BlastShape.none()).drops(DropPolicy.NONE)
            .damage(1.0f).knockback(0.2f)
            .waterproof()
            .tint(0x9FD6F0).mapColor(MapColor.ICE)
            .fuseParticle(ParticleTypes.SNOWFLAKE).burstParticle(ParticleTypes.SNOWFLAKE)
            .sound(SoundEvents.GLASS_BREAK, 3.0f, 0.6f)
            .effect(new FreezeEffect(220))
            .build());

    // ─────────────────────────────────────────────────────────────────────────
    // Chemistry — area denial
    // ─────────────────────────────────────────────────────────────────────────

    /** Incendiary: a small crater that sets fire and drops nothing. */
    public static final ChargeSpec INCENDIARY = register(ChargeSpec.of("incendiary")
            .radius(3.5f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.NONE).damage(5.0f)
            .fire()
            .tint(0xE86A1C).mapColor(MapColor.COLOR_ORANGE)
            .fuseParticle(ParticleTypes.FLAME).burstParticle(ParticleTypes.LAVA)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 3.0f, 1.15f)
            .build());

    /** Storm: breaks nothing and calls lightning down over the blast area. */
    public static final ChargeSpec STORM = register(ChargeSpec.of("storm")
            .radius(6.0f).shape(BlastShape.none()).drops(DropPolicy.NONE)
            .damage(2.0f).knockback(0.6f)
            .tint(0x6FC9E8).mapColor(MapColor.COLOR_CYAN)
            .fuseParticle(ParticleTypes.ELECTRIC_SPARK).burstParticle(ParticleTypes.ELECTRIC_SPARK)
            .effect(new LightningEffect(7, false))
            .build());

    // ─────────────────────────────────────────────────────────────────────────
    // Scale
    // ─────────────────────────────────────────────────────────────────────────

    /** Fission: the big one — long fuse, fire, a smoke column and fallout. */
    public static final ChargeSpec FISSION = register(ChargeSpec.of("fission")
            .radius(16.0f).shape(BlastShape.sphere())
            .drops(DropPolicy.NONE).damage(28.0f).knockback(3.0f)
            .fuse(140).fire()
            .tint(0x9BE33F).mapColor(MapColor.COLOR_GREEN)
            .fuseParticle(ParticleTypes.LARGE_SMOKE)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 8.0f, 0.35f)
            .effect(new ColumnEffect(ParticleTypes.LARGE_SMOKE, 26, 1.1))
            .effect(new FalloutEffect(1200, 1.6))
            .build());

    // ─────────────────────────────────────────────────────────────────────────
    // Chain
    // ─────────────────────────────────────────────────────────────────────────

    /** Relay: passes its detonation on to further bursts. */
    public static final ChargeSpec RELAY = register(ChargeSpec.of("relay")
            .radius(3.5f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.DECAYED).damage(4.0f).fuse(60)
            .tint(0xE8C93D).mapColor(MapColor.COLOR_YELLOW)
            .fuseParticle(ParticleTypes.ELECTRIC_SPARK)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 2.5f, 1.25f)
            .effect(new RelayEffect(8, 3))
            .build());

    // ─────────────────────────────────────────────────────────────────────────
    // Timing
    // ─────────────────────────────────────────────────────────────────────────

    /** Timer: the player sets how long the fuse runs. */
    public static final ChargeSpec TIMER = register(ChargeSpec.of("timer")
            .radius(4.5f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.DECAYED).damage(7.0f)
            .fuseMode(FuseMode.ADJUSTABLE)
            .tint(0x4F8FD8).mapColor(MapColor.COLOR_BLUE)
            .build());

    /** Remote: goes off on a remote signal. */
    public static final ChargeSpec REMOTE = register(ChargeSpec.of("remote")
            .radius(4.5f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.DECAYED).damage(7.0f)
            .fuseMode(FuseMode.REMOTE)
            .tint(0xC03B9B).mapColor(MapColor.COLOR_MAGENTA)
            .fuseParticle(ParticleTypes.ELECTRIC_SPARK)
            .build());

    /** Proximity: goes off when something comes within its trigger range. */
    public static final ChargeSpec PROXIMITY = register(ChargeSpec.of("proximity")
            .radius(4.0f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.DECAYED).damage(8.0f)
            .fuse(20).fuseMode(FuseMode.PROXIMITY).triggerRange(4)
            .tint(0xD84B4B).mapColor(MapColor.COLOR_RED)
            .fuseParticle(ParticleTypes.CRIT)
            .build());

    // ─────────────────────────────────────────────────────────────────────────
    // Delivery — how the charge travels
    // ─────────────────────────────────────────────────────────────────────────

    /** Adhesive: sticks to whatever it strikes. */
    public static final ChargeSpec ADHESIVE = register(ChargeSpec.of("adhesive")
            .radius(4.0f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.DECAYED).damage(6.0f)
            .motion(Motion.ADHESIVE)
            .tint(0x7FC24B).mapColor(MapColor.COLOR_LIGHT_GREEN)
            .fuseParticle(ParticleTypes.ITEM_SLIME)
            .build());

    /** Ender: breaks nothing and shuffles whatever is caught in it. */
    public static final ChargeSpec ENDER = register(ChargeSpec.of("ender")
            .radius(6.0f).shape(BlastShape.none()).drops(DropPolicy.NONE)
            .damage(3.0f).knockback(0.5f)
            .tint(0x2E8B7A).mapColor(MapColor.WARPED_WART_BLOCK)
            .fuseParticle(ParticleTypes.PORTAL).burstParticle(ParticleTypes.PORTAL)
            .sound(SoundEvents.ENDERMAN_TELEPORT, 4.0f, 0.6f)
            .effect(new EnderShuffleEffect(140, 10))
            .build());

    /** Meteor: falls as a meteor, with a long fuse and fire. */
    public static final ChargeSpec METEOR = register(ChargeSpec.of("meteor")
            .radius(8.0f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.NONE).damage(14.0f).knockback(1.8f)
            .fuse(400).fire().motion(Motion.METEOR)
            .tint(0xB4451F).mapColor(MapColor.NETHER)
            .fuseParticle(ParticleTypes.FLAME)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 6.0f, 0.5f)
            .build());

    // ─────────────────────────────────────────────────────────────────────────
    // Utility
    // ─────────────────────────────────────────────────────────────────────────

    /** Rocket: flies where it's launched. */
    public static final ChargeSpec ROCKET = register(ChargeSpec.of("rocket")
            .radius(5.0f).shape(BlastShape.roughSphere())
            .drops(DropPolicy.NONE).damage(8.0f).knockback(1.4f)
            .fuse(90).motion(Motion.ROCKET)
            .tint(0xE8E2D4).mapColor(MapColor.WOOL)
            .fuseParticle(ParticleTypes.FLAME)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 4.0f, 1.1f)
            .build());

    /** Harvest: breaks only growing plants, with full drops and no damage. */
    public static final ChargeSpec HARVEST = register(ChargeSpec.of("harvest")
            .radius(7.0f).shape(BlastShape.sphere())
            .filter(BlockFilter.onlyGrowth())
            .drops(DropPolicy.FULL).damage(0f).knockback(0.3f)
            .tint(0x7FA83C).mapColor(MapColor.COLOR_GREEN)
            .fuseParticle(ParticleTypes.HAPPY_VILLAGER).burstParticle(ParticleTypes.EXPLOSION)
            .sound(SoundEvents.GENERIC_EXPLODE.value(), 1.5f, 1.7f)
            .build());

    /**
     * No instances; everything here is static and reached through the class.
     */
    private Charges() {
    }

    /**
     * Runs once per constant, inside that constant's initializer. It returns its argument so each
     * field can be built, registered and assigned in one expression. Each constant states its id
     * as its own string, independent of the field name, so renaming the field leaves the id alone,
     * while changing the id changes the block name and lang keys derived from it.
     */
    private static ChargeSpec register(ChargeSpec spec) {
        // Ids must be unique: a second spec with an existing id replaces the first in the map but
        // keeps the first entry's position, so all() and byId would see only the newer spec while
        // the older constant still holds its own. The 26 ids written here are all distinct.
        REGISTRY.put(spec.id(), spec);
        // The constant and the map entry are the same object, so identity checks such as spec ==
        // Charges.STORM hold for specs obtained through byId or all().
        return spec;
    }

    /**
     * Lists every registered spec, disabled ones included; checking the config is left to
     * isDisabled.
     */
    public static List<ChargeSpec> all() {
        // Builds a fresh unmodifiable copy on each call, in registration order, so mutating the
        // result throws UnsupportedOperationException and the registry cannot be altered through
        // it; each call pays for the copy.
        return List.copyOf(REGISTRY.values());
    }

    /**
     * Never returns null: an id with no entry resolves to DEMOLITION.
     */
    public static ChargeSpec byId(String id) {
        // A null id is accepted, since LinkedHashMap allows a null-key lookup and finds no entry
        // here, so byId(null) also yields DEMOLITION.
        final ChargeSpec spec = REGISTRY.get(id);
        // Lookup is exact and case-sensitive: byId("storm") returns STORM, while byId("Storm") or
        // byId("strom") returns DEMOLITION, so the result alone cannot tell a real demolition
        // lookup from a miss.
        return spec != null ? spec : DEMOLITION;
    }

    /** True when the config lists this charge's id as disabled. */
    public static boolean isDisabled(ChargeSpec spec) {
        // Matches by exact id string, and spec must be non-null because id() is called on it. With
        // the fallback in byId, isDisabled(byId("strom")) reports whether demolition is disabled,
        // not the unknown id.
        return MelsaRioConfig.disabledCharges().contains(spec.id());
    }

}
