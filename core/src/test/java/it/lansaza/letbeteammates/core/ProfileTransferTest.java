/*
 * Checks exporting a profile to a JSON file and importing it back as a CUSTOM profile, and
 * duplicating a profile into an independent copy. Also checks that import refuses malformed,
 * wrongly versioned, incomplete or oversized input, each time with an IOException.
 */
package it.lansaza.letbeteammates.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileTransferTest
{
	@TempDir
	Path dir;

	private final ProfileTransfer transfer = new ProfileTransfer();

	@Test
	void exportedProfileImportsAsCustomAndDuplicates() throws Exception
	{
		Profile server = new Profile("server:a", "a:25565", ProfileScope.SERVER);
		server.interpretOpposingTeams = true;
		PlayerIdentity alice = PlayerIdentity.verified(UUID.randomUUID(), "Alice");
		server.assign(alice, Classification.ENEMY);
		// The "export" subfolder does not exist yet, so export must create the missing parent
		// folder.
		Path file = dir.resolve("export/profile.json");
		transfer.exportProfile(server, file);

		Profile imported = transfer.importProfile(file);
		assertEquals(ProfileScope.CUSTOM, imported.scope);
		assertEquals(Classification.ENEMY, imported.find(alice).orElseThrow().classification);

		// The duplicate keeps settings such as interpretOpposingTeams but has its own assignments.
		// Removing Alice from the copy leaves the imported profile with its single entry.
		Profile copy = transfer.duplicate(imported, "copy", "Copy");
		assertEquals(ProfileScope.CUSTOM, copy.scope);
		assertEquals(true, copy.interpretOpposingTeams);
		copy.remove(alice);
		assertEquals(1, imported.assignments.size());
	}

	@Test
	void badImportsAreRefused() throws Exception
	{
		Path file = dir.resolve("profile.json");
		// Refused in turn: broken JSON, schemaVersion 2, a document with no profile, and an array
		// padded with 512 KiB of spaces. The stripped text is passed as the assertion message,
		// which names the case that failed.
		String[] refused = {"{oops", "{\"schemaVersion\": 2, \"profile\": {\"id\": \"a\", \"displayName\": \"A\"}}",
			"{\"schemaVersion\": 1}", "[" + " ".repeat(512 * 1024) + "]"};
		for(String text : refused)
		{
			Files.writeString(file, text);
			assertThrows(IOException.class, () -> transfer.importProfile(file), text.strip());
		}
		StringBuilder many = new StringBuilder("{\"schemaVersion\": 1, \"profile\": {\"id\": \"a\","
			+ " \"displayName\": \"A\", \"assignments\": {");
		// The loop runs from 0 to 10,000 inclusive, so the profile holds 10,001 name entries, and
		// that import is refused too.
		for(int i = 0; i <= 10_000; i++)
			many.append(i == 0 ? "" : ",").append("\"name:p").append(i)
				.append("\": {\"classification\": \"ENEMY\"}");
		Files.writeString(file, many.append("}}}"));
		assertThrows(IOException.class, () -> transfer.importProfile(file));
	}
}
