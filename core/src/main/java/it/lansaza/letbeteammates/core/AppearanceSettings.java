/*
 * Per-role outline and nickname styling. The constructor clamps it into range through validate,
 * and the static factories give the teammate and enemy starting values.
 */
package it.lansaza.letbeteammates.core;

/** Visual settings for one highlight role. */
public final class AppearanceSettings
{
	public boolean outlineEnabled;
	public int outlineArgb;
	public int nicknameRgb;
	public float thickness;
	public float opacity;

	public AppearanceSettings(boolean outlineEnabled, int outlineArgb, int nicknameRgb,
		float thickness, float opacity)
	{
		this.outlineEnabled = outlineEnabled;
		this.outlineArgb = outlineArgb;
		this.nicknameRgb = nicknameRgb;
		this.thickness = thickness;
		this.opacity = opacity;
		validate();
	}

	public void validate()
	{
		thickness = Math.max(0.5F, Math.min(thickness, 6.0F));
		opacity = Math.max(0.0F, Math.min(opacity, 1.0F));
		// Drops any alpha byte so the nickname colour is plain 24-bit RGB; outlineArgb keeps its
		// alpha.
		nicknameRgb &= 0x00FFFFFF;
	}

	public static AppearanceSettings teammateDefaults()
	{
		return new AppearanceSettings(true, 0xFFFFFFFF, 0x00FFFFFF, 2.0F, 1.0F);
	}

	public static AppearanceSettings enemyDefaults()
	{
		return new AppearanceSettings(true, 0xFFFF3030, 0x00FF3030, 2.0F, 1.0F);
	}
}
