// Stand-in for Minecraft's SoundManager.
package net.minecraft.client.sounds;

import java.util.*;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
	public final List<SoundInstance> played = new ArrayList<>();
	public final List<SoundInstance> stopped = new ArrayList<>();

	/**
	 * Only records the sound, so nothing is heard.
	 */
	public void play(SoundInstance sound) {
		played.add(sound);
	}

	public void stop(SoundInstance sound) {
		stopped.add(sound);
	}
}
