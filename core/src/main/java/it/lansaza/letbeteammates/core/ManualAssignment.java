/*
 * One stored manual classification: the same key string as its map entry, the player's name, and
 * the epoch second at which the entry was created.
 */
package it.lansaza.letbeteammates.core;

import java.time.Instant;
import java.util.Objects;

public final class ManualAssignment
{
	public String playerKey;
	public String lastKnownName;
	public Classification classification;
	public long updatedAtEpochSecond;

	public ManualAssignment(String playerKey, String lastKnownName, Classification classification)
	{
		this.playerKey = Objects.requireNonNull(playerKey, "playerKey");
		this.lastKnownName = Objects.requireNonNull(lastKnownName, "lastKnownName");
		this.classification = Objects.requireNonNull(classification, "classification");
		this.updatedAtEpochSecond = Instant.now().getEpochSecond();
	}

	/**
	 * Gson uses this when reading JSON; fields stay as read.
	 */
	private ManualAssignment()
	{
	}
}
