/*
 * Builds a Bed Wars team key from the team's colour, such as "color:red" for a red team. It
 * returns null when the team has no colour.
 */
package it.lansaza.letbeteammates.modern;

import net.minecraft.ChatFormatting;
import net.minecraft.world.scores.PlayerTeam;

public final class TeamKeyBridge {
    public static String key(PlayerTeam team, boolean bedWars) {
        if (!bedWars) return team.getName();
        ChatFormatting color = team.getColor();
        return color == null ? null : "color:" + color.getSerializedName();
    }

    private TeamKeyBridge() {}
}
