package com.garnorio.graveyard.event;

import com.garnorio.graveyard.blocks.SmolderingPillarBlock;
import com.garnorio.graveyard.chronicle.Chronicle;
import com.garnorio.graveyard.entities.CorvidEntity;
import com.garnorio.graveyard.entities.ai.goals.FleeGraveyardMobsGoal;
import com.garnorio.graveyard.item.BoneStaffItem;
import com.garnorio.graveyard.item.LegacyItemData;
import com.garnorio.graveyard.mixin.MobEntityAccessor;
import com.garnorio.graveyard.util.CrowAnchors;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Shared event handlers. */
public final class CommonEvents {

	private CommonEvents() {
	}

	/** Gives villagers and wandering traders a flee goal, and keeps dropped stored bone staffs from despawning. */
	public static void onEntityLoad( Entity entity ) {
		// Goals and item lifetime are only handled on the server.
		if( entity.level().isClientSide() ) {
			return;
		}

		if( entity instanceof Villager villager ) {
			addFleeGoal( villager, 0.7, 1.0 );
		} else if( entity instanceof WanderingTrader trader ) {
			addFleeGoal( trader, 0.5, 0.5 );
		} else if( entity instanceof ItemEntity item
				&& item.getItem().getItem() instanceof BoneStaffItem && LegacyItemData.isStored( item.getItem() ) ) {
			// A stored staff on the ground never despawns and cannot be destroyed.
			item.setUnlimitedLifetime();
			item.setPermanentlyInvulnerable( true );
		}
	}

	private static void addFleeGoal( AbstractVillager merchant, double slowSpeed, double fastSpeed ) {
		GoalSelector goals = ( (MobEntityAccessor) merchant ).graveyard$getGoalSelector();
		// A load can run more than once for the same entity, so a flee goal is added only if none
		// is present.
		if( goals.getAvailableGoals().stream().noneMatch( w -> w.getGoal() instanceof FleeGraveyardMobsGoal ) ) {
			// Priority 1 means only goals with priority 0 outrank fleeing.
			goals.addGoal( 1, new FleeGraveyardMobsGoal( merchant, slowSpeed, fastSpeed ) );
		}
	}

	/** Records where a mob other than a corvid died. */
	public static void onDeath( LivingEntity entity ) {
		if( entity instanceof Mob mob && !( entity instanceof CorvidEntity ) ) {
			CrowAnchors.recordDeath( mob.level(), mob.blockPosition() );
		}
	}

	/** Looks for a chronicle page in the used item. */
	public static void onUseItem( Player user, InteractionHand hand ) {
		if( user instanceof ServerPlayer player && !player.isSpectator() ) {
			findPage( player, player.getItemInHand( hand ) );
		}
	}

	/** Looks for a chronicle page in the book on a used lectern. */
	public static void onUseBlock( Player user, Level world, BlockPos pos ) {
		if( user instanceof ServerPlayer player && usesBlock( player )
				&& world.getBlockEntity( pos ) instanceof LecternBlockEntity lectern && lectern.hasBook() ) {
			findPage( player, lectern.getBook() );
		}
	}

	/**
	 * Whether the click reaches the block: always for spectators, otherwise
	 * unless the player sneaks while holding an item.
	 */
	private static boolean usesBlock( Player player ) {
		boolean holdsItem = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
		// Sneaking with an item in either hand gives the click to the item, as vanilla does.
		return player.isSpectator() || !player.isSecondaryUseActive() || !holdsItem;
	}

	private static void findPage( ServerPlayer player, ItemStack book ) {
		String page = Chronicle.pageOf( book );
		if( page != null ) {
			Chronicle.find( player, page );
		}
	}

	/** The stripped state of a smoldering pillar - null when the block isn't one. */
	@Nullable
	public static BlockState smolderingStrippedState( BlockState state ) {
		return state.getBlock() instanceof SmolderingPillarBlock pillar ? pillar.strippedState( state ) : null;
	}

	/** Strips a smoldering pillar with an axe, the way vanilla strips logs. */
	public static InteractionResult stripSmolderingPillar( Player player, Level world, InteractionHand hand, BlockHitResult hit ) {
		BlockPos pos = hit.getBlockPos();
		ItemStack stack = player.getItemInHand( hand );
		BlockState stripped = smolderingStrippedState( world.getBlockState( pos ) );
		if( stripped == null || !stack.is( ItemTags.AXES ) || player.isSpectator()
				|| shieldTakesPriority( player, hand ) || !mayModify( player, world, pos, stack ) ) {
			// PASS leaves the click to other handlers and vanilla behaviour.
			return InteractionResult.PASS;
		}

		// Runs on both sides. The server excludes the given player, whose client has already
		// played the sound locally, so it is heard once.
		world.playSound( player, pos, SoundEvents.AXE_STRIP.value(), SoundSource.BLOCKS, 1.0f, 1.0f );
		if( !world.isClientSide() ) {
			// Flags 11 are 1, 2 and 8: notify neighbours, send the change to clients and redraw on
			// the main thread, the same as vanilla log stripping.
			world.setBlock( pos, stripped, 11 );
			world.gameEvent( GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of( player, stripped ) );

			if( player instanceof ServerPlayer serverPlayer ) {
				CriteriaTriggers.ITEM_USED_ON_BLOCK.trigger( serverPlayer, pos, stack );
			}

			// Durability is only taken on the server, after the block has changed.
			stack.hurtAndBreak( 1, player, hand.asEquipmentSlot() );
		}

		// SUCCESS on both sides lets the client swing the arm and stops any further handling of
		// the click.
		return InteractionResult.SUCCESS;
	}

	/** A shield in the off hand takes priority over a main-hand axe unless the player sneaks. */
	private static boolean shieldTakesPriority( Player player, InteractionHand hand ) {
		return hand == InteractionHand.MAIN_HAND && player.getOffhandItem().is( Items.SHIELD )
				&& !player.isSecondaryUseActive();
	}

	/** Build permission, including adventure-mode placement rules. */
	private static boolean mayModify( Player player, Level world, BlockPos pos, ItemStack stack ) {
		// An adventure-mode player may still strip when the axe allows placement on this block.
		return player.getAbilities().mayBuild
				|| stack.canPlaceOnBlockInAdventureMode( new BlockInWorld( world, pos, false ) );
	}
}
