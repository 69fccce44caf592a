// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GuiGraphicsExtractor: records each text drawn with its position and colour. */
public class GuiGraphicsExtractor {
    public record Text(String text, int x, int y, int color) {}

    public final List<Text> texts = new ArrayList<>();

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String value = text.getString();
        text(font, value, x - font.width(value) / 2, y, color);
    }
}
