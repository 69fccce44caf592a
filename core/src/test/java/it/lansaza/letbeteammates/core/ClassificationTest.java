/*
 * Checks which classification wins for one player: a server entry, a global entry, or what was
 * detected automatically. It also checks how the scoreboard classifier judges a team, and how a
 * profile files an entry by player identity. The resolve helper always treats the server profile
 * as active and global as its fallback. Each test changes the flags on that server profile to
 * choose between these cases.
 */
package it.lansaza.letbeteammates.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ClassificationTest
{
	/**
	 * A verified identity, so its entries are filed by UUID rather than by name.
	 */
	private static final PlayerIdentity ALICE = PlayerIdentity.verified(UUID.randomUUID(), "Alice");
	/**
	 * Both automatic results claim ENEMY and differ only in their source, which lets the tests
	 * show that the source alone decides whether the result is accepted.
	 */
	private static final AutomaticClassification BEDWARS_ENEMY = new AutomaticClassification(
		Classification.ENEMY, AssignmentSource.BEDWARS_OPPOSING_TEAM, true);
	private static final AutomaticClassification SCOREBOARD_ENEMY = new AutomaticClassification(
		Classification.ENEMY, AssignmentSource.SCOREBOARD_OPPOSING_TEAM, true);

	private final ClassificationResolver resolver = new ClassificationResolver();
	/**
	 * JUnit builds a new instance for each test method, so these profiles start empty every time
	 * and flag changes never carry into another test.
	 */
	private final Profile global = new Profile("global", "Global", ProfileScope.GLOBAL);
	private final Profile server = new Profile("server:a", "a:25565", ProfileScope.SERVER);

	private EffectiveClassification resolve(AutomaticClassification automatic)
	{
		return resolver.resolve(ALICE, new ProfileContext(server, global), automatic);
	}

	/**
	 * The server's TEAMMATE entry beats both the global ENEMY entry and the Bed Wars detection,
	 * and the result is reported as SERVER_MANUAL.
	 */
	@Test
	void localManualEntryWinsOverGlobalAndDetection()
	{
		global.assign(ALICE, Classification.ENEMY);
		server.assign(ALICE, Classification.TEAMMATE);
		assertEquals(new EffectiveClassification(Classification.TEAMMATE, AssignmentSource.SERVER_MANUAL),
			resolve(BEDWARS_ENEMY));
	}

	/**
	 * With nothing detected (null), the global entry shows through as GLOBAL_MANUAL. Once
	 * inheritGlobal is cleared, the same player resolves to neutral.
	 */
	@Test
	void globalEntryCountsOnlyWhenInherited()
	{
		global.assign(ALICE, Classification.ENEMY);
		assertEquals(new EffectiveClassification(Classification.ENEMY, AssignmentSource.GLOBAL_MANUAL),
			resolve(null));
		server.inheritGlobal = false;
		assertEquals(EffectiveClassification.neutral(), resolve(null));
	}

	/**
	 * In AUTOMATIC mode the detected enemy overrides the server's manual teammate. In MANUAL mode,
	 * once the entry is removed, detection is ignored and the result is neutral rather than ENEMY.
	 */
	@Test
	void modesChooseBetweenManualAndAutomatic()
	{
		server.assign(ALICE, Classification.TEAMMATE);
		server.assignmentMode = AssignmentMode.AUTOMATIC;
		assertEquals(Classification.ENEMY, resolve(BEDWARS_ENEMY).classification());
		server.assignmentMode = AssignmentMode.MANUAL;
		server.remove(ALICE);
		assertEquals(EffectiveClassification.neutral(), resolve(BEDWARS_ENEMY));
	}

	/**
	 * By default a scoreboard enemy is dropped while a Bed Wars enemy is kept. Setting
	 * interpretOpposingTeams admits the scoreboard enemy. Turning automaticDetection off drops the
	 * Bed Wars result as well.
	 */
	@Test
	void automaticEnemyNeedsOpposingTeamsOrBedWars()
	{
		assertEquals(EffectiveClassification.neutral(), resolve(SCOREBOARD_ENEMY));
		assertEquals(AssignmentSource.BEDWARS_OPPOSING_TEAM, resolve(BEDWARS_ENEMY).source());
		server.interpretOpposingTeams = true;
		assertEquals(Classification.ENEMY, resolve(SCOREBOARD_ENEMY).classification());
		server.automaticDetection = false;
		assertEquals(EffectiveClassification.neutral(), resolve(BEDWARS_ENEMY));
	}

	@Test
	void scoreboardEnemiesNeedReliableTeams()
	{
		ScoreboardClassifier classifier = new ScoreboardClassifier();
		Map<String, String> teams = Map.of("uuid:a", "red", "uuid:b", "blue");
		// The snapshot holds our team "red", each player's team, and the set passed as its third
		// argument. Here both teams are listed, so "uuid:b" on blue comes out as an enemy.
		ScoreboardSnapshot reliable = new ScoreboardSnapshot("red", teams, Set.of("red", "blue"));
		assertEquals(AssignmentSource.SCOREBOARD_SAME_TEAM, classifier.classify("uuid:a", reliable).source());
		assertEquals(Classification.ENEMY, classifier.classify("uuid:b", reliable).classification());
		// With only "red" in that set, the same blue player is not reliable. A player missing from
		// the map ("uuid:c") is not reliable either.
		ScoreboardSnapshot unreliable = new ScoreboardSnapshot("red", teams, Set.of("red"));
		assertFalse(classifier.classify("uuid:b", unreliable).reliable());
		assertFalse(classifier.classify("uuid:c", reliable).reliable());
	}

	/**
	 * An identity with no UUID is filed under a lower-cased "name:" key. An unverified lookup by
	 * "BOB" still finds it even when a UUID is supplied. A verified lookup with that UUID looks
	 * only under "uuid:<id>", so it misses the name entry until a verified assignment creates the
	 * UUID key.
	 */
	@Test
	void profileKeysByVerifiedUuidElseByName()
	{
		UUID id = UUID.randomUUID();
		server.assign(PlayerIdentity.unverified(null, "Bob"), Classification.ENEMY);
		assertTrue(server.assignments.containsKey("name:bob"));
		assertEquals(Classification.ENEMY,
			server.find(PlayerIdentity.unverified(id, "BOB")).orElseThrow().classification);
		assertTrue(server.find(PlayerIdentity.verified(id, "Bob")).isEmpty());
		server.assign(PlayerIdentity.verified(id, "Bob"), Classification.TEAMMATE);
		assertTrue(server.assignments.containsKey("uuid:" + id));
		server.remove(PlayerIdentity.verified(id, "Bob"));
		assertTrue(server.find(PlayerIdentity.verified(id, "Bob")).isEmpty());
	}
}
