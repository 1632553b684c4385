/*
 * Runs a launched explosive charge: each tick it moves according to its spec's motion kind, then
 * the server checks impact or apex triggers and runs the fuse, and finally builds a Detonation and
 * hands it to Detonator. The spec has no field of its own; it is read back from the synced block
 * state, so client and server see the same spec. The fuse and armed flag are synced data as well,
 * which lets the client repeat the countdown to drive its flash animation. prime sets up the
 * entity fully before adding it to the level, and the save methods persist everything except the
 * rocket thrust counter.
 */
package io.github.melsario.entity;

import io.github.melsario.MelsaRioConfig;
import io.github.melsario.blast.Detonator;
import io.github.melsario.block.FoundryTntBlock;
import io.github.melsario.charge.ChargeSpec;
import io.github.melsario.charge.Charges;
import io.github.melsario.charge.Detonation;
import io.github.melsario.charge.FuseMode;
import io.github.melsario.charge.Motion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A flying / falling / rising charge. Always carries its {@link ChargeSpec} as the entity's block
 * state, so rendering, particles and detonation all flow from one source of truth.
 */
public class FoundryPrimedTnt extends Entity implements TraceableEntity {
    /**
     * Remaining fuse in ticks. The server counts it down, and the client decrements its own copy
     * each tick for the flash animation.
     */
    private static final EntityDataAccessor<Integer> DATA_FUSE =
            SynchedEntityData.defineId(FoundryPrimedTnt.class, EntityDataSerializers.INT);
    /**
     * Carries the spec: spec() recovers it from the block this state belongs to.
     */
    private static final EntityDataAccessor<BlockState> DATA_BLOCK_STATE =
            SynchedEntityData.defineId(FoundryPrimedTnt.class, EntityDataSerializers.BLOCK_STATE);
    /**
     * Whether the fuse is counting down; a PROXIMITY charge holds false until senseTrigger finds a
     * living entity.
     */
    private static final EntityDataAccessor<Boolean> DATA_ARMED =
            SynchedEntityData.defineId(FoundryPrimedTnt.class, EntityDataSerializers.BOOLEAN);

    private @Nullable EntityReference<LivingEntity> owner;
    private Direction facing = Direction.NORTH;
    private int chainDepth;
    /**
     * Counts rocket motion ticks; it is neither saved nor copied in restoreFrom, so it restarts at
     * zero on a new instance.
     */
    private int thrustTicks;

    public FoundryPrimedTnt(EntityType<? extends FoundryPrimedTnt> type, Level level) {
        super(type, level);
        // Vanilla flag that stops blocks from being placed into the space the charge occupies.
        this.blocksBuilding = true;
    }

    /** Builds and spawns a charge at the given position. Server side only. */
    public static FoundryPrimedTnt prime(
            ServerLevel level,
            ChargeSpec spec,
            double x,
            double y,
            double z,
            @Nullable LivingEntity owner,
            Direction facing,
            int chainDepth,
            int fuseOverride) {
        FoundryPrimedTnt charge = new FoundryPrimedTnt(ModEntityTypes.PRIMED_CHARGE.get(), level);
        charge.setPos(x, y, z);
        charge.setBlockState(FoundryTntBlock.stateOf(spec));
        // Only a positive override wins; 0 or a negative value falls back to the spec, e.g.
        // override 0 with fuseTicks 80 gives 80.
        charge.setFuse(fuseOverride > 0 ? fuseOverride : spec.fuseTicks());
        charge.owner = EntityReference.of(owner);
        charge.facing = facing;
        charge.chainDepth = chainDepth;
        // Only timed fuses start armed; proximity arms once it senses something, remote never counts down.
        charge.setArmed(spec.fuseMode() == FuseMode.TIMED || spec.fuseMode() == FuseMode.ADJUSTABLE);

        // Random angle in [0, 2π); only BALLISTIC uses it, to pick a horizontal drift direction.
        double spin = level.getRandom().nextDouble() * Math.PI * 2.0;
        switch (spec.motion()) {
            case ROCKET -> charge.setDeltaMovement(0.0, 0.35, 0.0);
            // Starts high above the spawn point and drops.
            case METEOR -> {
                charge.setPos(x, y + 48.0, z);
                charge.setDeltaMovement(0.0, -0.6, 0.0);
            }
            case ADHESIVE -> charge.setDeltaMovement(Vec3.ZERO);
            case SINKING -> charge.setDeltaMovement(0.0, -0.15, 0.0);
            case BALLISTIC -> {
                // Horizontal drift always has magnitude 0.02, e.g. spin π/2 gives x −0.02 and z
                // about 0.
                charge.setDeltaMovement(-Math.sin(spin) * 0.02, 0.2, -Math.cos(spin) * 0.02);
            }
            // Other motions keep the new entity's zero velocity.
            default -> {}
        }
        // Old position is set to the final spawn point (which METEOR moved 48 blocks up), so the
        // first interpolated frame does not slide from a stale position.
        charge.xo = charge.getX();
        charge.yo = charge.getY();
        charge.zo = charge.getZ();
        level.addFreshEntity(charge);
        return charge;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Placeholders only; prime or readAdditionalSaveData replaces them.
        builder.define(DATA_FUSE, 80);
        builder.define(DATA_BLOCK_STATE, Blocks.TNT.defaultBlockState());
        builder.define(DATA_ARMED, true);
    }

