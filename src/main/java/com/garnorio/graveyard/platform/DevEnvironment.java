package com.garnorio.graveyard.platform;

import net.neoforged.fml.loading.FMLEnvironment;

/** Whether the game runs from a development environment rather than an installed mod. */
public final class DevEnvironment {
    private DevEnvironment() {
    }

    /**
     * True when the loader is not in production mode, as in a development launch.
     */
    public static boolean isDevelopment() {
        return !FMLEnvironment.production;
    }
}
