/*
 * Checks that the config store saves and reloads settings. A file it cannot use is kept as a
 * ".corrupt" copy while defaults are loaded, and an older schema is migrated when read. Also
 * checks how a server address is normalised into the key of its server profile. @TempDir gives
 * each test its own empty folder, so files never leak between tests.
 */
package it.lansaza.letbeteammates.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigStoreTest
{
	@TempDir
	Path dir;

	@Test
	void savedConfigReadsBack() throws Exception
	{
		Path file = dir.resolve("letbeteammates.json");
		ConfigStore store = new ConfigStore(file);
		// The file does not exist yet, so load returns defaults, where highlights are on.
		ModConfig config = store.load();
		assertTrue(config.visualHighlightsEnabled);
		config.visualHighlightsEnabled = false;
		config.serverProfile("Example.org").assign(PlayerIdentity.verified(UUID.randomUUID(), "Alice"),
			Classification.ENEMY);
		store.save(config);
		// Save leaves no ".tmp" file behind it.
		assertFalse(Files.exists(dir.resolve("letbeteammates.json.tmp")));
		ModConfig loaded = store.load();
		assertFalse(loaded.visualHighlightsEnabled);
		assertEquals(1, loaded.serverProfiles.get("example.org:25565").assignments.size());
	}

	@Test
	void invalidFilesAreKeptAsCorruptAndDefaultsUsed() throws Exception
	{
		Path file = dir.resolve("letbeteammates.json");
		// Both inputs are rejected: one is malformed JSON, the other has a schemaVersion of 4.
		// Either way load falls back to defaults (enabled is true), and the rejected text is
		// copied unchanged into ".corrupt", overwriting the copy from the previous pass.
		for(String text : new String[] {"{not json", "{\"schemaVersion\": 4, \"enabled\": false}"})
		{
			Files.writeString(file, text);
			assertTrue(new ConfigStore(file).load().enabled);
			assertEquals(text, Files.readString(dir.resolve("letbeteammates.json.corrupt")));
		}
	}

	@Test
	void olderSchemaMigrates() throws Exception
	{
		Path file = dir.resolve("letbeteammates.json");
		// A schema-1 file with a null rendering block loads at the current schema. The diagnostics
		// flag is kept, and rendering gets its defaults, including the 64.0 maximum distance.
		Files.writeString(file, "{\"schemaVersion\": 1, \"hypixelDiagnostics\": true, \"rendering\": null}");
		ModConfig config = new ConfigStore(file).load();
		assertEquals(ModConfig.CURRENT_SCHEMA, config.schemaVersion);
		assertTrue(config.hypixelDiagnostics);
		assertEquals(64.0D, config.rendering.maximumDistance);
	}

	@Test
	void serverAddressesNormalise()
	{
		// Normalising trims spaces, lower-cases, and appends the default port 25565 when none is
		// given. It drops the brackets around an IPv6 host and turns an internationalised name
		// into its IDNA ASCII form. A port above 65535 or a non-numeric port throws
		// IllegalArgumentException.
		assertEquals("example.org:25565", ServerIdentity.normalize(" Example.org "));
		assertEquals("::1:25566", ServerIdentity.normalize("[::1]:25566"));
		assertEquals("xn--bcher-kva.de:25565", ServerIdentity.normalize("bücher.de"));
		assertThrows(IllegalArgumentException.class, () -> ServerIdentity.normalize("example.org:70000"));
		assertThrows(IllegalArgumentException.class, () -> ServerIdentity.normalize("example.org:x"));
		ModConfig config = new ModConfig();
		// Addresses that normalise alike return the very same profile object, created with SERVER
		// scope.
		assertSame(config.serverProfile("EXAMPLE.org:25565"), config.serverProfile("example.org"));
		assertEquals(ProfileScope.SERVER, config.serverProfile("example.org").scope);
	}
}
