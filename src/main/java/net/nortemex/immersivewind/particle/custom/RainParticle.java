package net.nortemex.immersivewind.particle.custom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.nortemex.immersivewind.config.ModConfig;
import net.nortemex.immersivewind.wind.WindManager;

/**
 * A rain drop. It falls at the vertical speed it is given, and each tick the wind carries it by the
 * same offset that WeatherParticleSpawner shifts its spawn upwind by, so it lands where it was aimed.
 */
public class RainParticle extends TextureSheetParticle {

    protected RainParticle(ClientLevel world, double x, double y, double z,
                           double xd, double yd, double zd, SpriteSet spriteProvider) {
        super(world, x, y, z, xd, yd, zd);
        this.setSprite(spriteProvider.get(this.random));
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.alpha = ModConfig.getRainAlpha();
        // Long enough to fall from the top of the rain box to the ground under the player's eyes.
        this.lifetime = (int) ((ModConfig.getRainBoxHeight() + 2.0F) / Math.abs(yd));
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        // The spawner's windInfluenceX and windInfluenceZ, computed the same way.
        float windDirection = WindManager.getWindDirection();
        float windStrength = WindManager.getWindStrength();
        this.x += this.xd + Mth.cos((float) Math.toRadians(windDirection)) * (windStrength / 36.0f) * 0.4f;
        this.y += this.yd;
        this.z += this.zd + Mth.sin((float) Math.toRadians(windDirection)) * (windStrength / 36.0f) * 0.4f;

        BlockPos blockPos = BlockPos.containing(this.x, this.y, this.z);
        if (this.level.getBlockState(blockPos).isRedstoneConductor(this.level, blockPos)
                || !this.level.getFluidState(blockPos).isEmpty()) {
            this.remove();
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Environment(EnvType.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet spriteProvider;

        public Factory(SpriteSet spriteSet) {
            this.spriteProvider = spriteSet;
        }

        @Override
        public Particle createParticle(SimpleParticleType particleType, ClientLevel world,
                                       double x, double y, double z, double xd, double yd, double zd) {
            return new RainParticle(world, x, y, z, xd, yd, zd, this.spriteProvider);
        }
    }
}
