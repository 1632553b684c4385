// Stand-in for Minecraft's Entity: position, motion, a box, synched data, save and load; only a fall onto a block collides.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final Codec<Vec3> VEC3 = new Codec<>() {
    };

    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private boolean onGround;
    private boolean removed;
    private boolean shiftKeyDown;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    public boolean hurtMarked;
    public boolean blocksBuilding;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    /**
     * Empty here; Minecraft's Entity.tick runs baseTick, which handles fire, fluids and portals.
     */
    public void tick() {
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getY(double scale) {
        return y + type.height() * scale;
    }

    public double getEyeY() {
        return y + type.eyeHeight();
    }

    public float getBbHeight() {
        return type.height();
    }

    public AABB getBoundingBox() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
        xo = pos.x;
        yo = pos.y;
        zo = pos.z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** The horizontal direction the entity faces, from its yaw. */
    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    protected void applyGravity() {
        setDeltaMovement(deltaMovement.add(0.0, -getDefaultGravity(), 0.0));
    }

    protected double getAirDrag() {
        return 0.98;
    }

    protected MovementEmission getMovementEmission() {
        return MovementEmission.ALL;
    }

    /**
     * Moves by {@code delta}. A downward move that crosses the top of a block holding no fluid stops on it,
     * sets {@link #onGround()} and ends the fall; nothing else collides.
     */
    public void move(MoverType type, Vec3 delta) {
        double toX = x + delta.x;
        double toY = y + delta.y;
        double toZ = z + delta.z;
        onGround = false;
        for (int cellY = (int) Math.floor(y - 1); delta.y < 0 && cellY > toY - 1; cellY--) {
            BlockState below = level.getBlockState(BlockPos.containing(toX, cellY, toZ));
            if (!below.isAir() && below.getFluidState().isEmpty()) {
                toY = cellY + 1;
                onGround = true;
                deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
                break;
            }
        }
        setPos(toX, toY, toZ);
    }

    /**
     * Copies only position and motion, where Minecraft copies the entity's whole saved data.
     */
    public void restoreFrom(Entity oldEntity) {
        setPos(oldEntity.x, oldEntity.y, oldEntity.z);
        deltaMovement = oldEntity.deltaMovement;
    }

    /**
     * Only Pos and Motion are written before the subclass data; Minecraft's Entity also saves
     * rotation, UUID, fall distance and more.
     */
    public void saveWithoutId(ValueOutput output) {
        output.store("Pos", VEC3, position());
        output.store("Motion", VEC3, deltaMovement);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.read("Pos", VEC3).ifPresent(this::snapTo);
        input.read("Motion", VEC3).ifPresent(this::setDeltaMovement);
        readAdditionalSaveData(input);
    }

    public enum MovementEmission {
        NONE,
        ALL
    }
}
