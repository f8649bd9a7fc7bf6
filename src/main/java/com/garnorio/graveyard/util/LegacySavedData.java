package com.garnorio.graveyard.util;

import com.garnorio.graveyard.Graveyard;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

import org.jetbrains.annotations.Nullable;

/** Reads saved-data files written by older versions. */
public final class LegacySavedData {
    private LegacySavedData() {
    }

    /** The {@code data} compound of the gzipped file {@code dataDir/file}, or null when absent or unreadable. */
    @Nullable
    public static CompoundTag read(Path dataDir, String file) {
        Path path = dataDir.resolve(file);
        // A missing file, or a directory at that path, gives null without logging.
        if (!Files.isRegularFile(path)) {
            return null;
        }
        try {
            // A file with no data compound also gives null. The unlimited accounter puts no size
            // cap on the read.
            return NbtIo.readCompressed(path, NbtAccounter.unlimitedHeap()).getCompound("data").orElse(null);
        } catch (IOException e) {
            // Read failures are logged and treated like an absent file, so the caller carries on.
            Graveyard.LOGGER.warn("Could not read the legacy saved data {}", path, e);
            return null;
        }
    }
}
