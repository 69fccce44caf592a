// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

/** Stand-in for Minecraft's client world: its scoreboard and the players in it. */
public class ClientLevel {
    private final Scoreboard scoreboard = new Scoreboard();
    private final List<Player> players = new ArrayList<>();

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public List<Player> players() {
        return players;
    }
}
