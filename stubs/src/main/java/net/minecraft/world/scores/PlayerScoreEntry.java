package net.minecraft.world.scores;

/** Stand-in for Minecraft's PlayerScoreEntry: one line of an objective, named by its owner. */
public record PlayerScoreEntry(String owner) {
}
