// Stand-in for Minecraft's MobEffectInstance.
package net.minecraft.world.effect;

import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.Holder;
import org.jetbrains.annotations.Nullable;

public class MobEffectInstance {
	private static final Codec<MobEffectInstance> HIDDEN = new Codec<>() {
		public <T> DataResult<MobEffectInstance> parse(DynamicOps<T> ops, T input) {
			return CODEC.parse(ops, input);
		}

		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, MobEffectInstance value) {
			return CODEC.encodeStart(ops, value);
		}
	};
	public static final Codec<MobEffectInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
		MobEffect.CODEC.fieldOf("id").forGetter(MobEffectInstance::getEffect),
		Codec.INT.optionalFieldOf("amplifier", 0).forGetter(MobEffectInstance::getAmplifier),
		Codec.INT.optionalFieldOf("duration", 0).forGetter(MobEffectInstance::getDuration),
		Codec.BOOL.optionalFieldOf("ambient", false).forGetter(effect -> effect.ambient),
		Codec.BOOL.optionalFieldOf("show_particles", true).forGetter(effect -> effect.visible),
		Codec.BOOL.optionalFieldOf("show_icon").forGetter(effect -> Optional.of(effect.showIcon)),
		HIDDEN.optionalFieldOf("hidden_effect").forGetter(effect -> Optional.ofNullable(effect.hiddenEffect))
	).apply(instance, (effect, amplifier, duration, ambient, visible, showIcon, hidden) ->
		new MobEffectInstance(effect, duration, amplifier, ambient, visible, showIcon.orElse(visible), hidden.orElse(null))));

	private final Holder<MobEffect> effect;
	/**
	 * Fixed here; Minecraft's instance counts this down each tick as the effect runs.
	 */
	private final int duration;
	private final int amplifier;
	private final boolean ambient;
	private final boolean visible;
	private final boolean showIcon;
	@Nullable
	private final MobEffectInstance hiddenEffect;

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible,
			boolean showIcon, @Nullable MobEffectInstance hiddenEffect) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
		this.hiddenEffect = hiddenEffect;
	}

	public Holder<MobEffect> getEffect() {
		return this.effect;
	}

	public int getDuration() {
		return this.duration;
	}

	public int getAmplifier() {
		return this.amplifier;
	}

	@Nullable
	public MobEffectInstance getHiddenEffect() {
		return this.hiddenEffect;
	}
}
