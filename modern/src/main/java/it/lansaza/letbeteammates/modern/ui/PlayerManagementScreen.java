/*
 * Lists online players other than the local player, filtered by a case-insensitive name search.
 * The list is sorted by name and split into pages sized to fit the window height. Each row has
 * buttons that assign the player as teammate or enemy, or clear the assignment, in the active
 * profile. Every change saves the config and invalidates the classification cache. Each frame
 * redraws the detection status, counts, names and assignment sources. Button widgets are rebuilt
 * only on init, search edits and page changes.
 */
package it.lansaza.letbeteammates.modern.ui;

import com.mojang.authlib.GameProfile;

import it.lansaza.letbeteammates.core.AssignmentSource;
import it.lansaza.letbeteammates.core.Classification;
import it.lansaza.letbeteammates.core.EffectiveClassification;
import it.lansaza.letbeteammates.core.PlayerIdentity;
import it.lansaza.letbeteammates.modern.ActiveProfile;
import it.lansaza.letbeteammates.modern.ConfigService;
import it.lansaza.letbeteammates.modern.ScreenBridge;
import it.lansaza.letbeteammates.modern.TeamClassificationCache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PlayerManagementScreen extends Screen {
    private final Screen parent;
    /**
     * The search box is reused across rebuilds, so its text and focus survive clearWidgets.
     */
    private EditBox search;
    /**
     * The query is kept outside the box so a re-init, such as after a resize, restores the typed
     * text.
     */
    private String query = "";
    /**
     * The page index is zero-based and clamped on every rebuild.
     */
    private int page;

    public PlayerManagementScreen(final Screen parent) {
        super(Component.translatable("screen.letbeteammates.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        this.search = new EditBox(
            this.font,
            this.width / 2 - 150,
            64,
            300,
            20,
            Component.translatable("screen.letbeteammates.search")
        );
        this.search.setHint(Component.translatable("screen.letbeteammates.search"));
        // Restoring the saved query before the responder is attached avoids triggering a rebuild
        // from within init.
        this.search.setValue(this.query);
        this.search.setResponder(value -> {
            this.query = value;
            // A new query resets to the first page, since the old page may no longer exist in the
            // filtered list.
            this.page = 0;
            this.rebuildRows();
        });

        this.rebuildRows();
    }

    private void rebuildRows() {
        // All widgets are cleared and re-added so row buttons match the current page; the search
        // box is re-added first.
        this.clearWidgets();
        this.addRenderableWidget(this.search);

        final List<GameProfile> players = this.players();
        // Rows fit the space between the header and the footer and are capped at 7: a height of
        // 240 gives (240 - 145) / 24 = 3 rows.
        final int rows = Math.max(1, Math.min(7, (this.height - 145) / 24));
        // Ceiling division that never returns zero: 10 players at 3 rows gives (10 + 2) / 3 = 4
        // pages, and an empty list still gives 1.
        final int pageCount = Math.max(1, (players.size() + rows - 1) / rows);
        // Clamping covers a list that shrank since the last build, such as players leaving or a
        // narrower search.
        this.page = Math.max(0, Math.min(this.page, pageCount - 1));
        final int first = this.page * rows;

        for (int row = 0; row < rows && first + row < players.size(); row++) {
            final GameProfile profile = players.get(first + row);
            // Buttons start 6 pixels above the name text drawn in extractRenderState, so each
            // label sits inside its row.
            final int y = 94 + row * 24;
            this.addRenderableWidget(
                Button.builder(
                    Component.translatable("screen.letbeteammates.teammate"),
                    button -> this.assign(profile, Classification.TEAMMATE)
                ).bounds(this.width / 2 + 4, y, 76, 20).build()
            );
            this.addRenderableWidget(
                Button.builder(
                    Component.translatable("screen.letbeteammates.enemy"),
                    button -> this.assign(profile, Classification.ENEMY)
                ).bounds(this.width / 2 + 84, y, 66, 20).build()
            );
            this.addRenderableWidget(
                Button.builder(Component.literal("x"), button -> this.remove(profile))
                    .bounds(this.width / 2 + 154, y, 20, 20)
                    .build()
            );
        }

        final int navY = this.height - 54;
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            this.page = Math.max(0, this.page - 1);
            this.rebuildRows();
        }).bounds(this.width / 2 - 154, navY, 36, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            // pageCount is captured from this build, so the upper bound reflects the list as it
            // was when the buttons were made.
            this.page = Math.min(pageCount - 1, this.page + 1);
            this.rebuildRows();
        }).bounds(this.width / 2 - 114, navY, 36, 20).build());
        this.addRenderableWidget(Button.builder(
            Component.translatable("screen.letbeteammates.settings"),
            button -> ScreenBridge.set(this.minecraft, new SettingsScreen(this))
        ).bounds(this.width / 2 - 154, this.height - 30, 150, 20).build());
        this.addRenderableWidget(Button.builder(
            Component.translatable("screen.letbeteammates.close"),
            button -> this.onClose()
        ).bounds(this.width / 2 + 4, this.height - 30, 150, 20).build());
    }

    /**
     * With no server connection there are no online players, so the screen shows an empty list.
     */
    private List<GameProfile> players() {
        if (this.minecraft.getConnection() == null) {
            return List.of();
        }
        // Surrounding spaces are stripped and the query is lower-cased with Locale.ROOT, so the
        // substring match ignores case in any locale.
        final String needle = this.query.strip().toLowerCase(Locale.ROOT);
        final List<GameProfile> result = new ArrayList<>();
        this.minecraft.getConnection().getOnlinePlayers().forEach(entry -> {
            final GameProfile profile = entry.getProfile();
            // The local player is excluded by UUID so they cannot classify themselves.
            if (this.minecraft.player != null && profile.id().equals(this.minecraft.player.getUUID())) {
                return;
            }

            if (needle.isEmpty() || profile.name().toLowerCase(Locale.ROOT).contains(needle)) {
                result.add(profile);
            }
        });
        // The sort ignores case so "alice" and "Bob" come out in that order.
        result.sort(Comparator.comparing(GameProfile::name, String.CASE_INSENSITIVE_ORDER));
        return result;
    }

    /**
     * The profile's UUID and name are wrapped as a verified identity and stored in whichever
     * profile is active for this client.
     */
    private void assign(final GameProfile player, final Classification classification) {
        ActiveProfile.get(this.minecraft).assign(
            PlayerIdentity.verified(player.id(), player.name()),
            classification
        );
        this.save();
    }

    private void remove(final GameProfile player) {
        ActiveProfile.get(this.minecraft).remove(PlayerIdentity.verified(player.id(), player.name()));
        this.save();
    }

    /**
     * The save happens before the cache is invalidated, so the next lookup recomputes
     * classifications from the stored assignments.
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
        graphics.centeredText(this.font, this.title, this.width / 2, 14, 0xFFFFFFFF);
        graphics.centeredText(
            this.font,
            Component.translatable(
                "screen.letbeteammates.active_profile",
                ActiveProfile.get(this.minecraft).displayName
            ),
            this.width / 2,
            27,
            0xFFAAAAAA
        );

        final TeamClassificationCache.DetectionSummary detection =
            TeamClassificationCache.get().summary();
        final int statusColor = detection.reliable() ? 0xFF55FF55 : 0xFFFFAA00;
        final String statusKey = detection.reliable()
            ? "screen.letbeteammates.detection_reliable"
            : "screen.letbeteammates.detection_unreliable";
        graphics.centeredText(this.font, Component.translatable(statusKey), this.width / 2, 40, statusColor);
        graphics.centeredText(
            this.font,
            Component.translatable(
                "screen.letbeteammates.counts",
                detection.teammates(),
                detection.enemies(),
                detection.unresolved()
            ),
            this.width / 2,
            52,
            0xFFCCCCCC
        );

        final List<GameProfile> players = this.players();
        // This formula must match rebuildRows so the drawn names line up with the row buttons; the
        // page itself is the one rebuildRows clamped.
        final int rows = Math.max(1, Math.min(7, (this.height - 145) / 24));
        final int first = this.page * rows;
        for (int row = 0; row < rows && first + row < players.size(); row++) {
            final GameProfile profile = players.get(first + row);
            final EffectiveClassification effective = TeamClassificationCache.get().effective(
                this.minecraft,
                profile.id(),
                profile.name()
            );
            // Teammates are drawn white, enemies red and neutral players grey.
            final int color = switch (effective.classification()) {
                case TEAMMATE -> 0xFFFFFFFF;
                case ENEMY -> 0xFFFF3030;
                case NEUTRAL -> 0xFFA0A0A0;
            };

            graphics.text(this.font, profile.name(), this.width / 2 - 174, 100 + row * 24, color);
            // A source is marked unreliable, with a "? " prefix in orange, only when detection as
            // a whole is unreliable and the source is UNKNOWN.
            final boolean reliable =
                TeamClassificationCache.get().summary().reliable()
                    || effective.source() != AssignmentSource.UNKNOWN;
            graphics.text(
                this.font,
                reliable ? effective.source().name() : "? " + effective.source().name(),
                this.width / 2 - 80,
                100 + row * 24,
                reliable ? 0xFF777777 : 0xFFFFAA00
            );
        }

        // Widgets are drawn after the text through the superclass call.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        // Closing returns to the screen that opened this one instead of leaving the UI.
        ScreenBridge.set(this.minecraft, this.parent);
    }
}
