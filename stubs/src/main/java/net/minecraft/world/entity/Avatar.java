// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

/** Stand-in for Minecraft's Avatar: an entity drawn with a player model. */
public abstract class Avatar extends Entity {
    protected Avatar(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }
}
