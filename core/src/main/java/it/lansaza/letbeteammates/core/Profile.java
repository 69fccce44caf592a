/*
 * A named list of manual assignments with its own mode flags for the resolver. Entries are keyed
 * by PlayerIdentity.storageKey, so assign, find and remove all address the same slot. validate
 * repairs fields Gson left null and drops unusable entries, but throws when the id or name breaks
 * the format rules.
 */
package it.lansaza.letbeteammates.core;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class Profile
{
	public String id;
	public String displayName;
	public ProfileScope scope;
	public AssignmentMode assignmentMode = AssignmentMode.HYBRID;
	public boolean automaticDetection = true;
	public boolean interpretOpposingTeams = false;
	public boolean inheritGlobal = true;
	/** Keys are stable UUID keys when available, otherwise normalized last-known names. */
	public Map<String, ManualAssignment> assignments = new LinkedHashMap<>();

	public Profile(String id, String displayName, ProfileScope scope)
	{
		this.id = validateId(id);
		this.displayName = validateName(displayName);
		this.scope = Objects.requireNonNull(scope, "scope");
	}

	private Profile()
	{
	}

	public Optional<ManualAssignment> find(PlayerIdentity identity)
	{
		// A trusted-UUID identity is looked up only by its "uuid:" key, so an entry stored earlier
		// under that player's name is not found.
		ManualAssignment exact = assignments.get(identity.storageKey());
		if(exact != null)
			return Optional.of(exact);
		if(identity.uuid() != null && !identity.trustworthyUuid())
			return Optional.ofNullable(assignments.get("name:"
				+ identity.lastKnownName().toLowerCase(Locale.ROOT)));
		return Optional.empty();
	}

	public void assign(PlayerIdentity identity, Classification classification)
	{
		// Replaces any existing entry for the key and stamps a fresh update time.
		assignments.put(identity.storageKey(),
			new ManualAssignment(identity.storageKey(), identity.lastKnownName(), classification));
	}

	public void remove(PlayerIdentity identity)
	{
		assignments.remove(identity.storageKey());
	}

	public void validate()
	{
		id = validateId(id);
		displayName = validateName(displayName);
		if(scope == null)
			scope = ProfileScope.CUSTOM;
		if(assignmentMode == null)
			assignmentMode = AssignmentMode.HYBRID;
		if(assignments == null)
			assignments = new LinkedHashMap<>();
		assignments.entrySet().removeIf(entry -> entry.getKey() == null || entry.getValue() == null
			|| entry.getValue().classification == null);
	}

	public static String validateId(String value)
	{
		value = Objects.requireNonNull(value, "id").strip();
		// An id must be 1 to 160 letters, digits, dots, underscores, colons or hyphens after
		// stripping, which admits the "server:" ids that ModConfig builds.
		if(!value.matches("[a-zA-Z0-9._:-]{1,160}"))
			throw new IllegalArgumentException("Invalid profile id");
		return value;
	}

	private static String validateName(String value)
	{
		value = Objects.requireNonNull(value, "displayName").strip();
		if(value.isEmpty() || value.length() > 80)
			throw new IllegalArgumentException("Invalid profile name");
		return value;
	}
}
