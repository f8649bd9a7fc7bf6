// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Abilities abilities = new Abilities();

	protected Player(Level level) { super(EntityType.PLAYER, level); }

	public static AttributeSupplier.Builder createAttributes() { return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1); }

	public Abilities getAbilities() { return this.abilities; }

	/**
	 * This stub reads instabuild, whereas Minecraft asks the player's game mode.
	 */
	public boolean isCreative() { return this.abilities.instabuild; }

	public boolean mayBuild() { return this.abilities.mayBuild; }

	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

	@Override
	public boolean canBeSeenAsEnemy() { return !isCreative() && super.canBeSeenAsEnemy(); }

	@Override
	public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
}