    /** The spec this charge was primed from; survives a chunk save by riding the block state. */
    public ChargeSpec spec() {
        BlockState state = getBlockState();
        // Any other block, such as the default TNT state, falls back to the DEMOLITION spec.
        return state.getBlock() instanceof FoundryTntBlock foundry ? foundry.spec() : Charges.DEMOLITION;
    }

    @Override
    protected double getDefaultGravity() {
        // Read by applyGravity in tickMotion each tick.
        return switch (spec().motion()) {
            case ROCKET -> 0.02; // low gravity so the thrust carries it up
            case METEOR -> 0.09;
            case SINKING -> 0.08;
            default -> 0.04;
        };
    }

    @Override
    protected Entity.MovementEmission getMovementEmission() {
        return Entity.MovementEmission.NONE;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public void tick() {
        // Motion runs on both sides; the client then only animates and returns, while the server
        // checks the impact and apex triggers before the fuse.
        ChargeSpec spec = spec();
        tickMotion(spec);
        if (level().isClientSide()) {
            tickClientTrail(spec);
            tickFuse(spec); // client runs the same maths purely to drive the flash animation
            return;
        }

        // A meteor goes off on the first server tick that ends on the ground, whatever fuse
        // remains.
        if (spec.motion() == Motion.METEOR && onGround()) {
            detonate();
            return;
        }
        if (spec.motion() == Motion.ROCKET) {
            // thrustTicks has already been incremented in tickMotion this tick. The > 6 guard
            // keeps a rocket from detonating during its first ticks of flight.
            if (thrustTicks > 6 && getDeltaMovement().y <= 0.0) {
                detonate(); // apex reached: it goes off *at* the summit
                return;
            }
        }
        tickFuse(spec);
    }

    private void tickMotion(ChargeSpec spec) {
        applyGravity();
        // Post-increment: thrust applies while the counter reads 0 through 24, so 25 ticks, giving
        // +0.09 − 0.02 gravity = +0.07 net per tick before drag.
        if (spec.motion() == Motion.ROCKET && thrustTicks++ <= 24) {
            setDeltaMovement(getDeltaMovement().add(0.0, 0.09, 0.0));
        }
        move(MoverType.SELF, getDeltaMovement());
        // Drag scales velocity after the move, so it affects the next tick's step.
        setDeltaMovement(getDeltaMovement().scale(getAirDrag()));
        if (onGround()) {
            if (spec.motion() == Motion.ADHESIVE) {
                // Stops dead where it lands.
                setDeltaMovement(Vec3.ZERO);
            } else {
                // Bounce: horizontal speed keeps 70% and vertical reverses at half, e.g. y −0.4
                // becomes +0.2.
                setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
            }
        }
    }

    private void tickFuse(ChargeSpec spec) {
        switch (spec.fuseMode()) {
            case REMOTE -> {
                // Never counts down.
            }
            case PROXIMITY -> {
                if (!isArmed()) {
                    // Only the server senses; the client keeps whatever armed value the server
                    // synced.
                    if (!level().isClientSide() && senseTrigger(spec)) {
                        setArmed(true);
                    }
                    return;
                }
                countDown();
            }
            case TIMED, ADJUSTABLE -> countDown();
        }
    }

    private void countDown() {
        // A fuse of 1 becomes 0 and detonates on the server; on the client reaching 0 does
        // nothing.
        int fuse = getFuse() - 1;
        setFuse(fuse);
        if (fuse <= 0 && !level().isClientSide()) {
            detonate();
        }
    }

    private boolean senseTrigger(ChargeSpec spec) {
        double range = spec.triggerRange();
        // A cube of side 2×range centred on the charge, so corners reach range×√3; range 4 gives
        // an 8×8×8 box. getEntities skips only this charge, so the owner can trip it.
        AABB box = AABB.ofSize(position(), range * 2.0, range * 2.0, range * 2.0);
        for (Entity entity : level().getEntities(this, box)) {
            if (entity instanceof LivingEntity living && living.isAlive()) {
                return true;
            }
        }
        return false;
    }

    private void tickClientTrail(ChargeSpec spec) {
        // A fuse particle every other tick, 0.55 above the entity's base.
        if (tickCount % 2 == 0) {
            level().addParticle(spec.fuseParticle(), getX(), getY() + 0.55, getZ(), 0.0, 0.0, 0.0);
        }
    }

    /** Detonates the charge. Server side, idempotent: one call wins, every later one is a no-op. */
    public void detonate() {
        if (level().isClientSide() || isRemoved()) {
            return;
        }
        ChargeSpec spec = spec();
        ServerLevel server = (ServerLevel) level();
        // Removed first, so later calls are no-ops.
        discard();
        // Checked after discard, so a disabled charge is removed without any blast.
        if (Charges.isDisabled(spec)) {
            return; // disabled charges just vanish
        }
        // The blast point is 1/16 of the entity's height above its base, and the radius is clamped
        // by config.
        Detonation detonation = new Detonation(
                server,
                BlockPos.containing(getX(), getY(0.0625), getZ()),
                new Vec3(getX(), getY(0.0625), getZ()),
                getOwner(),
                spec,
                MelsaRioConfig.clampRadius(spec.radius()),
                facing,
                chainDepth);
        Detonator.fire(detonation);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Narrowed to a short, so a fuse outside the short range would not round-trip.
        output.putShort("fuse", (short) getFuse());
        output.store("block_state", BlockState.CODEC, getBlockState());
        // Direction is saved as its 3D data value and read back with from3DDataValue.
        output.putByte("facing", (byte) facing.get3DDataValue());
        output.putInt("chain_depth", chainDepth);
        output.putBoolean("armed", isArmed());
        EntityReference.store(owner, output, "owner");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Missing keys fall back to the same defaults as defineSynchedData.
        setFuse(input.getShortOr("fuse", (short) 80));
        setBlockState(input.read("block_state", BlockState.CODEC).orElse(Blocks.TNT.defaultBlockState()));
        facing = Direction.from3DDataValue(input.getByteOr("facing", (byte) Direction.NORTH.get3DDataValue()));
        chainDepth = input.getIntOr("chain_depth", 0);
        setArmed(input.getBooleanOr("armed", true));
        owner = EntityReference.read(input, "owner");
    }

    @Override
    public @Nullable LivingEntity getOwner() {
        // Resolved on each call; null when there is no owner reference or the entity cannot be
        // found in this level.
        return EntityReference.getLivingEntity(owner, level());
    }

    @Override
    public void restoreFrom(Entity oldEntity) {
        super.restoreFrom(oldEntity);
        // Carries over the plain fields that are not synced data; thrustTicks is left at zero.
        if (oldEntity instanceof FoundryPrimedTnt old) {
            owner = old.owner;
            facing = old.facing;
            chainDepth = old.chainDepth;
        }
    }

    /** A charge cannot be damaged. */
    @Override
    public final boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Returning false ignores all damage, so attacks and explosions never set the charge off.
        return false;
    }

    public void setFuse(int fuse) {
        entityData.set(DATA_FUSE, fuse);
    }

    public int getFuse() {
        return entityData.get(DATA_FUSE);
    }

    public void setBlockState(BlockState state) {
        entityData.set(DATA_BLOCK_STATE, state);
    }

    public BlockState getBlockState() {
        return entityData.get(DATA_BLOCK_STATE);
    }

    public void setArmed(boolean armed) {
        entityData.set(DATA_ARMED, armed);
    }

    public boolean isArmed() {
        return entityData.get(DATA_ARMED);
    }

    public Direction facing() {
        return facing;
    }

    public int chainDepth() {
        return chainDepth;
    }
}
