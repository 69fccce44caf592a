/*
 * Moves single profiles in and out of JSON files wrapped in a versioned envelope, and copies
 * profiles in memory. Export validates, then writes envelope version 1. Import enforces size,
 * version and assignment-count limits and returns a CUSTOM profile. duplicate builds a CUSTOM copy
 * under a new id and name.
 */
package it.lansaza.letbeteammates.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

/** Portable profile import/export. */
public final class ProfileTransfer
{
	public static final long MAX_IMPORT_BYTES = 512L * 1024L;
	private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	public void exportProfile(Profile profile, Path destination) throws IOException
	{
		profile.validate();
		Path parent = destination.toAbsolutePath().getParent();
		if(parent != null)
			Files.createDirectories(parent);
		try(Writer writer = Files.newBufferedWriter(destination, StandardCharsets.UTF_8))
		{
			gson.toJson(new Envelope(1, profile), writer);
		}
	}

	public Profile importProfile(Path source) throws IOException
	{
		// The 512 KiB limit is checked before any parsing; a missing file makes Files.size throw.
		if(Files.size(source) > MAX_IMPORT_BYTES)
			throw new IOException("Profile import exceeds 512 KiB");
		try(Reader reader = Files.newBufferedReader(source, StandardCharsets.UTF_8))
		{
			Envelope envelope;
			try
			{
				envelope = gson.fromJson(reader, Envelope.class);
			}catch(RuntimeException invalid)
			{
				// Gson's runtime parse errors are rethrown as IOException, but validate below can
				// still throw IllegalArgumentException for a bad id or name.
				throw new IOException("Malformed profile JSON", invalid);
			}
			if(envelope == null || envelope.schemaVersion != 1 || envelope.profile == null)
				throw new IOException("Unsupported or empty profile import");
			envelope.profile.validate();
			if(envelope.profile.assignments.size() > 10_000)
				throw new IOException("Profile contains too many assignments");
			// Imported profiles are forced to CUSTOM whatever scope the file declared; the file's
			// id is kept.
			envelope.profile.scope = ProfileScope.CUSTOM;
			return envelope.profile;
		}
	}

	public Profile duplicate(Profile source, String newId, String newName)
	{
		source.validate();
		Profile copy = new Profile(newId, newName, ProfileScope.CUSTOM);
		copy.assignmentMode = source.assignmentMode;
		copy.automaticDetection = source.automaticDetection;
		copy.interpretOpposingTeams = source.interpretOpposingTeams;
		copy.inheritGlobal = source.inheritGlobal;
		copy.assignments = new LinkedHashMap<>();
		source.assignments.forEach((key, value) -> copy.assignments.put(key,
			new ManualAssignment(value.playerKey, value.lastKnownName, value.classification)));
		return copy;
	}

	private static final class Envelope
	{
		int schemaVersion;
		Profile profile;

		Envelope(int schemaVersion, Profile profile)
		{
			this.schemaVersion = schemaVersion;
			this.profile = profile;
		}
	}
}
