// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.world.level.storage;

/** Stand-in for Minecraft's LevelResource: a path inside a world's folder; ROOT is the folder itself. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
