/*
 * Drives the whole mod through Main. The game is started once, then each test sends text commands
 * (server, tick, player, key, click, type, screen, render) and checks the text they return, the
 * saved config file, and the classification of each player. The Minecraft client and the loaded
 * config are shared by every test. resetSettings restores only some global fields, so profiles and
 * their assignments persist. Each test therefore connects to a server name of its own, which gives
 * it an untouched server profile.
 */
package it.lansaza.letbeteammates.modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.lansaza.letbeteammates.core.AssignmentMode;
import it.lansaza.letbeteammates.core.AssignmentSource;
import it.lansaza.letbeteammates.core.Classification;
import it.lansaza.letbeteammates.core.ConfigStore;
import it.lansaza.letbeteammates.core.EffectiveClassification;
import it.lansaza.letbeteammates.core.ModConfig;
import it.lansaza.letbeteammates.core.Profile;
import it.lansaza.letbeteammates.core.ProfileScope;
import it.lansaza.letbeteammates.modern.render.DepthSafety;
import it.lansaza.letbeteammates.modern.ui.PlayerManagementScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod, played through the stand-in game as its Main joins it. */
class LetBeTeammatesClientTest {
    private static final Minecraft CLIENT = Minecraft.getInstance();
    /**
     * A relative path, so it lands in the same config/ folder that FabricLoader reports under the
     * working folder.
     */
    private static final Path CONFIG = Path.of("config", "letbeteammates.json");

