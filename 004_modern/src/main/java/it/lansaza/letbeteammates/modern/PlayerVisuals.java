/*
 * Decides how another player is drawn. It resolves the player's classification through the shared
 * team cache, maps teammates and enemies to their configured appearance, and reports whether
 * highlighting is switched on at all.
 */
package it.lansaza.letbeteammates.modern;

import it.lansaza.letbeteammates.core.AppearanceSettings;
import it.lansaza.letbeteammates.core.Classification;
import it.lansaza.letbeteammates.core.EffectiveClassification;
import it.lansaza.letbeteammates.core.ModConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** Per-player visual policy that depends on Minecraft client state, not rendering internals. */
public final class PlayerVisuals {
    private PlayerVisuals() {
    }

    public static EffectiveClassification classification(Player player) {
        var client = Minecraft.getInstance();
        // When there is no local player yet, or the player is the local player itself, the result
        // is always neutral, so the viewer never gets a teammate or enemy appearance.
        if (client.player == null || player == client.player) {
            return EffectiveClassification.neutral();
        }
        return TeamClassificationCache.get().effective(client, player.getUUID(),
                player.getGameProfile().name());
    }

    public static AppearanceSettings appearance(Player player) {
        ModConfig config = ConfigService.get().config();
        Classification classification = classification(player).classification();
        if (classification == Classification.TEAMMATE) {
            return config.teammateAppearance;
        }
        if (classification == Classification.ENEMY) {
            return config.enemyAppearance;
        }
        // Neutral and any other classification get no appearance, so callers must handle null.
        return null;
    }

    public static boolean active() {
        ModConfig config = ConfigService.get().config();
        // Both the master switch and the highlight switch must be on.
        return config.enabled && config.visualHighlightsEnabled;
    }
}
