// Stand-in for Minecraft's MobEffect.
package net.minecraft.world.effect;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {
	public static final Codec<Holder<MobEffect>> CODEC =
		BuiltInRegistries.MOB_EFFECT.byNameCodec().xmap(BuiltInRegistries.MOB_EFFECT::wrapAsHolder, Holder::value);
}
