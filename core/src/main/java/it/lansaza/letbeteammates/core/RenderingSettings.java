/*
 * Render options for highlights. validate clamps distance to 4 to 256 and resets an unrecognized
 * quality to BALANCED.
 */
package it.lansaza.letbeteammates.core;

public final class RenderingSettings
{
	public double maximumDistance = 64.0D;
	public boolean includeEquipment = true;
	public boolean subtleGlow = false;
	/** Use LOW, BALANCED, HIGH. */
	public String quality = "BALANCED";

	public void validate()
	{
		maximumDistance = Math.max(4.0D, Math.min(maximumDistance, 256.0D));
		if(!quality.equals("LOW") && !quality.equals("BALANCED") && !quality.equals("HIGH"))
			quality = "BALANCED";
	}
}
