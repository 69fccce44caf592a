/*
 * Wraps a player's UUID and stripped name and derives the key under which manual assignments are
 * stored. Only a UUID marked trustworthy goes into the key; otherwise the lowercased name is used.
 */
package it.lansaza.letbeteammates.core;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

/** Stable identity used as the preferred key for manual assignments. */
public record PlayerIdentity(UUID uuid, String lastKnownName, boolean trustworthyUuid)
{
	public PlayerIdentity
	{
		lastKnownName = Objects.requireNonNull(lastKnownName, "lastKnownName").strip();
		// Names are stored stripped and must be 1 to 64 characters. isUsableDisplayName applies
		// the same test, so tryVerified returns empty instead of throwing.
		if(lastKnownName.isEmpty() || lastKnownName.length() > 64)
			throw new IllegalArgumentException("Invalid player name");
	}

	public static PlayerIdentity verified(UUID uuid, String name)
	{
		return new PlayerIdentity(Objects.requireNonNull(uuid, "uuid"), name, true);
	}

	public static Optional<PlayerIdentity> tryVerified(UUID uuid, String name)
	{
		if(uuid != null && isUsableDisplayName(name))
			return Optional.of(new PlayerIdentity(uuid, name, true));
		return Optional.empty();
	}

	public static boolean isUsableDisplayName(String name)
	{
		return name != null && !name.strip().isEmpty() && name.strip().length() <= 64;
	}

	public static PlayerIdentity unverified(UUID uuid, String name)
	{
		return new PlayerIdentity(uuid, name, false);
	}

	public String storageKey()
	{
		if(uuid != null && trustworthyUuid)
			return "uuid:" + uuid;
		// For example, an unverified " Steve " gives "name:steve".
		return "name:" + lastKnownName.toLowerCase(Locale.ROOT);
	}

	public Optional<UUID> verifiedUuid()
	{
		return trustworthyUuid ? Optional.ofNullable(uuid) : Optional.empty();
	}
}
