/*
 * Reads the client's open screen, and replaces it through setScreen, never the field directly.
 */
package it.lansaza.letbeteammates.modern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenBridge {
    public static Screen current(Minecraft client) { return client.screen; }
    public static void set(Minecraft client, Screen screen) { client.setScreen(screen); }

    private ScreenBridge() {}
}
