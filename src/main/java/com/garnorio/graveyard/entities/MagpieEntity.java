/*
 * Magpie variant of the corvid mob that takes treasure-tagged items into its main hand and drops
 * them when hurt. The constructor enables loot pickup, so the game's item pickup consults
 * wantsToPickUp and pickUpItem; a taken item becomes a guaranteed drop and keeps the mob from
 * despawning. hurtServer drops the held item and triggers the MAGPIE_LOOT advancement for a player
 * attacker. The hopping and walking flags are plain fields set through public setters and read
 * back through the overridden CorvidEntity getters.
 */
package com.garnorio.graveyard.entities;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.entities.ai.goals.FlyOntoPerchGoal;
import com.garnorio.graveyard.entities.ai.goals.HopAwayGoal;
import com.garnorio.graveyard.entities.ai.goals.HopGoal;
import com.garnorio.graveyard.entities.ai.goals.PickTreasureGoal;
import com.garnorio.graveyard.entities.ai.goals.StartleGoal;
import com.garnorio.graveyard.entities.ai.goals.WalkGoal;
import com.garnorio.graveyard.init.TGAdvancements;
import com.garnorio.graveyard.init.TGTags;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MagpieEntity extends CorvidEntity {
    /**
     * Changed only through setHopping; nothing in this class sets it.
     */
    private boolean hopping;
    private boolean walking;

    public MagpieEntity(EntityType<? extends CorvidEntity> type, Level world) {
        super(type, world);
        // Without this the game never offers ground items to wantsToPickUp and pickUpItem.
        this.setCanPickUpLoot(true);
    }

    @Override
    public Species getSpecies() {
        return Species.MAGPIE;
    }

    @Override
    protected void registerGoals() {
        // Priority 0: Swimming
        goalSelector.addGoal(0, new FloatGoal(this));

        // Priority 1: Flee when startled
        goalSelector.addGoal(1, new StartleGoal(this, 3.5));

        // Priority 2: Fly away when threatened
        goalSelector.addGoal(2, new HopAwayGoal(this));

        // Priority 3: Pick up treasure items
        goalSelector.addGoal(3, new PickTreasureGoal(this));

        // Priority 4: Fly to perch block
        goalSelector.addGoal(4, new FlyOntoPerchGoal(this, 1.0D));

        // Priority 5: Hop to random block, or randomly walk around
        goalSelector.addGoal(5, new HopGoal(this));
        goalSelector.addGoal(5, new WalkGoal(this));

        // Priority 6: Look at players
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));

        // Priority 7: Randomly look around
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isHopping() {
        return hopping;
    }

    public void setHopping(boolean hopping) {
        this.hopping = hopping;
    }

    @Override
    protected boolean canWalk() {
        return true;
    }

    @Override
    public boolean isWalking() {
        return walking;
    }

    public void setWalking(boolean walking) {
        this.walking = walking;
    }

    /** Pick item up */

    public boolean wantsToPickUp(ServerLevel serverLevel, ItemStack itemStack) {
        // All three must hold: the corvidsStealItems config flag (true when unset), the item in
        // the MAGPIE_TREASURES tag, and an empty main hand, so a magpie carries at most one item.
        return Graveyard.getConfig().flag("corvidsStealItems", true)
                && itemStack.is(TGTags.MAGPIE_TREASURES)
                && getItemBySlot(EquipmentSlot.MAINHAND).isEmpty();
    }

    /**
     * Takes exactly one item even when the ground stack is larger: split(1) shrinks the original,
     * so a stack of 5 leaves 4 on the ground.
     */
    protected void pickUpItem(ServerLevel serverLevel, ItemEntity itemEntity) {
        ItemStack itemStack = itemEntity.getItem();

        if (this.wantsToPickUp(serverLevel, itemStack)) {
            // Take 1 item from the stack
            ItemStack split = itemStack.split(1);

            // Equip item in mainhand, set guaranteed drop, block despawning
            setItemSlot(EquipmentSlot.MAINHAND, split);
            // A guaranteed drop means the carried item is dropped on death, and persistence stops
            // the magpie despawning with it.
            setGuaranteedDrop(EquipmentSlot.MAINHAND);
            setPersistenceRequired();

            // Show the pickup of 1 item
            take(itemEntity, 1);
            onItemPickup(itemEntity);
        }

        // Runs whether or not anything was taken: an emptied stack removes the ground entity,
        // otherwise the remainder is written back as a copy.
        if (itemStack.isEmpty()) {
            itemEntity.discard();
        }
        else {
            itemEntity.setItem(itemStack.copy());
        }
    }


    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
        boolean damaged = super.hurtServer(serverLevel, source, amount);

        // Drop held item when hurt
        if (damaged && !level().isClientSide() && !getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()) {
            // Only a player attacker triggers the advancement; any other damage still makes the
            // item drop.
            if (source.getEntity() instanceof ServerPlayer serverPlayer) {
                TGAdvancements.MAGPIE_LOOT.trigger(serverPlayer);
            }

            spawnAtLocation(serverLevel, getItemBySlot(EquipmentSlot.MAINHAND));
            // Emptying the main hand after dropping lets the magpie pick up again, since
            // wantsToPickUp requires an empty main hand.
            setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
        return damaged;
    }
}
