package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

/**
 * Stand-in for Minecraft's ClientLevel: a flat world, solid below a ground height and air above,
 * with one precipitation for every biome point, and the rain and thunder levels that the run sets.
 */
public class ClientLevel {
    private static final BlockState SOLID = new BlockState(true);
    private static final BlockState AIR = new BlockState(false);

    private final int groundHeight;
    private Biome biome = new Biome(Biome.Precipitation.RAIN);
    private float rainLevel;
    private float thunderLevel;

    public ClientLevel(int groundHeight) {
        this.groundHeight = groundHeight;
    }

    /** The next world joined on the same server, with the weather the server sends. */
    public ClientLevel(ClientLevel previous) {
        this(previous.groundHeight);
        biome = previous.biome;
        rainLevel = previous.rainLevel;
        thunderLevel = previous.thunderLevel;
    }

    public void setPrecipitation(Biome.Precipitation precipitation) {
        biome = new Biome(precipitation);
    }

    public void setWeather(float rainLevel, float thunderLevel) {
        this.rainLevel = rainLevel;
        this.thunderLevel = thunderLevel;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        Biome current = biome;
        return () -> current;
    }

    /** The first free height of a column: the ground's. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return groundHeight;
    }

    public BlockState getBlockState(BlockPos pos) {
        return pos.getY() < groundHeight ? SOLID : AIR;
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public boolean isRaining() {
        return rainLevel > 0.2F;
    }

    public boolean isThundering() {
        return rainLevel * thunderLevel > 0.9F;
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }
}
