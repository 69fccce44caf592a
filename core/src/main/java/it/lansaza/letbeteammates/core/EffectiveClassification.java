/*
 * Final classification plus the source that produced it. Both parts are required, and neutral()
 * pairs NEUTRAL with UNKNOWN.
 */
package it.lansaza.letbeteammates.core;

import java.util.Objects;

public record EffectiveClassification(Classification classification, AssignmentSource source)
{
	public EffectiveClassification
	{
		Objects.requireNonNull(classification, "classification");
		Objects.requireNonNull(source, "source");
	}

	public static EffectiveClassification neutral()
	{
		return new EffectiveClassification(Classification.NEUTRAL, AssignmentSource.UNKNOWN);
	}
}
