package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for authlib's GameProfile: a player's account id and name. */
public record GameProfile(UUID id, String name) {
}
