/*
 * Turns scoreboard team membership into a reliable teammate or enemy verdict, or unknown when
 * teams are missing or not marked reliable.
 */
package it.lansaza.letbeteammates.core;

/** Classifies players through explicit scoreboard teams only. */
public final class ScoreboardClassifier
{
	public AutomaticClassification classify(String playerKey, ScoreboardSnapshot snapshot)
	{
		if(snapshot == null || snapshot.localTeam() == null || snapshot.localTeam().isBlank())
			return AutomaticClassification.unknown();
		String otherTeam = snapshot.playerTeams().get(playerKey);
		if(otherTeam == null || otherTeam.isBlank())
			return AutomaticClassification.unknown();
		if(snapshot.localTeam().equals(otherTeam))
			return new AutomaticClassification(Classification.TEAMMATE,
				AssignmentSource.SCOREBOARD_SAME_TEAM, true);
		// Different teams mean ENEMY only when both team names are listed as reliable combat
		// teams. For example, local "red" against "blue" with only "red" listed gives unknown.
		boolean matchIsReliable = snapshot.combatTeamsReliable().contains(snapshot.localTeam())
			&& snapshot.combatTeamsReliable().contains(otherTeam);
		if(matchIsReliable)
			return new AutomaticClassification(Classification.ENEMY,
				AssignmentSource.SCOREBOARD_OPPOSING_TEAM, true);
		return AutomaticClassification.unknown();
	}
}
