// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for Fabric Loader: the config folder is config/ under the working folder. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Relative and never created here, unlike Fabric Loader.
     */
    public Path getConfigDir() {
        return Path.of("config");
    }

    private FabricLoader() {}
}
