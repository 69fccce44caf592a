// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;

/** Stand-in for Minecraft's singleplayer server: the folder of the world it runs. */
public class IntegratedServer {
    private final Path directory;

    public IntegratedServer(Path directory) {
        this.directory = directory;
    }

    public Path getWorldPath(LevelResource resource) {
        return directory.resolve(resource.id());
    }
}
