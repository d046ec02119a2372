package net.minecraft.world.level.material;

/**
 * Stand-in for Minecraft's FluidState. The stand-in world holds no fluid, so every block has the empty one.
 */
public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
