// Stand-in for Minecraft's SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.*;

public interface SoundInstance {
	SoundEvent sound();

	SoundSource source();

	float volume();

	float pitch();
}