    @BeforeAll
    static void startGame() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{\"schemaVersion\": 2, \"hypixelDiagnostics\": true}");
        Main.start();
    }

    @BeforeEach
    void resetSettings() {
        // Each appearance and the rendering block are taken from a fresh ModConfig, so a test that
        // changes one, such as enemy opacity, cannot affect the next test.
        ModConfig config = ConfigService.get().config();
        ModConfig defaults = new ModConfig();
        config.enabled = config.visualHighlightsEnabled = config.hypixelIntegrationEnabled = true;
        config.automaticBedWarsTeammates = config.automaticBedWarsEnemies = true;
        config.teammateAppearance = defaults.teammateAppearance;
        config.enemyAppearance = defaults.enemyAppearance;
        config.rendering = defaults.rendering;
        config.selectedCustomProfile = null;
    }

    /**
     * Joins the output of each command, in order.
     */
    private static String play(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(Main.play(line));
        return out.toString();
    }

    /** You and Ally in red, Bob and Carl in blue, in Bed Wars on the server; then one tick. */
    private static void bedWars(String server) {
        // Ally's team is named Crimson but coloured RED like ours. In Bed Wars teams are matched
        // by colour, so Ally counts as a teammate, while Bob and Carl in BLUE count as enemies.
        play("server " + server, "tick", "sidebar BED WARS", "line Red: alive", "player Me Red RED",
                "player Ally Crimson RED", "player Bob Blue BLUE", "player Carl Blue BLUE", "tick");
    }

    private static Player player(String name) {
        // Throws if no player in the current level has that scoreboard name.
        return CLIENT.level.players().stream()
                .filter(player -> player.getScoreboardName().equals(name)).findFirst().orElseThrow();
    }

    private static EffectiveClassification effective(String name) {
        return PlayerVisuals.classification(player(name));
    }

    private static List<String> rows(String screen) {
        // Keeps only the player rows, the lines showing a [Teammate] button, and takes the name
        // before the first space. Our own player never appears among them.
        return screen.lines().filter(line -> line.contains("[Teammate]"))
                .map(line -> line.substring(0, line.indexOf(' '))).toList();
    }

    @Test
    void startLoadsConfigRegistersKeysAndTickHandler() {
        assertTrue(ConfigService.get().config().hypixelDiagnostics);
        assertEquals(ModConfig.CURRENT_SCHEMA, ConfigService.get().config().schemaVersion);
        // The mod registers two keys. A key press is only counted until a tick consumes it, so the
        // screen opens only after "tick".
        assertEquals(2, KeyMapping.ALL.size());
        play("server start.example", "tick", "player Me", "key backspace", "tick");
        assertInstanceOf(PlayerManagementScreen.class, CLIENT.screen);
    }

    @Test
    void oTogglesHighlightsSavesAndTells() throws Exception {
        play("server toggle.example", "tick", "player Me");
        // Each press flips the setting, reports the new state in chat, and saves the file straight
        // away.
        assertEquals("[chat] Let Be Teammates: highlights off\n", play("key o", "tick"));
        assertTrue(Files.readString(CONFIG).contains("\"visualHighlightsEnabled\": false"));
        assertEquals("[chat] Let Be Teammates: highlights on\n", play("key o", "tick"));
        assertTrue(ConfigService.get().config().visualHighlightsEnabled);
    }

    @Test
    void managementScreenListsFiltersPagesAndSavesAssignments() {
        play("server menu.example", "tick", "player Me");
        for (String name : List.of("hank", "Gina", "fred", "Eve", "dave", "Carol", "bob", "Alice")) {
            play("player " + name);
        }
        String screen = play("key backspace", "tick", "screen");
        assertTrue(screen.contains("Active profile: menu.example:25565 (#AAAAAA)"), screen);
        assertTrue(screen.contains("Automatic detection: not reliable (#FFAA00)"), screen);
        assertTrue(screen.contains("Teammates: 0, enemies: 0, unresolved: 0"), screen);
        // The eight names come out sorted case-insensitively, seven to a page. A second ">" on the
        // last page stays there, showing only hank.
        assertEquals(List.of("Alice", "bob", "Carol", "dave", "Eve", "fred", "Gina"), rows(screen));
        assertEquals(List.of("hank"), rows(play("click >", "click >", "screen")));
        assertEquals("Alice", rows(play("click <", "screen")).get(0));
        // Typing adds to the filter text, so "a" and then "r" search for "ar". Names match
        // whatever their case: "a" matches Alice through hank, and "ar" leaves only Carol.
        assertEquals(List.of("Alice", "Carol", "dave", "Gina", "hank"), rows(play("type a", "screen")));
        assertEquals(List.of("Carol"), rows(play("type r", "screen")));

        // Each click acts on the only visible row and is saved at once. "x" clears the entry, so
        // the profile is stored with no assignments.
        assertTrue(play("click Enemy", "screen").contains("Carol (#FF3030)  SERVER_MANUAL (#777777)"));
        Profile saved = new ConfigStore(CONFIG).load().serverProfiles.get("menu.example:25565");
        assertEquals(Classification.ENEMY, saved.assignments.values().iterator().next().classification);
        assertTrue(play("click Teammate", "screen").contains("Carol (#FFFFFF)  SERVER_MANUAL"));
        assertTrue(play("click x", "screen").contains("Carol (#A0A0A0)  ? UNKNOWN (#FFAA00)"));
        assertTrue(new ConfigStore(CONFIG).load().serverProfiles.get("menu.example:25565").assignments.isEmpty());
        play("click Close");
        assertNull(CLIENT.screen);
    }

    @Test
    void settingsButtonsChangeAndSaveTheirSettings() {
        play("server settings.example", "tick", "player Me", "key backspace", "tick", "click Settings");
        // One click on each button changes it. The mod, the integration and both Bed Wars options
        // turn off. The mode becomes MANUAL, detection and global inheritance turn off, and
        // opposing teams turn on. Teammate outline width goes to 2.5 px and enemy opacity to 0.75.
        for (String label : List.of("Mod: ON", "Assignment mode: HYBRID", "Automatic detection: ON",
                "Other teams are enemies: OFF", "Use global assignments: ON", "Hypixel/CoralMC integration: ON",
                "Bed Wars teammates: ON", "Bed Wars enemies: ON", "Teammate outline: 2.0 px, 100%",
                "Enemy outline: 2.0 px, 100%")) {
            assertEquals("", play("click " + label));
        }
        assertTrue(play("screen").contains("[Teammate outline: 2.5 px, 100%]"));
        ModConfig saved = new ConfigStore(CONFIG).load();
        assertFalse(saved.enabled || saved.hypixelIntegrationEnabled || saved.automaticBedWarsTeammates
                || saved.automaticBedWarsEnemies);
        assertEquals(0.75F, saved.enemyAppearance.opacity);
        Profile profile = saved.serverProfiles.get("settings.example:25565");
        assertEquals(AssignmentMode.MANUAL, profile.assignmentMode);
        assertFalse(profile.automaticDetection || profile.inheritGlobal);
        assertTrue(profile.interpretOpposingTeams);
        play("click Close");
        assertInstanceOf(PlayerManagementScreen.class, CLIENT.screen);
    }

    @Test
    void activeProfileIsCustomElseWorldElseServerElseGlobal() {
        ModConfig config = ConfigService.get().config();
        // Characters unsafe in an id become underscores: "Castle #1" yields "world:Castle__1".
        play("world Castle #1", "tick", "player Me");
        assertEquals("world:Castle__1", ActiveProfile.get(CLIENT).id);
        play("world Tower", "tick", "player Me");
        assertEquals("world:Tower", ActiveProfile.get(CLIENT).id);
        play("server Play.Example", "tick", "player Me");
        assertEquals(ProfileScope.SERVER, ActiveProfile.get(CLIENT).scope);
        assertEquals("play.example:25565", ActiveProfile.get(CLIENT).displayName);
        config.customProfiles.put("pvp", new Profile("pvp", "PvP", ProfileScope.CUSTOM));
        config.selectedCustomProfile = "pvp";
        assertEquals("PvP", ActiveProfile.get(CLIENT).displayName);
        // The selected custom profile does not exist and no server is set, so the global profile
        // is used.
        config.selectedCustomProfile = "gone";
        CLIENT.currentServer = null;
        assertEquals(config.globalProfile, ActiveProfile.get(CLIENT));
    }

    @Test
    void bedWarsTeamsAreFoundByColourOnHypixelAndCoralMc() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The mod's diagnostic log goes to System.err, here turned on by the startup file. The
        // stream is captured, and put back in finally even if an assertion fails.
        System.setErr(new PrintStream(log, true));
        try {
            for (String server : List.of("mc.hypixel.net", "play.coralmc.it")) {
                bedWars(server);
                // Both server families report the same state and counts: two teammates, two
                // enemies, zero unresolved. Only the detection label differs.
                assertEquals(new TeamClassificationCache.DetectionSummary(HypixelIntegration.State.BEDWARS_ACTIVE,
                        2, 2, 0, true, server.contains("coral") ? "coral-bedwars-sidebar-and-scoreboard-team"
                        : "hypixel-bedwars-sidebar-and-scoreboard-team"), TeamClassificationCache.get().summary());
                assertEquals(new EffectiveClassification(Classification.TEAMMATE, AssignmentSource.BEDWARS_SAME_TEAM),
                        effective("Ally"));
                assertEquals(new EffectiveClassification(Classification.ENEMY,
                        AssignmentSource.BEDWARS_OPPOSING_TEAM), effective("Bob"));
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Hypixel state=BEDWARS_ACTIVE"), log.toString());
        assertTrue(log.toString().contains("Bed Wars reconciliation: teammates=2, enemies=2"));
    }

    @Test
    void detectionRules() {
        ConfigService.get().config().automaticBedWarsEnemies = false;
        bedWars("bw.hypixel.net");
        assertEquals(EffectiveClassification.neutral(), effective("Bob"));
        assertEquals(Classification.TEAMMATE, effective("Ally").classification());
        ConfigService.get().config().automaticBedWarsTeammates = false;
        // The cache is invalidated and a tick run so that the changed setting applies, after which
        // Ally resolves to neutral.
        TeamClassificationCache.get().invalidate();
        play("tick");
        assertEquals(EffectiveClassification.neutral(), effective("Ally"));

        // Without Bed Wars, teams are matched by name. Ally on Red is a teammate, Carl on Crimson
        // stays neutral despite his RED colour, and Bob counts as an enemy only once
        // interpretOpposingTeams is set.
        play("server plain.example", "tick", "player Me Red", "player Ally Red", "player Bob Blue",
                "player Carl Crimson RED", "tick");
        assertEquals(AssignmentSource.SCOREBOARD_SAME_TEAM, effective("Ally").source());
        assertEquals(EffectiveClassification.neutral(), effective("Bob"));
        assertEquals(EffectiveClassification.neutral(), effective("Carl"));
        ActiveProfile.get(CLIENT).interpretOpposingTeams = true;
        TeamClassificationCache.get().invalidate();
        play("tick");
        assertEquals(AssignmentSource.SCOREBOARD_OPPOSING_TEAM, effective("Bob").source());

        bedWars("manual.hypixel.net");
        // Rows are sorted Ally, Bob, Carl, so "Teammate 2" targets Bob. His server entry then
        // outranks the Bed Wars enemy detection.
        play("key backspace", "tick", "click Teammate 2", "click Close");
        assertEquals(new EffectiveClassification(Classification.TEAMMATE, AssignmentSource.SERVER_MANUAL),
                effective("Bob"));
    }

    @Test
    void renderRecoloursNameTagsAndOutlinesWithOpacityAsAlpha() {
        bedWars("render.hypixel.net");
        // The 0.5 opacity becomes the alpha byte 0x80 in the enemy outline colour. The teammate
        // outline stays at full FF.
        ConfigService.get().config().enemyAppearance.opacity = 0.5F;
        assertEquals("""
                Ally: name tag "Ally" (#FFFFFF), outline #FFFFFFFF
                Bob: name tag "Bob" (#FF3030), outline #80FF3030
                Carl: name tag "Carl" (#FF3030), outline #80FF3030
                """, play("render"));
    }

    @Test
    void renderSkipsOutlinesOutOfRangeInvisibleOrSpectatingAndAllWhenOff() {
        bedWars("hidden.hypixel.net");
        player("Ally").spectator = true;
        player("Bob").invisible = true;
        // Carl is moved just beyond the default 64.0 maximum distance. Spectators, invisible
        // players and players out of range lose their outline but keep their recoloured name tags.
        player("Carl").x = 64.5;
        assertEquals("""
                Ally: name tag "Ally" (#FFFFFF), no outline
                Bob: name tag "Bob" (#FF3030), no outline
                Carl: name tag "Carl" (#FF3030), no outline
                """, play("render"));
        player("Carl").x = 0;
        ConfigService.get().config().visualHighlightsEnabled = false;
        // With highlights off, Carl's tag falls back to #5555FF, the BLUE chat colour of his team.
        assertEquals("Carl: name tag \"Carl\" (#5555FF), no outline", play("render").lines().toList().get(2));
    }

    @Test
    void depthSafetyIsRequiredWhileAnotherPlayerInRangeWouldBeOutlined() {
        bedWars("depth.hypixel.net");
        assertTrue(DepthSafety.required());
        // Every other player is moved to x = 100, beyond range, so none would be outlined and
        // depth safety is no longer required.
        CLIENT.level.players().stream().filter(player -> player != CLIENT.player).forEach(player -> player.x = 100);
        assertFalse(DepthSafety.required());
    }
}
