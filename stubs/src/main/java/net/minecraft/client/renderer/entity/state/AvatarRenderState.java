// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's AvatarRenderState: what the renderer draws for one avatar. */
public class AvatarRenderState {
    public static final int NO_OUTLINE = 0;

    public Component nameTag;
    public int outlineColor = NO_OUTLINE;
}
