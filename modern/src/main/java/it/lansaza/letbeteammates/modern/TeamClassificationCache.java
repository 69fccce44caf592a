/*
 * Keeps automatic teammate and enemy guesses per player UUID, derived from scoreboard teams in the
 * online player list. tick() is throttled and compares a hash of the team layout, calling
 * rebuild() only when that hash changes. rebuild() replaces the whole map and the summary.
 * effective() then combines the cached guess with the active profile on each lookup. Leaving the
 * world clears everything and forces a fresh check.
 */
package it.lansaza.letbeteammates.modern;

import it.lansaza.letbeteammates.core.AssignmentSource;
import it.lansaza.letbeteammates.core.AutomaticClassification;
import it.lansaza.letbeteammates.core.Classification;
import it.lansaza.letbeteammates.core.ClassificationResolver;
import it.lansaza.letbeteammates.core.EffectiveClassification;
import it.lansaza.letbeteammates.core.PlayerIdentity;
import it.lansaza.letbeteammates.core.Profile;
import it.lansaza.letbeteammates.core.ProfileContext;
import it.lansaza.letbeteammates.core.ScoreboardClassifier;
import it.lansaza.letbeteammates.core.ScoreboardSnapshot;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.scores.PlayerTeam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Converts the current client world into pure classification inputs. */
public final class TeamClassificationCache {
    public record DetectionSummary(HypixelIntegration.State state, int teammates, int enemies, int unresolved,
                                    boolean reliable, String evidence) {}

    private static final TeamClassificationCache INSTANCE = new TeamClassificationCache();
    private static final Logger LOGGER = LoggerFactory.getLogger("Let Be Teammates/Hypixel");

    private final ClassificationResolver resolver = new ClassificationResolver();
    /**
     * Rebuilt from scratch on every change, and read by effective() on each lookup.
     */
    private final Map<UUID, AutomaticClassification> automatic = new HashMap<>();
    /**
     * A hash of the last detected state and team layout. Equal hashes skip the rebuild.
     */
    private long lastFingerprint;
    /**
     * Countdown between checks. Zero means the next tick checks immediately.
     */
    private int ticksUntilCheck;
    private HypixelIntegration.State lastHypixelState;
    private String lastHypixelEvidence;
    private DetectionSummary summary = new DetectionSummary(HypixelIntegration.State.UNKNOWN, 0, 0, 0,
            false, "not-checked");

    public static TeamClassificationCache get() { return INSTANCE; }

    private TeamClassificationCache() {}

    public void tick(Minecraft client) {
        if (client.level == null || client.player == null || client.getConnection() == null) {
            clear();
            return;
        }
        // Post-decrement: after a reset to 10, ten ticks return early and the eleventh runs the
        // check, so checks happen every 11 ticks.
        if (ticksUntilCheck-- > 0) return;
        ticksUntilCheck = 10;

        var hypixel = HypixelIntegration.detect(client);
        // Diagnostics are logged only when the state or evidence differs from the last logged
        // pair, so unchanged ticks stay quiet.
        if (ConfigService.get().config().hypixelDiagnostics
                && (hypixel.state() != lastHypixelState
                || !Objects.equals(hypixel.evidence(), lastHypixelEvidence))) {
            lastHypixelState = hypixel.state();
            lastHypixelEvidence = hypixel.evidence();
            LOGGER.info("Hypixel state={} active={} localTeamKnown={} evidence={}",
                    hypixel.state(), hypixel.active(), hypixel.localTeam() != null, hypixel.evidence());
        }

        Collection<PlayerInfo> entries = client.getConnection().getOnlinePlayers();
        // The fingerprint mixes the state, the snapshot's team, each entry's UUID and team name in
        // iteration order, and the local team name. Any join, leave or team change normally alters
        // it.
        long fingerprint = hypixel.state().hashCode();
        fingerprint = 31 * fingerprint + (hypixel.localTeam() == null ? 0 : hypixel.localTeam().hashCode());
        for (PlayerInfo entry : entries) {
            var team = entry.getTeam();
            fingerprint = 31 * fingerprint + entry.getProfile().id().hashCode();
            fingerprint = 31 * fingerprint + (team == null ? 0 : team.getName().hashCode());
        }
        var localTeam = client.player.getTeam();
        fingerprint = 31 * fingerprint + (localTeam == null ? 0 : localTeam.getName().hashCode());
        if (fingerprint == lastFingerprint) return;
        lastFingerprint = fingerprint;
        rebuild(client, entries, localTeam, hypixel);
    }

