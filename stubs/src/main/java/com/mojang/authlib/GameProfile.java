// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for authlib's GameProfile: a player's account id and name. */
public record GameProfile(UUID id, String name) {
}
