package com.garnorio.graveyard.chronicle;

import com.garnorio.graveyard.init.TGAdvancements;
import com.garnorio.graveyard.platform.ChronicleSync;
import com.garnorio.graveyard.util.NotifySounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.component.WrittenBookContent;

import org.jetbrains.annotations.Nullable;

/**
 * The Chronicle: maps books to page ids, records the pages each player has found and
 * triggers the matching advancements.
 *
 * @see ChronicleState
 * @see TGAdvancements
 */
public final class Chronicle {
    /** Title of a <em>signed</em> book (the {@code written_book} item) → Chronicle page id. */
    private static final Map<String, String> SIGNED_BOOKS = Map.ofEntries(
        Map.entry("The Arrival", "the_arrival"),
        Map.entry("The First Omen", "the_first_omen"),
        Map.entry("The Spreading I", "the_spreading_1"),
        Map.entry("The Spreading 2", "the_spreading_2"),
        Map.entry("The Spreading 3", "the_spreading_3"),
        Map.entry("Tome of Rituals", "tome_of_rituals"),
        Map.entry("The Consequence", "the_consequence"),
        Map.entry("Roberts Diary", "roberts_diary"),
        Map.entry("Notes Nr. 63", "notes_63"));

    /**
     * First-page start of an <em>unsigned</em> book (the {@code writable_book} item) →
     * page id. Matched by prefix.
     */
    private static final Map<String, String> UNSIGNED_BOOKS = Map.of(
        "Day 112:", "day_112",
        "Day 132:", "day_132",
        "Day 140:", "day_140",
        "It is done.", "the_last_book");

    // The pages that complete Act One
    private static final List<String> ACT_ONE = List.of(
        "on_bells", "the_shroud", "the_gravedigger", "the_red_moon", "fog", "the_quiet",
        "plague_rain", "on_the_scarecrow", "letter_unsent_1", "letter_unsent_2",
        "letter_unsent_3", "roberts_diary_last", "notes_64",
        "the_mycelium_1", "the_mycelium_2",
        "the_tree", "the_column");

    // The pages that complete Act Two
    private static final List<String> ACT_TWO = List.of(
        "the_arrival", "the_first_omen", "the_spreading_1", "the_spreading_2",
        "the_spreading_3", "day_112", "day_115", "day_119", "day_124", "the_bell_ringer",
        "day_127", "day_132", "tome_of_rituals", "day_136", "day_140", "roberts_diary",
        "the_consequence", "notes_63", "the_last_book");

    /** Page ids are lowercase identifiers of up to 64 characters. */
    private static final Pattern PAGE_ID = Pattern.compile("[a-z0-9_]{1,64}");

    private Chronicle() {
    }

    /** Whether {@code page} is a syntactically valid page id (see {@link #PAGE_ID}). */
    public static boolean isValidId(@Nullable String page) {
        // A null or empty id fails, and so does any uppercase or punctuation character.
        return page != null && PAGE_ID.matcher(page).matches();
    }

    /** Every known page id, Act One first, then Act Two. */
    public static List<String> allPages() {
        // A fresh mutable list on every call, so callers cannot change the act lists.
        List<String> pages = new ArrayList<>(ACT_ONE);
        pages.addAll(ACT_TWO);
        return pages;
    }

    /**
     * Records a Chronicle entry for a player: syncs the state, plays the page turn and
     * triggers the matching advancements. An already-known page triggers no advancements.
     *
     * @return true if the entry was new and collected
     */
    public static boolean find(ServerPlayer player, String page) {
        // An invalid id is rejected before the saved state is touched.
        if (!isValidId(page)) {
            return false;
        }

        ChronicleState state = ChronicleState.get(player.level().getServer());
        boolean added = state.add(player.getUUID(), page);

        // Always push the full set; the page itself only when it was new
        ChronicleSync.send(player, state.found(player.getUUID()), added ? page : null);

        // Sound and advancements run only for a page that was new.
        if (added) {
            NotifySounds.play(player, SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0f, 1.0f);
            TGAdvancements.FIRST_CHRONICLE_PAGE.trigger(player);

            // Act-complete advancements fire only once the whole act is in hand
            Set<String> pages = state.found(player.getUUID());
            if (pages.containsAll(ACT_ONE)) {
                TGAdvancements.CHRONICLE_ACT_ONE.trigger(player);
            }
            if (pages.containsAll(ACT_TWO)) {
                TGAdvancements.CHRONICLE_ACT_TWO.trigger(player);
            }
        }
        return added;
    }

    /**
     * Pushes a player's full Chronicle set to their client, with no newly found page.
     */
    public static void syncAll(ServerPlayer player) {
        ChronicleSync.send(player, ChronicleState.get(player.level().getServer()).found(player.getUUID()), null);
    }

    /** The Chronicle page a book corresponds to, or null for everything else. */
    @Nullable
    public static String pageOf(ItemStack book) {
        if (book.is(Items.WRITTEN_BOOK)) {
            WrittenBookContent content = book.get(DataComponents.WRITTEN_BOOK_CONTENT);
            // The lookup is exact and case-sensitive on the raw title. A book without content
            // yields null.
            return content == null ? null : SIGNED_BOOKS.get(content.title().raw());
        }
        if (book.is(Items.WRITABLE_BOOK)) {
            WritableBookContent content = book.get(DataComponents.WRITABLE_BOOK_CONTENT);
            // A book with no pages cannot match any prefix.
            if (content == null || content.pages().isEmpty()) {
                return null;
            }
            String first = content.pages().get(0).raw();
            // No key is a prefix of another, so the unordered iteration of Map.of cannot change
            // the result.
            for (Map.Entry<String, String> entry : UNSIGNED_BOOKS.entrySet()) {
                if (first.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
