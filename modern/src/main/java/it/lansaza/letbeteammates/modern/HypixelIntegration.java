/*
 * Infers the current minigame state from the server address and the sidebar scoreboard. It first
 * requires the integration flag and a recognised server domain. It then joins the sidebar title
 * and every score entry name into one lowercase text and matches keywords against it. The returned
 * Snapshot carries the state, the local player's team name where relevant, and a short evidence
 * tag that names the branch taken.
 */
package it.lansaza.letbeteammates.modern;

import it.lansaza.letbeteammates.core.ModConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public final class HypixelIntegration {
    public enum State { NOT_HYPIXEL, LOBBY, BEDWARS_PRE_GAME, BEDWARS_ACTIVE, BEDWARS_SPECTATOR, BEDWARS_FINISHED, OTHER_MODE, UNKNOWN }

    public record Snapshot(State state, String localTeam, String evidence) {
        /**
         * Spectators count as active, so detection keeps running for a player watching a match.
         */
        public boolean active() { return state == State.BEDWARS_ACTIVE || state == State.BEDWARS_SPECTATOR; }
    }

    public static Snapshot detect(Minecraft client) {
        ModConfig cfg = ConfigService.get().config();
        if (!cfg.hypixelIntegrationEnabled || client.getCurrentServer() == null) return new Snapshot(State.NOT_HYPIXEL, null, "disabled-or-no-server");
        // A null address becomes an empty string, which matches no domain below.
        String ip = client.getCurrentServer().ip == null ? "" : client.getCurrentServer().ip.toLowerCase(Locale.ROOT);
        // The suffix check requires a leading dot, so "mc.hypixel.net" matches and
        // "nothypixel.net" does not.
        boolean hypixel = ip.equals("hypixel.net") || ip.endsWith(".hypixel.net");
        boolean coral = ip.equals("coralmc.it") || ip.endsWith(".coralmc.it")
                || ip.equals("coralmc.net") || ip.endsWith(".coralmc.net");
        if (!hypixel && !coral) return new Snapshot(State.NOT_HYPIXEL, null, "server-address");
        ClientLevel level = client.level;
        // While the world or player is still loading, the result is UNKNOWN rather than a guessed
        // state.
        if (level == null || client.player == null) return new Snapshot(State.UNKNOWN, null, "loading");
        Scoreboard sb = level.getScoreboard();
        Objective objective = sb.getDisplayObjective(DisplaySlot.SIDEBAR);
        String title = objective == null ? "" : objective.getDisplayName().getString();
        // The text starts with the sidebar title and gets one line per score entry owner, so
        // keywords can match either the title or any sidebar row.
        StringBuilder lines = new StringBuilder(title);
        if (objective != null) {
            for (PlayerScoreEntry score : sb.listPlayerScores(objective)) lines.append('\n').append(score.owner());
        }
        String text = lines.toString().toLowerCase(Locale.ROOT);
        // Without a Bed Wars keyword, the sidebar is reported as another known mode or as lobby,
        // and no team is attached.
        if (!text.contains("bed wars") && !text.contains("bedwars")) {
            boolean game = text.contains("skywars") || text.contains("duels")
                    || text.contains("murder mystery") || text.contains("arcade");
            return new Snapshot(game ? State.OTHER_MODE : State.LOBBY, null, (coral ? "coral-" : "hypixel-") + (game ? "other-mode-sidebar" : "lobby-or-ambiguous-sidebar"));
        }
        PlayerTeam localTeam = client.player.getTeam();
        String teamName = localTeam == null ? null : localTeam.getName();
        // Terminal words are checked before waiting words, so a sidebar showing both "Bed Wars"
        // and "Victory" yields FINISHED even while spectating.
        if (text.contains("game over") || text.contains("victory") || text.contains("defeat")) {
            return new Snapshot(State.BEDWARS_FINISHED, teamName, (coral ? "coral-" : "hypixel-") + "terminal-sidebar");
        }
        if (text.contains("waiting") || text.contains("starting") || text.contains("seconds")) {
            return new Snapshot(State.BEDWARS_PRE_GAME, teamName, (coral ? "coral-" : "hypixel-") + "pre-game-sidebar");
        }
        if (client.player.isSpectator()) {
            return new Snapshot(State.BEDWARS_SPECTATOR, teamName, (coral ? "coral-" : "hypixel-") + "bedwars-sidebar");
        }
        // Before this line, the match looks live but the player has no scoreboard team, so it is
        // reported as UNKNOWN instead of ACTIVE.
        if (teamName == null) return new Snapshot(State.UNKNOWN, null, (coral ? "coral-" : "hypixel-") + "bedwars-without-team");
        return new Snapshot(State.BEDWARS_ACTIVE, teamName, (coral ? "coral-" : "hypixel-") + "bedwars-sidebar-and-scoreboard-team");
    }

    private HypixelIntegration() {}
}
