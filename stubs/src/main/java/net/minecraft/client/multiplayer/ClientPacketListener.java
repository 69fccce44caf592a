// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for Minecraft's connection to a server: the tab list of online players. */
public class ClientPacketListener {
    private final Collection<PlayerInfo> onlinePlayers = new ArrayList<>();

    public Collection<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }
}
