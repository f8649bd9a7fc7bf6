// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
	public final List<HeardSound> heardSounds = new ArrayList<>();
	private GameType gameMode = GameType.SURVIVAL;

	public ServerPlayer(ServerLevel level) {
		super(level);
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public PlayerAdvancements getAdvancements() {
		return level().getServer().getPlayerAdvancements(this);
	}

	public boolean setGameMode(GameType gameMode) {
		if (gameMode == this.gameMode) {
			return false;
		}
		this.gameMode = gameMode;
		// Only the build flags change; Minecraft also updates flying, invulnerability and other
		// abilities and informs the client.
		getAbilities().mayBuild = gameMode == GameType.SURVIVAL || gameMode == GameType.CREATIVE;
		getAbilities().instabuild = gameMode == GameType.CREATIVE;
		return true;
	}

	@Override
	public boolean isSpectator() {
		return this.gameMode == GameType.SPECTATOR;
	}

	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
		receiveSound(sound, source, getX(), getY(), getZ(), volume, pitch);
	}

	public void receiveSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
		this.heardSounds.add(new HeardSound(sound, source, x, y, z, volume, pitch));
	}

	public record HeardSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
	}
}
