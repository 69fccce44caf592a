package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

/** Stand-in for Minecraft's Avatar: an entity drawn with a player model. */
public abstract class Avatar extends Entity {
    protected Avatar(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }
}
