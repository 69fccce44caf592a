/*
 * Root settings tree that ConfigStore serializes: appearance, rendering, and the global, server,
 * world and custom profiles. validateAndMigrate repairs nulls left by partial JSON, clamps each
 * nested settings object and stamps the current schema. serverProfile creates and stores one
 * profile per normalized address on first request.
 */
package it.lansaza.letbeteammates.core;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Root configuration containing appearance, integrations, and all manual classification profiles. */
public final class ModConfig
{
	public static final int CURRENT_SCHEMA = 3;
	public int schemaVersion = CURRENT_SCHEMA;
	public boolean enabled = true;
	public boolean visualHighlightsEnabled = true;
	public boolean hypixelIntegrationEnabled = true;
	public boolean automaticBedWarsTeammates = true;
	public boolean automaticBedWarsEnemies = true;
	public boolean hypixelDiagnostics = false;
	public AppearanceSettings teammateAppearance = AppearanceSettings.teammateDefaults();
	public AppearanceSettings enemyAppearance = AppearanceSettings.enemyDefaults();
	public RenderingSettings rendering = new RenderingSettings();
	public Profile globalProfile = new Profile("global", "Global", ProfileScope.GLOBAL);
	/** Keyed by normalized host:port addresses. */
	public Map<String, Profile> serverProfiles = new LinkedHashMap<>();
	public Map<String, Profile> worldProfiles = new LinkedHashMap<>();
	public Map<String, Profile> customProfiles = new LinkedHashMap<>();
	public String selectedCustomProfile;

	public void validateAndMigrate()
	{
		// Only schemas 1 through 3 are accepted. An exception here makes ConfigStore.load back up
		// the file and return defaults.
		if(schemaVersion < 1 || schemaVersion > CURRENT_SCHEMA)
			throw new IllegalArgumentException("Unsupported configuration schema: " + schemaVersion);
		if(teammateAppearance == null)
			teammateAppearance = AppearanceSettings.teammateDefaults();
		if(enemyAppearance == null)
			enemyAppearance = AppearanceSettings.enemyDefaults();
		if(rendering == null)
			rendering = new RenderingSettings();
		if(globalProfile == null)
			globalProfile = new Profile("global", "Global", ProfileScope.GLOBAL);
		if(serverProfiles == null)
			serverProfiles = new LinkedHashMap<>();
		if(worldProfiles == null)
			worldProfiles = new LinkedHashMap<>();
		if(customProfiles == null)
			customProfiles = new LinkedHashMap<>();
		teammateAppearance.validate();
		enemyAppearance.validate();
		rendering.validate();
		globalProfile.validate();
		serverProfiles.values().forEach(Profile::validate);
		worldProfiles.values().forEach(Profile::validate);
		customProfiles.values().forEach(Profile::validate);
		// Older schemas are only stamped forward here, after the null repairs above.
		schemaVersion = CURRENT_SCHEMA;
	}

	public Profile serverProfile(String address)
	{
		String key = ServerIdentity.normalize(address);
		// Adds to serverProfiles on a miss. The id is "server:" plus a name-based UUID of the key,
		// so one address always gets one id; for example, "Play.Example.com" gives the key
		// "play.example.com:25565". A key longer than 80 characters fails the Profile name check.
		return serverProfiles.computeIfAbsent(key,
			ignored -> new Profile("server:" + UUID.nameUUIDFromBytes(
				key.getBytes(StandardCharsets.UTF_8)), key, ProfileScope.SERVER));
	}
}
