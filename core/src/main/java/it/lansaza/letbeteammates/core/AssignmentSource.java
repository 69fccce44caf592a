package it.lansaza.letbeteammates.core;

/** Where an effective classification came from. */
public enum AssignmentSource
{
	/**
	 * Manual sources follow the active profile's scope. GLOBAL_MANUAL also covers inherited global
	 * assignments.
	 */
	SERVER_MANUAL,
	WORLD_MANUAL,
	CUSTOM_PROFILE,
	GLOBAL_MANUAL,
	SCOREBOARD_SAME_TEAM,
	SCOREBOARD_OPPOSING_TEAM,
	BEDWARS_SAME_TEAM,
	BEDWARS_OPPOSING_TEAM,
	UNKNOWN
}
