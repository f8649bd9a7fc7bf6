// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements ServerLevelAccessor {
	public final List<ParticleOptions> sentParticles = new ArrayList<>();
	private final MinecraftServer server;
	private final long seed;

	public ServerLevel(MinecraftServer server, long seed) {
		this.server = server;
		this.seed = seed;
	}

	@Override
	public MinecraftServer getServer() {
		return this.server;
	}

	@Override
	public ServerLevel getLevel() {
		return this;
	}

	public long getSeed() {
		return this.seed;
	}

	public void tick() {
		advanceTime();
		for (Entity entity : collect(Entity.class, entity -> true)) {
			if (!entity.isRemoved()) {
				entity.tickCount++;
				entity.tick();
			}
		}
		purgeRemoved();
	}

	public List<ServerPlayer> players() {
		return collect(ServerPlayer.class, player -> true);
	}

	public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
		return collect(ServerPlayer.class, filter);
	}

	/**
	 * Records the particle and counts every player; Minecraft sends it only to players in range
	 * and returns how many got it.
	 */
	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
			double dx, double dy, double dz, double speed) {
		this.sentParticles.add(particle);
		return players().size();
	}

	@Override
	public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
			float volume, float pitch) {
		double range = volume > 1.0F ? 16.0 * volume : 16.0;
		for (ServerPlayer player : players()) {
			if (player != source && player.distanceToSqr(x, y, z) < range * range) {
				player.receiveSound(sound, category, x, y, z, volume, pitch);
			}
		}
	}
}