    private void rebuild(Minecraft client, Collection<PlayerInfo> entries, PlayerTeam local,
                         HypixelIntegration.Snapshot hypixel) {
        // Old results are dropped first, so each early return below leaves the map empty.
        automatic.clear();
        if (local == null) {
            summary = new DetectionSummary(hypixel.state(), 0, 0, 0, false, hypixel.evidence());
            return;
        }

        Profile active = ActiveProfile.get(client);
        // Bed Wars rules apply only when the match is active and the local team name is known.
        // Otherwise plain team names are compared.
        boolean bedWars = hypixel.active() && hypixel.localTeam() != null;
        String localKey = teamKey(local, bedWars);
        // A Bed Wars team with no colour gives no key. Every listed player is then counted as
        // unresolved, with nothing classified.
        if (localKey == null) {
            summary = new DetectionSummary(hypixel.state(), 0, 0, entries.size(), false, hypixel.evidence());
            return;
        }

        Map<String, String> teams = new HashMap<>();
        Map<UUID, String> playerKeys = new HashMap<>();
        Set<String> distinctTeams = new HashSet<>();
        // A player with a verified identity but no usable team is still added to playerKeys, so
        // the classifier sees them, just without a team entry.
        for (PlayerInfo entry : entries) {
            UUID id = entry.getProfile().id();
            Optional<PlayerIdentity> identity = PlayerIdentity.tryVerified(id, entry.getProfile().name());
            if (identity.isEmpty()) continue;
            String playerKey = identity.get().storageKey();
            playerKeys.put(id, playerKey);
            PlayerTeam team = entry.getTeam();
            if (team == null) continue;
            String teamKey = teamKey(team, bedWars);
            if (teamKey == null) continue;
            teams.put(playerKey, teamKey);
            distinctTeams.add(teamKey);
        }

        // Opposing teams are trusted only when at least two distinct team keys exist. Outside Bed
        // Wars the active profile must also enable interpretOpposingTeams. Otherwise the opposing
        // set is empty.
        boolean reliable = (bedWars && distinctTeams.size() >= 2)
                || (!bedWars && active.interpretOpposingTeams && distinctTeams.size() >= 2);
        Set<String> opposing = reliable ? distinctTeams : Set.of();
        var snapshot = new ScoreboardSnapshot(localKey, teams, opposing);
        var classifier = new ScoreboardClassifier();
        playerKeys.forEach((uuid, playerKey) -> {
            AutomaticClassification result = classifier.classify(playerKey, snapshot);
            // In Bed Wars, a reliable result is kept only if the matching config flag allows it,
            // and its source becomes the Bed Wars one. A reliable result with the flag off, or any
            // other classification, becomes unknown. Unreliable results are stored unchanged.
            if (bedWars && result.reliable()) {
                if (result.classification() == Classification.TEAMMATE
                        && ConfigService.get().config().automaticBedWarsTeammates) {
                    result = new AutomaticClassification(result.classification(),
                            AssignmentSource.BEDWARS_SAME_TEAM, true);
                } else if (result.classification() == Classification.ENEMY
                        && ConfigService.get().config().automaticBedWarsEnemies) {
                    result = new AutomaticClassification(result.classification(),
                            AssignmentSource.BEDWARS_OPPOSING_TEAM, true);
                } else {
                    result = AutomaticClassification.unknown();
                }
            }
            automatic.put(uuid, result);
        });
        if (ConfigService.get().config().hypixelDiagnostics && bedWars) {
            long mates = automatic.values().stream().filter(r -> r.classification() == Classification.TEAMMATE).count();
            long enemies = automatic.values().stream().filter(r -> r.classification() == Classification.ENEMY).count();
            LOGGER.info("Bed Wars reconciliation: teammates={}, enemies={}, unresolved={}, teams={}",
                    mates, enemies, automatic.size() - mates - enemies, distinctTeams.size());
        }
        // Unresolved is whatever is neither teammate nor enemy. For example, 8 cached players with
        // 2 teammates and 5 enemies give 1 unresolved.
        int mates = (int) automatic.values().stream().filter(r -> r.classification() == Classification.TEAMMATE).count();
        int enemies = (int) automatic.values().stream().filter(r -> r.classification() == Classification.ENEMY).count();
        // The summary is reliable only in Bed Wars with at least two teams and at least one cached
        // player.
        summary = new DetectionSummary(hypixel.state(), mates, enemies, automatic.size() - mates - enemies,
                bedWars && reliable && !automatic.isEmpty(), hypixel.evidence());
    }

    /**
     * Outside Bed Wars the raw team name is the key. In Bed Wars the key comes from the team
     * colour, so teams sharing a colour share a key.
     */
    private String teamKey(PlayerTeam team, boolean bedWars) {
        if (team == null) return null;
        if (!bedWars) return team.getName();
        return TeamKeyBridge.key(team, bedWars);
    }

    /**
     * Resolved on every call, not cached, so edits to profiles apply at once. Players missing from
     * the automatic map fall back to an unknown automatic result.
     */
    public EffectiveClassification effective(Minecraft client, UUID uuid, String name) {
        Profile active = ActiveProfile.get(client);
        Optional<PlayerIdentity> identity = PlayerIdentity.tryVerified(uuid, name);
        if (identity.isEmpty()) return EffectiveClassification.neutral();
        return resolver.resolve(identity.get(), new ProfileContext(active, ConfigService.get().config().globalProfile),
                automatic.getOrDefault(uuid, AutomaticClassification.unknown()));
    }

    public DetectionSummary summary() { return summary; }

    /**
     * Zeroing both fields makes the next tick check at once and, unless the new hash is also zero,
     * rebuild.
     */
    public void invalidate() { lastFingerprint = 0L; ticksUntilCheck = 0; }

    private void clear() {
        automatic.clear();
        summary = new DetectionSummary(HypixelIntegration.State.UNKNOWN, 0, 0, 0, false, "not-in-world");
        invalidate();
    }
}
