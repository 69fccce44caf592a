// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font: every character is 6 pixels wide. */
public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
