// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.world.scores;

/** Stand-in for Minecraft's DisplaySlot: where a scoreboard objective is shown. */
public enum DisplaySlot { SIDEBAR }
