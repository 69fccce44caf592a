/*
 * Recolours another player's name tag and sets their outline colour after the avatar render state
 * is filled in. Team appearance comes from PlayerVisuals, and the distance limit comes from the
 * rendering config. It skips non-players, the local player, and players with no appearance. The
 * name tag is restyled whenever an appearance exists. The outline is set only when the same
 * visibility and range checks used by DepthSafety pass.
 */
package it.lansaza.letbeteammates.modern.mixin;

import it.lansaza.letbeteammates.core.AppearanceSettings;
import it.lansaza.letbeteammates.modern.ConfigService;
import it.lansaza.letbeteammates.modern.PlayerVisuals;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies visible team cues immediately after Mojang extracts the living-avatar render state.
 */
@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin {
    @Inject(
        method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
        at = @At("TAIL")
    )
    private void letbeteammates$applyVisuals(
        final Avatar avatar,
        final AvatarRenderState state,
        final float tickDelta,
        final CallbackInfo callbackInfo
    ) {
        // Returning early leaves the vanilla state untouched, so inactive visuals cost nothing
        // beyond this check.
        if (!(avatar instanceof Player player) || !PlayerVisuals.active()) {
            return;
        }

        final Minecraft client = Minecraft.getInstance();
        // With no local player there is nothing to measure distance or invisibility against, and
        // the viewer never outlines themselves.
        if (client.player == null || player == client.player) {
            return;
        }

        final AppearanceSettings appearance = PlayerVisuals.appearance(player);
        if (appearance == null) {
            return;
        }

        // The tag is copied before restyling so the extracted component is not edited in place; a
        // null tag means no name is shown and is left alone.
        if (state.nameTag != null) {
            state.nameTag = state.nameTag.copy().setStyle(
                state.nameTag.getStyle().withColor(appearance.nicknameRgb)
            );
        }

        // Comparing squared distances avoids a square root; a maximumDistance of 64 gives 4096.
        final double maximumDistanceSquared =
            Math.pow(ConfigService.get().config().rendering.maximumDistance, 2.0);
        // Keep these conditions in step with DepthSafety.required(), which decides from the same
        // checks whether any outline can appear.
        if (
            appearance.outlineEnabled
                && appearance.opacity > 0.0F
                && !player.isRemoved()
                && player.isAlive()
                && !player.isSpectator()
                && !player.isInvisible()
                && !player.isInvisibleTo(client.player)
                && player.distanceToSqr(client.player) <= maximumDistanceSquared
        ) {
            // Opacity 0.5 gives round(127.5) = 128, which is 0x80, so the alpha byte of
            // outlineArgb is replaced while its red, green and blue bytes are kept.
            final int alpha = Math.round(appearance.opacity * 255.0F);
            state.outlineColor = alpha << 24 | appearance.outlineArgb & 0x00FFFFFF;
        }
    }
}
