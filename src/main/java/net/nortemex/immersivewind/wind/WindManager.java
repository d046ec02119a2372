package net.nortemex.immersivewind.wind;

import java.util.Random;

import net.nortemex.immersivewind.config.ModConfig;

/**
 * The wind that particles and sounds read. The server moves it toward random targets; a client
 * takes what the server sends. Directions are whole degrees, 0 to 359; strengths run 1 to 30.
 */
public class WindManager {
    public static int currentWindDirection = 0;
    public static int targetWindDirection = 0;
    public static int currentWindStrength = 5;
    public static int targetWindStrength = 5;

    private static final Random RANDOM = new Random();
    /**
     * The direction turns one degree every tick; the strength changes by one every this many ticks.
     */
    private static final int STRENGTH_STEP_TICKS = 20;
    private static int ticks = 0;

    public static int getWindDirection() {
        return currentWindDirection;
    }

    public static int getWindStrength() {
        return currentWindStrength;
    }

    public static void receiveWindFromServer(int curDir, int curStr, int tgtDir, int tgtStr) {
        currentWindDirection = curDir;
        currentWindStrength = curStr;
        targetWindDirection = tgtDir;
        targetWindStrength = tgtStr;
    }

    /**
     * One server tick. A locked value holds both current and target at the locked setting. An
     * unlocked value steps toward its target, and once there picks a new random target.
     */
    public static void tickServerWind() {
        ticks++;
        if (ModConfig.getLockWindDirection()) {
            currentWindDirection = targetWindDirection = ModConfig.getLockedWindDirection();
        } else if (currentWindDirection == targetWindDirection) {
            targetWindDirection = RANDOM.nextInt(360);
        } else {
            // Turn the shorter way round, wrapping past 359 to 0 and back.
            int turn = Math.floorMod(targetWindDirection - currentWindDirection, 360) <= 180 ? 1 : -1;
            currentWindDirection = Math.floorMod(currentWindDirection + turn, 360);
        }

        if (ModConfig.getLockWindStrength()) {
            currentWindStrength = targetWindStrength = ModConfig.getLockedWindStrength();
        } else if (currentWindStrength == targetWindStrength) {
            targetWindStrength = 1 + RANDOM.nextInt(30);
        } else if (ticks % STRENGTH_STEP_TICKS == 0) {
            currentWindStrength += Integer.signum(targetWindStrength - currentWindStrength);
        }
    }
}
