// Stand-in for Minecraft 1.20.1, not its code: an entity that can be hurt.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
}
