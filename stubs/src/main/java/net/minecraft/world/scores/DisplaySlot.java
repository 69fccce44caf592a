package net.minecraft.world.scores;

/** Stand-in for Minecraft's DisplaySlot: where a scoreboard objective is shown. */
public enum DisplaySlot { SIDEBAR }
