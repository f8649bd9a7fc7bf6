/*
 * Converts mob data saved in an older entity format into the current shape while the mob loads.
 * read is the entry point: when LegacyItemStacks reports a data version of -1 it runs the
 * per-field converters for name, equipment, drop chances, fall distance, handedness, leash,
 * attributes and effects, several of which return early when the current-format key is already
 * present. Attribute, leash and effect entries are rewritten into current NBT shapes and then
 * decoded with the game's own codecs through the input's registry lookup, so entries a codec
 * rejects are skipped rather than thrown. write only records the data version through
 * LegacyItemStacks, the counterpart of the check read makes first.
 */
package com.garnorio.graveyard.entities;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.util.LegacyItemStacks;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public final class LegacyEntityData {
    /**
     * Legacy HandItems and HandDropChances map to these slots by list position: entry 0 is the
     * main hand, entry 1 the off hand.
     */
    private static final List<EquipmentSlot> HAND_SLOTS = List.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);
    /**
     * Legacy ArmorItems and ArmorDropChances run feet first, so index 3 is the head; this order
     * must match that.
     */
    private static final List<EquipmentSlot> ARMOR_SLOTS = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
    /**
     * Maps fixed legacy modifier UUIDs to namespaced ids, since modifier() adds 'minecraft:'. Keys
     * must stay distinct because Map.ofEntries rejects duplicate keys when the class loads; values
     * may repeat, as 'baby', 'attacking' and 'enchantment.soul_speed' do, and convertModifiers
     * then collapses such entries into one.
     */
    private static final Map<UUID, String> MODIFIER_IDS_BY_UUID = Map.ofEntries(
            modifier("736565d2-e1a7-403d-a3f8-1aeb3e302542", "creative_mode_block_range"),
            modifier("98491ef6-97b1-4584-ae82-71a8cc85cf73", "creative_mode_entity_range"),
            modifier("91AEAA56-376B-4498-935B-2F7F68070635", "effect.speed"),
            modifier("7107DE5E-7CE8-4030-940E-514C1F160890", "effect.slowness"),
            modifier("AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", "effect.haste"),
            modifier("55FCED67-E92A-486E-9800-B47F202C4386", "effect.mining_fatigue"),
            modifier("648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", "effect.strength"),
            modifier("C0105BF3-AEF8-46B0-9EBC-92943757CCBE", "effect.jump_boost"),
            modifier("22653B89-116E-49DC-9B6B-9971489B5BE5", "effect.weakness"),
            modifier("5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", "effect.health_boost"),
            modifier("EAE29CF0-701E-4ED6-883A-96F798F3DAB5", "effect.absorption"),
            modifier("03C3C89D-7037-4B42-869F-B146BCB64D2E", "effect.luck"),
            modifier("CC5AF142-2BD2-4215-B636-2605AED11727", "effect.unluck"),
            modifier("6555be74-63b3-41f1-a245-77833b3c2562", "evil"),
            modifier("1eaf83ff-7207-4596-b37a-d7a07b3ec4ce", "powder_snow"),
            modifier("662A6B8D-DA3E-4C1C-8813-96EA6097278D", "sprinting"),
            modifier("020E0DFB-87AE-4653-9556-831010E291A0", "attacking"),
            modifier("766bfa64-11f3-11ea-8d71-362b9e155667", "baby"),
            modifier("7E0292F2-9434-48D5-A29F-9583AF7DF27F", "covered"),
            modifier("9e362924-01de-4ddd-a2b2-d0f7a405a174", "suffocating"),
            modifier("5CD17E52-A79A-43D3-A529-90FDE04B181E", "drinking"),
            modifier("B9766B59-9566-4402-BC1F-2EE2A276D836", "baby"),
            modifier("49455A49-7EC5-45BA-B886-3B90B23A1718", "attacking"),
            modifier("845DB27C-C624-495F-8C9F-6020A9A58B6B", "armor.boots"),
            modifier("D8499B04-0E66-4726-AB29-64469D734E0D", "armor.leggings"),
            modifier("9F3D476D-C118-4544-8365-64846904B48E", "armor.chestplate"),
            modifier("2AD3F246-FEE1-4E67-B886-69FD380BB150", "armor.helmet"),
            modifier("C1C72771-8B8E-BA4A-ACE0-81A93C8928B2", "armor.body"),
            modifier("b572ecd2-ac0c-4071-abde-9594af072a37", "enchantment.fire_protection"),
            modifier("40a9968f-5c66-4e2f-b7f4-2ec2f4b3e450", "enchantment.blast_protection"),
            modifier("07a65791-f64d-4e79-86c7-f83932f007ec", "enchantment.respiration"),
            modifier("60b1b7db-fffd-4ad0-817c-d6c6a93d8a45", "enchantment.aqua_affinity"),
            modifier("11dc269a-4476-46c0-aff3-9e17d7eb6801", "enchantment.depth_strider"),
            modifier("87f46a96-686f-4796-b035-22e16ee9e038", "enchantment.soul_speed"),
            modifier("b9716dbd-50df-4080-850e-70347d24e687", "enchantment.soul_speed"),
            modifier("92437d00-c3a7-4f2e-8f6c-1f21585d5dd0", "enchantment.swift_sneak"),
            modifier("5d3d087b-debe-4037-b53e-d84f3ff51f17", "enchantment.sweeping_edge"),
            modifier("3ceb37c0-db62-46b5-bd02-785457b01d96", "enchantment.efficiency"),
            modifier("CB3F55D3-645C-4F38-A497-9C13A33DB5CF", "base_attack_damage"),
            modifier("FA233E1C-4180-4865-B01B-BCCE9785ACA3", "base_attack_speed")
    );
    /**
     * Fallback for modifiers whose UUID is not in the table above, matched by legacy display Name;
     * convertModifiers sums the amounts of all entries that share a name.
     */
    private static final Map<String, String> MODIFIER_IDS_BY_NAME = Map.of(
            "Random spawn bonus", "minecraft:random_spawn_bonus",
            "Random zombie-spawn bonus", "minecraft:zombie_random_spawn_bonus",
            "Leader zombie bonus", "minecraft:leader_zombie_bonus",
            "Zombie reinforcement callee charge", "minecraft:reinforcement_callee_charge",
            "Zombie reinforcement caller charge", "minecraft:reinforcement_caller_charge"
    );
    /**
     * Prefixes that attributeId strips when they follow the 'minecraft:' namespace.
     */
    private static final List<String> ATTRIBUTE_PREFIXES = List.of("generic.", "horse.", "player.", "zombie.");
    /**
     * Indexed by the legacy integer Operation: 0 is add_value, 1 add_multiplied_base, 2
     * add_multiplied_total.
     */
    private static final List<String> OPERATIONS = List.of("add_value", "add_multiplied_base", "add_multiplied_total");
    /**
     * Position is the legacy numeric effect Id minus one, so Id 1 is speed and Id 33 darkness;
     * inserting or reordering entries would remap every saved effect after that point.
     */
    private static final List<String> EFFECT_IDS = List.of(
            "speed", "slowness", "haste", "mining_fatigue", "strength", "instant_health", "instant_damage",
            "jump_boost", "nausea", "regeneration", "resistance", "fire_resistance", "water_breathing", "invisibility",
            "blindness", "night_vision", "hunger", "weakness", "poison", "wither", "health_boost", "absorption",
            "saturation", "glowing", "levitation", "luck", "unluck", "slow_falling", "conduit_power", "dolphins_grace",
            "bad_omen", "hero_of_the_village", "darkness"
    );
    /**
     * Legacy effect keys whose values are copied unchanged under the new names; Id and
     * HiddenEffect are handled separately, and any other key is not carried over.
     */
    private static final Map<String, String> EFFECT_RENAMES = Map.of(
            "Amplifier", "amplifier",
            "Duration", "duration",
            "Ambient", "ambient",
            "ShowParticles", "show_particles",
            "ShowIcon", "show_icon"
    );

    private LegacyEntityData() {
    }

    /**
     * Writes nothing but the data version that read checks before converting anything.
     */
    public static void write(ValueOutput output) {
        LegacyItemStacks.writeDataVersion(output);
    }

    public static void read(Mob mob, ValueInput input) {
        // Conversion runs only when readDataVersion returns -1; any other value skips every step
        // below.
        if (LegacyItemStacks.readDataVersion(input) != -1) return;

        readCustomName(mob, input);
        readEquipment(mob, input);
        readDropChances(mob, input, "HandDropChances", HAND_SLOTS);
        readDropChances(mob, input, "ArmorDropChances", ARMOR_SLOTS);
        // A missing FallDistance resets it to 0 rather than keeping the current value.
        mob.fallDistance = input.getFloatOr("FallDistance", 0.0F);
        mob.setLeftHanded(input.getBooleanOr("LeftHanded", false));
        readLeash(mob, input);
        // Attributes go before health because max health comes from them: Health must be set
        // afterwards so setHealth clamps against the new maximum.
        boolean attributesApplied = readAttributes(mob, input);
        readEffects(mob, input);
        // Health is touched only when some attributes were applied; with no Health key the mob is
        // set to its full new maximum.
        if (attributesApplied) mob.setHealth(input.getFloatOr("Health", mob.getMaxHealth()));
    }

    /**
     * Restores a persistent anger target from the legacy AngryAt UUID unless one is already set.
     * The live target is resolved only on a server level; on the client only the reference is
     * stored.
     */
    public static <T extends Mob & NeutralMob> void readLegacyAngerTarget(T mob, Level level, ValueInput input) {
        if (mob.getPersistentAngerTarget() != null) return;

        input.read("AngryAt", UUIDUtil.CODEC).ifPresent(id -> {
            EntityReference<LivingEntity> reference = EntityReference.of(id);
            mob.setPersistentAngerTarget(reference);
            if (level instanceof ServerLevel) mob.setTarget(EntityReference.getLivingEntity(reference, level));
        });
    }

    /**
     * Reads a custom name from raw entity NBT without needing a mob. A plain string in data
     * lacking GraveyardDataVersion is parsed as JSON text; anything else goes through the
     * component codec with NBT ops. Any failure returns null rather than a literal name, unlike
     * readCustomName.
     */
    public static @Nullable Component storedCustomName(HolderLookup.Provider registries, CompoundTag entity) {
        Tag name = entity.get("CustomName");
        if (name == null) return null;
        if (name instanceof StringTag && !entity.contains("GraveyardDataVersion")) {
            return parseJson(registries, name.asString().orElse(""));
        }
        return ComponentSerialization.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), name).result().orElse(null);
    }

    /**
     * Returns null both for malformed JSON, whose exception is caught, and for JSON that the
     * component codec rejects.
     */
    private static @Nullable Component parseJson(HolderLookup.Provider registries, String json) {
        try {
            return ComponentSerialization.CODEC.parse(registries.createSerializationContext(JsonOps.INSTANCE), JsonParser.parseString(json)).result().orElse(null);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void readLeash(Mob mob, ValueInput input) {
        // Skips when a leash is already attached or the current lowercase 'leash' key exists, so
        // legacy 'Leash' never overrides current data.
        if (mob.getLeashData() != null || input.read("leash", ExtraCodecs.NBT).isPresent()) return;

        Tag converted = input.read("Leash", ExtraCodecs.NBT).map(LegacyEntityData::convertLeash).orElse(null);
        if (converted == null) return;

        Leashable.LeashData.CODEC
                .parse(input.lookup().createSerializationContext(NbtOps.INSTANCE), converted)
                .result()
                .ifPresent(mob::setLeashData);
    }

    /**
     * A compound holding UUID passes through as-is; one with X, Y and Z becomes the three-int
     * array [X, Y, Z]. Anything else, including a non-compound tag, yields null and no leash is
     * set.
     */
    private static @Nullable Tag convertLeash(Tag leash) {
        if (!(leash instanceof CompoundTag compound)) return null;
        if (compound.contains("UUID")) return compound;
        if (compound.contains("X") && compound.contains("Y") && compound.contains("Z")) {
            return new IntArrayTag(new int[] {
                    compound.getIntOr("X", 0),
                    compound.getIntOr("Y", 0),
                    compound.getIntOr("Z", 0)
            });
        }
        return null;
    }

    /**
     * Only string-typed names are treated as legacy; any other tag is left alone. Text that is not
     * valid component JSON becomes a literal name with the raw string, so the name is kept rather
     * than lost.
     */
    private static void readCustomName(Mob mob, ValueInput input) {
        Tag stored = input.read("CustomName", ExtraCodecs.NBT).orElse(null);
        if (!(stored instanceof StringTag)) return;

        String text = stored.asString().orElse("");
        Component parsed = parseJson(input.lookup(), text);
        mob.setCustomName(parsed != null ? parsed : Component.literal(text));
    }

    private static void readEquipment(Mob mob, ValueInput input) {
        // Skips entirely when the current 'equipment' compound exists.
        if (input.child("equipment").isPresent()) return;

        // Read once and passed to every stack so LegacyItemStacks.parse knows which version the
        // stacks were saved in.
        int declared = LegacyItemStacks.readDataVersion(input);
        applyStacks(mob, input, declared, "HandItems", HAND_SLOTS);
        applyStacks(mob, input, declared, "ArmorItems", ARMOR_SLOTS);
    }

    /**
     * Entry i goes to slots.get(i). Entries beyond the slot count are ignored, and an empty stack
     * still advances the index, so ArmorItems [empty, empty, chestplate, empty] sets only CHEST.
     */
    private static void applyStacks(Mob mob, ValueInput input, int declared, String key, List<EquipmentSlot> slots) {
        int index = 0;
        for (CompoundTag stackTag : input.listOrEmpty(key, CompoundTag.CODEC)) {
            if (index >= slots.size()) return;
            ItemStack stack = LegacyItemStacks.parse(input.lookup(), stackTag, declared);
            if (!stack.isEmpty()) mob.setItemSlot(slots.get(index), stack);
            index++;
        }
    }

    /**
     * Same positional mapping as applyStacks: HandDropChances [0.5, 2.0] gives the main hand 0.5
     * and the off hand 2.0; a third value is ignored.
     */
    private static void readDropChances(Mob mob, ValueInput input, String key, List<EquipmentSlot> slots) {
        int index = 0;
        for (float chance : input.listOrEmpty(key, Codec.FLOAT)) {
            if (index >= slots.size()) return;
            mob.setDropChance(slots.get(index), chance);
            index++;
        }
    }

    /**
     * UUID.fromString parses hex in either case, which is why the table mixes upper- and lowercase
     * UUIDs.
     */
    private static Map.Entry<UUID, String> modifier(String uuid, String id) {
        return Map.entry(UUID.fromString(uuid), "minecraft:" + id);
    }

    /**
     * Returns true only when attributes were actually applied, which read uses to decide whether
     * to restore Health. Nothing is applied on the client.
     */
    private static boolean readAttributes(Mob mob, ValueInput input) {
        if (mob.level().isClientSide()) return false;

        Tag current = input.read("attributes", ExtraCodecs.NBT).orElse(null);
        // When the current 'attributes' key exists, legacy 'Attributes' is ignored and only
        // entries with old prefixed ids are reapplied under their new names; a list with no such
        // ids returns false.
        if (current != null) {
            ListTag renamed = current instanceof ListTag list ? withUnprefixedIds(list) : null;
            return renamed != null && applyAttributes(mob, input, renamed);
        }

        List<CompoundTag> legacy = new ArrayList<>();
        input.listOrEmpty("Attributes", CompoundTag.CODEC).forEach(legacy::add);
        if (legacy.isEmpty()) return false;

        return applyAttributes(mob, input, convertAttributes(legacy));
    }

    /**
     * Decodes each entry separately, so an unreadable one is logged and skipped instead of failing
     * the whole list; resultOrPartial also keeps a partially decoded value. Returns false,
     * applying nothing, when none decode.
     */
    private static boolean applyAttributes(Mob mob, ValueInput input, ListTag attributes) {
        RegistryOps<Tag> ops = input.lookup().createSerializationContext(NbtOps.INSTANCE);
        List<AttributeInstance.Packed> packed = new ArrayList<>();
        for (Tag attribute : attributes) {
            AttributeInstance.Packed.CODEC
                    .parse(ops, attribute)
                    .resultOrPartial(error -> Graveyard.getLogger().warn("Skipping unreadable attribute: {}", error))
                    .ifPresent(packed::add);
        }
        if (packed.isEmpty()) return false;

        mob.getAttributes().apply(packed);
        return true;
    }

    /**
     * Keeps only compound entries whose id attributeId would change:
     * 'minecraft:generic.max_health' is copied with id 'minecraft:max_health', while
     * 'minecraft:max_health' is dropped. The input list is not modified; null means nothing needed
     * renaming.
     */
    private static @Nullable ListTag withUnprefixedIds(ListTag attributes) {
        ListTag renamed = new ListTag();
        for (Tag entry : attributes) {
            if (!(entry instanceof CompoundTag attribute)) continue;
            String id = attribute.getStringOr("id", "");
            String unprefixed = attributeId(id);
            if (!id.isEmpty() && !unprefixed.equals(ensureNamespaced(id))) {
                CompoundTag copy = attribute.copy();
                copy.putString("id", unprefixed);
                renamed.add(copy);
            }
        }
        return renamed.isEmpty() ? null : renamed;
    }

    /**
     * Turns the legacy shape {Name, Base, Modifiers} into {id, base, modifiers}; base and
     * modifiers are written only when present, and every legacy entry yields one output entry.
     */
    public static ListTag convertAttributes(List<CompoundTag> legacy) {
        ListTag converted = new ListTag();
        for (CompoundTag attribute : legacy) {
            CompoundTag result = new CompoundTag();
            result.putString("id", attributeId(attribute.getStringOr("Name", "")));
            if (attribute.contains("Base")) result.putDouble("base", attribute.getDoubleOr("Base", 0.0));
            if (attribute.contains("Modifiers")) result.put("modifiers", convertModifiers(attribute.getListOrEmpty("Modifiers")));
            converted.add(result);
        }
        return converted;
    }

    /**
     * 'generic.movement_speed' becomes 'minecraft:movement_speed'; 'horse.jump_strength' is first
     * mapped to generic.jump_strength and ends as 'minecraft:jump_strength'. Only the minecraft
     * namespace is stripped, so 'mod:generic.x' is returned unchanged.
     */
    private static String attributeId(String name) {
        String id = ensureNamespaced(name);
        if ("minecraft:horse.jump_strength".equals(id)) id = "minecraft:generic.jump_strength";
        for (String prefix : ATTRIBUTE_PREFIXES) {
            String namespaced = "minecraft:" + prefix;
            if (id.startsWith(namespaced)) return "minecraft:" + id.substring(namespaced.length());
        }
        return id;
    }

    /**
     * Any colon counts as already namespaced; an empty name becomes 'minecraft:'.
     */
    private static String ensureNamespaced(String id) {
        return id.indexOf(':') < 0 ? "minecraft:" + id : id;
    }

    /**
     * Produces {id, amount, operation} entries keyed by the new id in a LinkedHashMap, so output
     * keeps first-seen order. A known UUID wins over the name; entries reaching the same
     * UUID-derived id replace one another, so the last one's values count while the first one's
     * position is kept.
     */
    private static ListTag convertModifiers(ListTag legacy) {
        Map<String, CompoundTag> modifiersById = new LinkedHashMap<>();
        for (Tag entry : legacy) {
            if (!(entry instanceof CompoundTag modifier)) continue;
            // A missing UUID array yields an empty array and so a null UUID.
            UUID uuid = readUuid(modifier.getIntArray("UUID").orElse(new int[0]));
            String idByUuid = uuid == null ? null : MODIFIER_IDS_BY_UUID.get(uuid);
            String idByName = MODIFIER_IDS_BY_NAME.get(modifier.getStringOr("Name", ""));
            CompoundTag converted = new CompoundTag();
            converted.putDouble("amount", modifier.getDoubleOr("Amount", 0.0));
            converted.putString("operation", operation(modifier.getIntOr("Operation", 0)));

            if (idByUuid != null) {
                converted.putString("id", idByUuid);
                modifiersById.put(idByUuid, converted);
                continue;
            }

            // Name matches are merged: two 'Random spawn bonus' entries with 0.05 and 0.03 become
            // one minecraft:random_spawn_bonus of 0.08, keeping the first entry's operation.
            if (idByName != null) {
                CompoundTag existing = modifiersById.get(idByName);
                if (existing == null) {
                    converted.putString("id", idByName);
                    modifiersById.put(idByName, converted);
                } else {
                    existing.putDouble("amount", existing.getDoubleOr("amount", 0.0) + converted.getDoubleOr("amount", 0.0));
                }
                continue;
            }

            // Unrecognised modifiers use their lowercased UUID as the id path; those with no
            // readable UUID all share 'minecraft:unknown', so only the last of them remains.
            String id = "minecraft:" + (uuid == null ? "unknown" : uuid.toString().toLowerCase(Locale.ROOT));
            converted.putString("id", id);
            modifiersById.put(id, converted);
        }

        ListTag result = new ListTag();
        result.addAll(modifiersById.values());
        return result;
    }

    private static String operation(int legacy) {
        // Out-of-range codes such as 3 or -1 become the string 'invalid' rather than throwing.
        return legacy >= 0 && legacy < OPERATIONS.size() ? OPERATIONS.get(legacy) : "invalid";
    }

    /**
     * Rebuilds a UUID from its four-int form, most significant int first. The low int of each half
     * is masked to 32 bits so a negative value does not sign-extend over the high half: [0, -1, 0,
     * 0] gives most bits 0x00000000FFFFFFFF, not -1.
     */
    private static @Nullable UUID readUuid(int[] parts) {
        if (parts.length != 4) return null;
        long most = ((long) parts[0] << 32) | (parts[1] & 0xFFFFFFFFL);
        long least = ((long) parts[2] << 32) | (parts[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    private static void readEffects(Mob mob, ValueInput input) {
        // Skips if the current 'active_effects' key exists. Effects go straight into the active
        // effects map keyed by their effect, so a later legacy entry for the same effect replaces
        // an earlier one.
        if (input.read("active_effects", ExtraCodecs.NBT).isPresent()) return;

        RegistryOps<Tag> ops = input.lookup().createSerializationContext(NbtOps.INSTANCE);
        for (CompoundTag legacy : input.listOrEmpty("ActiveEffects", CompoundTag.CODEC)) {
            CompoundTag converted = convertEffect(legacy);
            if (converted == null) continue;
            MobEffectInstance.CODEC.parse(ops, converted)
                    .result()
                    .ifPresent(effect -> mob.getActiveEffectsMap().put(effect.getEffect(), effect));
        }
    }

    /**
     * Id is 1-based into EFFECT_IDS: Id 5 gives 'minecraft:strength'. A missing Id reads as 0 and,
     * like any value outside 1..33, returns null so the caller skips the entry.
     */
    public static @Nullable CompoundTag convertEffect(CompoundTag legacy) {
        int index = legacy.getIntOr("Id", 0) - 1;
        if (index < 0 || index >= EFFECT_IDS.size()) return null;
        CompoundTag converted = new CompoundTag();
        converted.putString("id", "minecraft:" + EFFECT_IDS.get(index));
        EFFECT_RENAMES.forEach((legacyKey, key) -> {
            Tag value = legacy.get(legacyKey);
            if (value != null) converted.put(key, value.copy());
        });
        // HiddenEffect is converted recursively; if its Id is unknown only the hidden effect is
        // dropped and the outer one is still returned.
        CompoundTag hidden = legacy.getCompound("HiddenEffect").map(LegacyEntityData::convertEffect).orElse(null);
        if (hidden != null) converted.put("hidden_effect", hidden);
        return converted;
    }
}
