/*
 * Chooses whether the resolver uses manual lists, automatic detection, or both.
 */
package it.lansaza.letbeteammates.core;

public enum AssignmentMode
{
	MANUAL,
	AUTOMATIC,
	HYBRID
}
