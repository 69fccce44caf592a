// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.world.scores;

/** Stand-in for Minecraft's PlayerScoreEntry: one line of an objective, named by its owner. */
public record PlayerScoreEntry(String owner) {
}
