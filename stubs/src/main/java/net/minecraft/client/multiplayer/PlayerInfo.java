// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.world.scores.PlayerTeam;

/** Stand-in for Minecraft's tab-list entry: a player's profile and scoreboard team. */
public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public PlayerTeam getTeam() {
        return Minecraft.getInstance().level.getScoreboard().getPlayersTeam(profile.name());
    }
}
