/*
 * Returns the config folder path that NeoForge's FMLPaths reports. The class cannot be
 * instantiated.
 */
package com.garnorio.graveyard.platform;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/** The loader's config folder. */
public final class ConfigDirectory {
    private ConfigDirectory() {
    }

    public static Path getConfigDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }
}
