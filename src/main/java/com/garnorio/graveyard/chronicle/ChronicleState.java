package com.garnorio.graveyard.chronicle;

import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.util.LegacySavedData;
import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.SavedDataStorage;

/**
 * The record of which Chronicle pages each player has collected, kept in the server's
 * saved data.
 *
 * The sets are saved as one compound tag.
 *
 * @see Chronicle
 */
public final class ChronicleState extends SavedData {
    /** The legacy file name under {@code data/}. */
    private static final String LEGACY_FILE = "graveyard_chronicle.dat";

    /**
     * The most pages one player may hold. Enforced in {@link #add}: a full player still
     * counts previously-found pages, and only a <em>new</em> page is refused.
     */
    private static final int MAX_PAGES_PER_PLAYER = 512;

    /**
     * Saved data round-trips through the single compound tag built by toNbt and read by fromNbt.
     */
    private static final Codec<ChronicleState> CODEC = CompoundTag.CODEC
        .xmap(ChronicleState::fromNbt, ChronicleState::toNbt);

    private static final SavedDataType<ChronicleState> TYPE = new SavedDataType<>(
        Graveyard.id("chronicle"), ChronicleState::new, CODEC, DataFixTypes.LEVEL);

    /**
     * A player missing from the map has no pages. Sets are LinkedHashSets so the find order
     * survives saving and loading.
     */
    private final Map<UUID, Set<String>> found = new HashMap<>();

    /**
     * The state from the server's data storage, imported from the legacy file or created
     * when absent.
     */
    public static ChronicleState get(MinecraftServer server) {
        SavedDataStorage storage = server.getDataStorage();
        ChronicleState state = storage.get(TYPE);
        // Storing the imported or new state means later calls return this same instance, and the
        // legacy file is read only while nothing is stored.
        if (state == null) {
            state = importLegacy(server);
            storage.set(TYPE, state);
        }
        return state;
    }

    /** Reads the legacy file into a new state, or returns an empty one if there is none. */
    private static ChronicleState importLegacy(MinecraftServer server) {
        CompoundTag legacy = LegacySavedData.read(server.getWorldPath(LevelResource.DATA), LEGACY_FILE);
        if (legacy == null) {
            return new ChronicleState();
        }
        ChronicleState state = fromNbt(legacy);
        // Marked dirty so the imported pages are written under the new saved-data type at the next
        // save, even if nothing changes.
        state.setDirty();
        return state;
    }

    /** The page ids {@code player} has collected, in the order they were found. */
    public Set<String> found(UUID player) {
        // An unmodifiable live view, so it reflects later adds. Chronicle.find relies on this when
        // it reads the set after adding.
        return Collections.unmodifiableSet(found.getOrDefault(player, Collections.emptySet()));
    }

    /** Collects {@code page} for {@code player}; returns whether it was new. */
    public boolean add(UUID player, String page) {
        // Drop malformed ids, and refuse a new page once the player is at the cap
        if (!Chronicle.isValidId(page)) {
            return false;
        }
        Set<String> existing = found.get(player);
        // Example: with 512 pages, a known page gets past this check, and add then reports false.
        // A new page is refused here.
        if (existing != null && existing.size() >= MAX_PAGES_PER_PLAYER && !existing.contains(page)) {
            return false;
        }
        // A player's set is created only once a page has passed both checks.
        boolean added = found.computeIfAbsent(player, id -> new LinkedHashSet<>()).add(page);
        if (added) {
            setDirty();
        }
        return added;
    }

    /** Retracts {@code page} from {@code player}; returns whether it was held. */
    public boolean remove(UUID player, String page) {
        Set<String> pages = found.get(player);
        // An emptied set stays in the map and is saved as an empty list.
        boolean removed = pages != null && pages.remove(page);
        if (removed) {
            setDirty();
        }
        return removed;
    }

    /** Forgets {@code player}'s whole Chronicle. */
    public void clear(UUID player) {
        // Only marks the state dirty when the player actually had an entry.
        if (found.remove(player) != null) {
            setDirty();
        }
    }

    private CompoundTag toNbt() {
        CompoundTag nbt = new CompoundTag();
        CompoundTag players = new CompoundTag();
        found.forEach((id, pages) -> {
            ListTag list = new ListTag();
            pages.forEach(page -> list.add(StringTag.valueOf(page)));
            // Keys are UUID strings, which fromNbt parses back.
            players.put(id.toString(), list);
        });
        nbt.put("players", players);
        return nbt;
    }

    private static ChronicleState fromNbt(CompoundTag nbt) {
        ChronicleState state = new ChronicleState();
        // A missing "players" tag loads as an empty state.
        CompoundTag players = nbt.getCompoundOrEmpty("players");
        for (String key : players.keySet()) {
            UUID player;
            try {
                // A malformed key skips only that entry and logs a warning, so the rest of the
                // file still loads.
                player = UUID.fromString(key);
            } catch (IllegalArgumentException e) {
                Graveyard.LOGGER.warn("Skipping the chronicle entry with the invalid player id {}", key, e);
                continue;
            }

            // Re-filter on load: a hand-edited file must not smuggle arbitrary ids into the set
            Set<String> pages = new LinkedHashSet<>();
            for (Tag element : players.getListOrEmpty(key)) {
                String page = element.asString().orElse(null);
                // Non-string tags and invalid ids are dropped one by one. The other pages of that
                // player are kept.
                if (element instanceof StringTag && Chronicle.isValidId(page)) {
                    pages.add(page);
                }
            }
            // A player whose pages were all dropped still gets an empty set.
            state.found.put(player, pages);
        }
        return state;
    }
}
