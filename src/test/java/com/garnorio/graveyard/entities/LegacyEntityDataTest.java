/*
 * Tests loading entity NBT written in legacy layouts into today's mobs, and saving them again.
 * `nbt` and `list` build tags from plain Java values, `load` creates a mob with the LOAD reason
 * and reads a tag through `TagValueInput`, and `save` writes one out through `TagValueOutput`. A
 * tag without `GraveyardDataVersion` is converted: names, hand items, drop chances, attributes,
 * effects and leash are read from the legacy keys. A tag with version 1 is read as it stands. The
 * tests also check that a converted save keeps its contents through another save and load.
 */
package com.garnorio.graveyard.entities;

import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.init.*;
import com.garnorio.graveyard.item.LegacyItemData;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.main.Main;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.storage.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LegacyEntityDataTest {
    /**
     * An empty lookup is shared by `load` and `save`, since these tags hold no registry references
     * that need resolving.
     */
    static final HolderLookup.Provider LOOKUP = new HolderLookup.Provider() {};
    @TempDir
    Path dir;

    static CompoundTag nbt(Object... kv) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // The tag type follows the Java type of each value: a Tag as it is, a String, Integer,
            // Float or Double as the matching tag, and anything else cast to an int array. A value
            // of any other type fails that cast.
            tag.put((String) kv[i], v instanceof Tag t ? t : v instanceof String s ? new StringTag(s) : v instanceof Integer n ? new IntTag(n)
                    : v instanceof Float f ? new FloatTag(f) : v instanceof Double d ? new DoubleTag(d) : new IntArrayTag((int[]) v));
        }
        return tag;
    }

    static ListTag list(Tag... tags) {
        ListTag list = new ListTag();
        list.addAll(List.of(tags));
        return list;
    }

    static <T extends Mob> T load(Main main, EntityType<T> type, CompoundTag tag) {
        T mob = type.create(main.level, EntitySpawnReason.LOAD);
        mob.load(TagValueInput.create(LOOKUP, tag));
        return mob;
    }

    static CompoundTag save(Entity entity) {
        TagValueOutput output = TagValueOutput.createWithContext(LOOKUP);
        entity.saveWithoutId(output);
        return output.buildResult();
    }

    static String id(Holder<?> holder) {
        return holder.unwrapKey().get().location().toString();
    }

    static CompoundTag oldSave() {
        // A legacy save uses a JSON custom name, hand item and drop chance lists, attribute names
        // with or without a namespace, numeric effect ids and a leash given as X, Y, Z.
        return nbt("CustomName", "{\"text\":\"Poe\"}", "HandItems", list(nbt("id", "graveyard:bone_staff", "Count", 1, "tag", nbt("EntityTag", nbt())), nbt()),
                "HandDropChances", list(new FloatTag(0.5F)), "FallDistance", 2.5F, "LeftHanded", 1, "Leash", nbt("X", 1, "Y", 2, "Z", 3),
                "Attributes", list(nbt("Name", "generic.max_health", "Base", 10.0), nbt("Name", "minecraft:generic.movement_speed",
                        "Base", 0.3, "Modifiers", list(nbt("UUID", new int[] {0x91AEAA56, 0x376B4498, 0x935B2F7F, 0x68070635}, "Amount", 0.2, "Operation", 2)))),
                "ActiveEffects", list(nbt("Id", 1, "Amplifier", 1, "Duration", 200)), "Health", 7.0F);
    }

    @Test
    void oldSaveIsConvertedAndCurrentOneLeftAlone() {
        Main main = Main.start(dir);
        // A second mob type reads the same tag and picks up max health 10 from the unprefixed
        // attribute name.
        assertEquals(10.0F, load(main, TGEntities.TORMENTED_VILLAGER.get(), oldSave()).getMaxHealth());
        CorvidEntity raven = load(main, TGEntities.RAVEN.get(), oldSave());
        assertEquals("Poe", raven.getCustomName().getString());
        assertSame(TGItems.BONE_STAFF.get(), raven.getMainHandItem().getItem());
        assertTrue(raven.isLeftHanded());
        assertEquals(2.5, raven.fallDistance);
        assertEquals(new BlockPos(1, 2, 3), raven.getLeashData().knotPos());
        // The modifier with amount 0.2 is expected back under the id `effect.speed` rather than
        // its stored UUID.
        assertEquals(0.2, raven.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(Identifier.withDefaultNamespace("effect.speed")).amount());
        MobEffectInstance speed = raven.getActiveEffects().iterator().next();
        assertEquals("minecraft:speed", id(speed.getEffect()));
        assertEquals(1, speed.getAmplifier());
        assertEquals(7.0F, raven.getHealth());

        CompoundTag saved = save(raven);
        // The save is stamped with version 1, and the single hand drop chance is moved into
        // `drop_chances` under `mainhand`.
        assertEquals(1, saved.getIntOr("GraveyardDataVersion", -1));
        assertEquals(0.5, saved.getCompoundOrEmpty("drop_chances").getDoubleOr("mainhand", 0), 1e-6);
        // Saving the reloaded raven must give the same tag, so a converted save is stable across a
        // load and save.
        assertEquals(saved, save(load(main, TGEntities.RAVEN.get(), saved)));
        // The bone staff carried a legacy `tag`, and after reloading it is still marked as holding
        // legacy item data.
        assertTrue(LegacyItemData.isStored(load(main, TGEntities.RAVEN.get(), saved).getMainHandItem()));

        CompoundTag current = oldSave();
        // With version 1 the tag is not converted, so the JSON name stays literal text and the
        // legacy `HandItems` are ignored.
        current.putInt("GraveyardDataVersion", 1);
        raven = load(main, TGEntities.RAVEN.get(), current);
        assertEquals("{\"text\":\"Poe\"}", raven.getCustomName().getString());
        assertTrue(raven.getMainHandItem().isEmpty());
    }

    @Test
    void attributeModifiersAndPrefixedIds() {
        Main main = Main.start(dir);
        CompoundTag tag = nbt("Attributes", list(nbt("Name", "generic.follow_range", "Base", 16.0, "Modifiers", list(
                nbt("Name", "Random spawn bonus", "UUID", new int[4], "Amount", 0.1, "Operation", 1),
                nbt("Name", "Random spawn bonus", "UUID", new int[4], "Amount", 0.2, "Operation", 1),
                nbt("UUID", new int[] {0, 0, 0, 7}, "Amount", 4.0), nbt("UUID", new int[] {0, 0, 0, 8}, "Amount", 9.0, "Operation", 7)))));
        AttributeInstance range = load(main, TGEntities.RAVEN.get(), tag).getAttribute(Attributes.FOLLOW_RANGE);
        assertEquals(0.3, range.getModifier(Identifier.withDefaultNamespace("random_spawn_bonus")).amount(), 1e-9);
        // A modifier with no name gets an id made from its UUID string, here `new UUID(0, 7)`.
        assertEquals(4.0, range.getModifier(Identifier.withDefaultNamespace(new UUID(0, 7).toString())).amount());
        assertEquals(20.0 * 1.3, range.getValue(), 1e-9);

        // The current lowercase `attributes`, `id` and `base` keys are read even though the id
        // keeps the `generic.` prefix.
        tag = nbt("attributes", list(nbt("id", "minecraft:generic.max_health", "base", 12.0)), "Health", 11.0F);
        CorvidEntity raven = load(main, TGEntities.RAVEN.get(), tag);
        assertEquals(12.0F, raven.getMaxHealth());
        assertEquals(11.0F, raven.getHealth());
    }

    @Test
    void effectsAndLeashForms() {
        Main main = Main.start(dir);
        CompoundTag slowness = nbt("Id", 2, "HiddenEffect", nbt("Id", 2, "Amplifier", 3));
        // Of the four effect entries only two are expected to survive, darkness and then slowness,
        // and slowness keeps its hidden effect.
        CompoundTag tag = nbt("ActiveEffects", list(nbt("Id", 0), nbt("Id", 34), nbt("Id", 33), slowness), "Leash", nbt("UUID", new int[] {0, 1, 0, 2}));
        CorvidEntity raven = load(main, TGEntities.RAVEN.get(), tag);
        List<MobEffectInstance> effects = List.copyOf(raven.getActiveEffects());
        assertEquals(List.of("minecraft:darkness", "minecraft:slowness"), effects.stream().map(e -> id(e.getEffect())).toList());
        assertEquals(3, effects.get(1).getHiddenEffect().getAmplifier());
        // The int array {0, 1, 0, 2} packs the high and low 64 bits as 0 << 32 | 1 = 1 and 0 << 32
        // | 2 = 2, giving `new UUID(1, 2)`.
        assertEquals(new UUID(1, 2), raven.getLeashData().holderId());

        // With both `Leash` and `leash` present, the lowercase int array is expected to win and
        // become the knot position.
        tag.put("leash", new IntArrayTag(new int[] {5, 6, 7}));
        assertEquals(new BlockPos(5, 6, 7), load(main, TGEntities.RAVEN.get(), tag).getLeashData().knotPos());
    }
}
