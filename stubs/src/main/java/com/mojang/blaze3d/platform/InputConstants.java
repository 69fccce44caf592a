// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's InputConstants: the kinds of input a key mapping can be bound to. */
public final class InputConstants {
    public enum Type { KEYSYM }

    private InputConstants() {}
}
