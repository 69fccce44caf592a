package it.lansaza.letbeteammates.modern;

import net.minecraft.world.scores.PlayerTeam;

public final class TeamKeyBridge {
    private TeamKeyBridge() {
    }

    /**
     * Teams of one color share a key; the "color:" prefix keeps it apart from team names.
     */
    public static String key(PlayerTeam team, boolean colorOnly) {
        if (!colorOnly) {
            return team.getName();
        }
        // Teams are keyed by color; a team without a color has no key
        return team.getColor()
                .map(color -> "color:" + color.getSerializedName())
                .orElse(null);
    }
}
