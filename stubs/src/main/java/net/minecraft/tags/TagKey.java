// Stand-in for Minecraft's TagKey: a named tag; the stand-in's blocks list the tags they are in.
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
