/*
 * Exposes per-player highlight decisions to rendering code. It maps a player entity to its
 * resolved classification and then to the matching appearance settings from the configuration.
 */
package it.lansaza.letbeteammates.modern;

import it.lansaza.letbeteammates.core.AppearanceSettings;
import it.lansaza.letbeteammates.core.Classification;
import it.lansaza.letbeteammates.core.EffectiveClassification;
import it.lansaza.letbeteammates.core.ModConfig;
import it.lansaza.letbeteammates.core.PlayerIdentity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public final class PlayerVisuals {
    public static EffectiveClassification classification(Player player) {
        Minecraft client = Minecraft.getInstance();
        // The local player, or any player seen while no local player exists, is always neutral.
        if (client.player == null || player == client.player) return EffectiveClassification.neutral();
        String name = player.getGameProfile().name();
        // Players whose profile name fails the display-name check get no classification.
        if (!PlayerIdentity.isUsableDisplayName(name)) return EffectiveClassification.neutral();
        return TeamClassificationCache.get().effective(client, player.getUUID(), name);
    }

    public static AppearanceSettings appearance(Player player) {
        ModConfig config = ConfigService.get().config();
        Classification classification = classification(player).classification();
        // Only TEAMMATE and ENEMY have an appearance. Every other classification returns null,
        // meaning no highlight.
        if (classification == Classification.TEAMMATE) return config.teammateAppearance;
        if (classification == Classification.ENEMY) return config.enemyAppearance;
        return null;
    }

    public static boolean active() {
        ModConfig config = ConfigService.get().config();
        // Both the general enable flag and the visual toggle must be on.
        return config.enabled && config.visualHighlightsEnabled;
    }

    private PlayerVisuals() {}
}
