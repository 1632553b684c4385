// Stand-in for Minecraft's EntityRenderState: the base frame snapshot of an entity.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public int lightCoords;
    public int outlineColor;
}
