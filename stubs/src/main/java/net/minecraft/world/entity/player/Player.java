package net.minecraft.world.entity.player;

/**
 * Stand-in for Minecraft's Player: a standing position and the eye height above it.
 */
public class Player {
    private final double x;
    private final double y;
    private final double z;

    public Player(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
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

    public double getEyeY() {
        return y + 1.62;
    }
}
