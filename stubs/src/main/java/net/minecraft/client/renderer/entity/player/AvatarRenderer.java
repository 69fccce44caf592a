// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

/** Stand-in for Minecraft's AvatarRenderer: extracts the name tag and outline of an avatar. */
public class AvatarRenderer {
    /** The mixin handlers that Main applies at the tail of extractRenderState, as Mixin would weave them. */
    public static final List<TailHandler> EXTRACT_RENDER_STATE_TAIL = new ArrayList<>();

    public void extractRenderState(Avatar avatar, AvatarRenderState state, float partialTick) {
        // Both fixed here; Minecraft hides tags and outlines glowing entities.
        state.nameTag = avatar.getDisplayName();
        state.outlineColor = AvatarRenderState.NO_OUTLINE;
        EXTRACT_RENDER_STATE_TAIL.forEach(handler -> handler.run(avatar, state, partialTick));
    }

    public interface TailHandler {
        void run(Avatar avatar, AvatarRenderState state, float partialTick);
    }
}
