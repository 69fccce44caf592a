// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Avatar;

/** Stand-in for Minecraft's Player: an avatar with a game profile that may be spectating. */
public class Player extends Avatar {
    private final GameProfile gameProfile;
    public boolean spectator;

    public Player(ClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile.id());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public String getScoreboardName() {
        return gameProfile.name();
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }
}
