/*
 * Output of an automatic detector; unknown() is the unreliable neutral fallback that the resolver
 * ignores.
 */
package it.lansaza.letbeteammates.core;

public record AutomaticClassification(Classification classification, AssignmentSource source,
	boolean reliable)
{
	public static AutomaticClassification unknown()
	{
		return new AutomaticClassification(Classification.NEUTRAL, AssignmentSource.UNKNOWN, false);
	}
}
