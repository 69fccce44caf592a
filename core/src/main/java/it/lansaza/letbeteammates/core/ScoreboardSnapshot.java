/*
 * Immutable scoreboard view: null collections become empty and others are copied, so later changes
 * by the caller are not seen.
 */
package it.lansaza.letbeteammates.core;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public record ScoreboardSnapshot(String localTeam, Map<String, String> playerTeams,
	Set<String> combatTeamsReliable)
{
	public ScoreboardSnapshot
	{
		playerTeams = playerTeams == null ? Collections.emptyMap() : Map.copyOf(playerTeams);
		combatTeamsReliable = combatTeamsReliable == null ? Collections.emptySet()
			: Set.copyOf(combatTeamsReliable);
	}
}
