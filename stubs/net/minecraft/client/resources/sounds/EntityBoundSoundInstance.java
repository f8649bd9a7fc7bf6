// Stand-in for Minecraft's EntityBoundSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;

public record EntityBoundSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, Entity entity, long seed)
	implements SoundInstance {
}
