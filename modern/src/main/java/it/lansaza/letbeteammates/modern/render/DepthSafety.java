/*
 * Answers whether at least one other player in the loaded level would get an outline right now. It
 * applies the same skip rules and squared distance limit as the avatar mixin. It returns false
 * whenever visuals are inactive or there is no level or local player.
 */
package it.lansaza.letbeteammates.modern.render;

import it.lansaza.letbeteammates.core.AppearanceSettings;
import it.lansaza.letbeteammates.modern.ConfigService;
import it.lansaza.letbeteammates.modern.PlayerVisuals;

import net.minecraft.client.Minecraft;

/** Reports whether any other client player can currently receive the outline. */
public final class DepthSafety {
    private DepthSafety() {
    }

    /**
     * anyMatch stops at the first qualifying player, so the cost depends on how soon a match
     * appears in the player list.
     */
    public static boolean required() {
        final Minecraft client = Minecraft.getInstance();
        if (!PlayerVisuals.active() || client.level == null || client.player == null) {
            return false;
        }

        final double maximumDistanceSquared =
            Math.pow(ConfigService.get().config().rendering.maximumDistance, 2.0);
        return client.level.players().stream().anyMatch(player -> {
            if (
                player == client.player
                    || player.isRemoved()
                    || !player.isAlive()
                    || player.isSpectator()
                    || player.isInvisible()
                    || player.isInvisibleTo(client.player)
                    || player.distanceToSqr(client.player) > maximumDistanceSquared
            ) {
                // Players that fail any visibility or range check are rejected before their
                // appearance is looked up.
                return false;
            }
            final AppearanceSettings appearance = PlayerVisuals.appearance(player);
            return appearance != null
                && appearance.outlineEnabled
                && appearance.opacity > 0.0F;
        });
    }
}
