// Stand-in for Minecraft 1.20.1, not its code: anything in the world.
package net.minecraft.world.entity;

public abstract class Entity {
}
