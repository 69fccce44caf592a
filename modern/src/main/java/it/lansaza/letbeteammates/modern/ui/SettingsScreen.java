/*
 * Shows one button per setting, mixing global config options with options on the active profile.
 * Every button flips or cycles its value in place, relabels itself, then saves the config and
 * invalidates the classification cache. There is no separate apply or cancel step: each click is
 * persisted immediately.
 */
package it.lansaza.letbeteammates.modern.ui;

import it.lansaza.letbeteammates.core.AppearanceSettings;
import it.lansaza.letbeteammates.core.AssignmentMode;
import it.lansaza.letbeteammates.core.ModConfig;
import it.lansaza.letbeteammates.core.Profile;
import it.lansaza.letbeteammates.modern.ActiveProfile;
import it.lansaza.letbeteammates.modern.ConfigService;
import it.lansaza.letbeteammates.modern.ScreenBridge;
import it.lansaza.letbeteammates.modern.TeamClassificationCache;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SettingsScreen extends Screen {
    private final Screen parent;

    public SettingsScreen(final Screen parent) {
        super(Component.translatable("screen.letbeteammates.settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The profile is resolved once at init, so if the active profile changes while this screen
        // is open, the buttons keep editing the old profile object until the screen is rebuilt.
        final Profile profile = ActiveProfile.get(this.minecraft);
        final int x = this.width / 2 - 100;

        // This toggle is on the global config, so it affects every profile, unlike the
        // profile-level toggles below.
        this.addRenderableWidget(Button.builder(
            this.label("screen.letbeteammates.enabled", ConfigService.get().config().enabled),
            button -> {
                final ModConfig config = ConfigService.get().config();
                config.enabled = !config.enabled;
                button.setMessage(this.label("screen.letbeteammates.enabled", config.enabled));
                this.save();
            }
        ).bounds(x, 42, 200, 20).build());

        this.addRenderableWidget(Button.builder(
            Component.translatable("screen.letbeteammates.mode", profile.assignmentMode),
            button -> {
                // Advances to the next mode by ordinal and wraps from the last value back to the
                // first.
                profile.assignmentMode = AssignmentMode.values()[
                    (profile.assignmentMode.ordinal() + 1) % AssignmentMode.values().length
                ];
                button.setMessage(Component.translatable(
                    "screen.letbeteammates.mode",
                    profile.assignmentMode
                ));
                this.save();
            }
        ).bounds(x, 66, 200, 20).build());

        // Profile-level flags are written to the profile object returned by ActiveProfile, and
        // save() persists them through the config service.
        this.addRenderableWidget(Button.builder(
            this.label("screen.letbeteammates.automatic", profile.automaticDetection),
            button -> {
                profile.automaticDetection = !profile.automaticDetection;
                button.setMessage(this.label("screen.letbeteammates.automatic", profile.automaticDetection));
                this.save();
            }
        ).bounds(x, 90, 200, 20).build());

        this.addRenderableWidget(Button.builder(
            this.label("screen.letbeteammates.opposing", profile.interpretOpposingTeams),
            button -> {
                profile.interpretOpposingTeams = !profile.interpretOpposingTeams;
                button.setMessage(
                    this.label("screen.letbeteammates.opposing", profile.interpretOpposingTeams)
                );
                this.save();
            }
        ).bounds(x, 114, 200, 20).build());

        this.addRenderableWidget(Button.builder(
            this.label("screen.letbeteammates.inherit", profile.inheritGlobal),
            button -> {
                profile.inheritGlobal = !profile.inheritGlobal;
                button.setMessage(this.label("screen.letbeteammates.inherit", profile.inheritGlobal));
                this.save();
            }
        ).bounds(x, 138, 200, 20).build());

        // These integration toggles are global config flags rather than per-profile settings.
        this.addRenderableWidget(Button.builder(
            this.label(
                "screen.letbeteammates.hypixel",
                ConfigService.get().config().hypixelIntegrationEnabled
            ),
            button -> {
                final ModConfig config = ConfigService.get().config();
                config.hypixelIntegrationEnabled = !config.hypixelIntegrationEnabled;
                button.setMessage(
                    this.label("screen.letbeteammates.hypixel", config.hypixelIntegrationEnabled)
                );
                this.save();
            }
        ).bounds(x, 162, 200, 20).build());

        this.addRenderableWidget(Button.builder(
            this.label(
                "screen.letbeteammates.bedwars_teammates",
                ConfigService.get().config().automaticBedWarsTeammates
            ),
            button -> {
                final ModConfig config = ConfigService.get().config();
                config.automaticBedWarsTeammates = !config.automaticBedWarsTeammates;
                button.setMessage(
                    this.label(
                        "screen.letbeteammates.bedwars_teammates",
                        config.automaticBedWarsTeammates
                    )
                );
                this.save();
            }
        ).bounds(x, 186, 200, 20).build());

        this.addRenderableWidget(Button.builder(
            this.label(
                "screen.letbeteammates.bedwars_enemies",
                ConfigService.get().config().automaticBedWarsEnemies
            ),
            button -> {
                final ModConfig config = ConfigService.get().config();
                config.automaticBedWarsEnemies = !config.automaticBedWarsEnemies;
                button.setMessage(
                    this.label(
                        "screen.letbeteammates.bedwars_enemies",
                        config.automaticBedWarsEnemies
                    )
                );
                this.save();
            }
        ).bounds(x, 210, 200, 20).build());

        this.addRenderableWidget(Button.builder(
            this.appearanceLabel(
                "screen.letbeteammates.teammate_style",
                ConfigService.get().config().teammateAppearance
            ),
            button -> {
                final AppearanceSettings appearance =
                    ConfigService.get().config().teammateAppearance;
                // Cycles thickness in 0.5 steps from 0.5 up to 6.0, then back to 0.5: 5.5 becomes
                // 6.0, and 6.0 becomes 0.5.
                appearance.thickness = appearance.thickness >= 6.0F
                    ? 0.5F
                    : appearance.thickness + 0.5F;
                // validate() runs after each change so any range rules in AppearanceSettings are
                // applied before the value is shown and saved.
                appearance.validate();
                button.setMessage(
                    this.appearanceLabel("screen.letbeteammates.teammate_style", appearance)
                );
                this.save();
            }
        ).bounds(x, 234, 200, 20).build());

        this.addRenderableWidget(Button.builder(
            this.appearanceLabel(
                "screen.letbeteammates.enemy_style",
                ConfigService.get().config().enemyAppearance
            ),
            button -> {
                final AppearanceSettings appearance =
                    ConfigService.get().config().enemyAppearance;
                // Cycles enemy opacity downward by 0.25: 1.0 goes to 0.75, 0.5, 0.25 and then back
                // to 1.0, so this button never reaches zero.
                appearance.opacity = appearance.opacity <= 0.25F ? 1.0F : appearance.opacity - 0.25F;
                appearance.validate();
                button.setMessage(
                    this.appearanceLabel("screen.letbeteammates.enemy_style", appearance)
                );
                this.save();
            }
        ).bounds(x, 258, 200, 20).build());

        this.addRenderableWidget(Button.builder(
            Component.translatable("screen.letbeteammates.close"),
            button -> this.onClose()
        ).bounds(x, this.height - 30, 200, 20).build());
    }

    /**
     * The ON and OFF strings are passed as plain text, not as translation keys.
     */
    private Component label(final String key, final boolean value) {
        return Component.translatable(key, value ? "ON" : "OFF");
    }

    /**
     * Locale.ROOT keeps a dot as the thickness separator, for example "1.5", and opacity is shown
     * as a percent: 0.75 gives 75.
     */
    private Component appearanceLabel(final String key, final AppearanceSettings value) {
        return Component.translatable(
            key,
            String.format(Locale.ROOT, "%.1f", value.thickness),
            Math.round(value.opacity * 100F)
        );
    }

    /**
     * The save comes before the invalidation so cached classifications are recomputed from the new
     * settings.
     */
    private void save() {
        ConfigService.get().save();
        TeamClassificationCache.get().invalidate();
    }

    @Override
    public void extractRenderState(
        final GuiGraphicsExtractor graphics,
        final int mouseX,
        final int mouseY,
        final float delta
    ) {
        // The title is drawn before the superclass call, which draws the buttons.
        graphics.centeredText(this.font, this.title, this.width / 2, 16, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        // Closing returns to the parent screen, which the player management screen passes in as
        // itself.
        ScreenBridge.set(this.minecraft, this.parent);
    }
}
