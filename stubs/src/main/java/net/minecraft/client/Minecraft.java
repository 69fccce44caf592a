// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;

/** Stand-in for the Minecraft client: the state that the mod reads, which Main fills in. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The GUI-scaled size of a 1280x720 window. */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    public final Font font = new Font();
    /** Chat messages not yet shown. */
    public final List<Component> chat = new ArrayList<>();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public ServerData currentServer;
    public IntegratedServer singleplayerServer;
    public ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }
}
