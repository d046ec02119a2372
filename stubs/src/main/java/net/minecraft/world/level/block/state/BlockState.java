package net.minecraft.world.level.block.state;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.FluidState;

/**
 * Stand-in for Minecraft's BlockState: a solid block or air, neither holding fluid.
 */
public class BlockState {
    private final boolean solid;

    public BlockState(boolean solid) {
        this.solid = solid;
    }

    public boolean isRedstoneConductor(ClientLevel level, BlockPos pos) {
        return solid;
    }

    public FluidState getFluidState() {
        return FluidState.EMPTY;
    }
}
