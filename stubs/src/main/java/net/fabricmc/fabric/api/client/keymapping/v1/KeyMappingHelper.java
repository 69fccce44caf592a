// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

/** Stand-in for Fabric API's KeyMappingHelper: adds a key mapping to those the game listens to. */
public final class KeyMappingHelper {
    /**
     * Duplicates are accepted here; Fabric throws.
     */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        KeyMapping.ALL.add(mapping);
        return mapping;
    }

    private KeyMappingHelper() {}
}
