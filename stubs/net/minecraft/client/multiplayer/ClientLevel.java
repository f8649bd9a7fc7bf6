// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
	@Nullable
	private static ClientLevel viewing;
	private final Level server;
	public final List<Particle> particles = new ArrayList<>();

	public ClientLevel(Level server) {
		super(server);
		this.server = server;
	}

	public static Level sideOf(Level level) {
		return viewing != null && viewing.server == level ? viewing : level;
	}

	public void view(Runnable action) {
		ClientLevel previous = viewing;
		viewing = this;
		try {
			action.run();
		} finally {
			viewing = previous;
		}
	}

	public Iterable<Entity> entitiesForRendering() {
		return collect(Entity.class, entity -> true);
	}

	@Override
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		// The distanceDelay flag is ignored here, unlike Minecraft, which delays the sound of
		// distant sources.
		Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		// Only records the particle and drops the velocity arguments, so nothing is rendered.
		particles.add(new Particle(particle, x, y, z));
	}

	public record Particle(ParticleOptions options, double x, double y, double z) {
	}
}
