// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.resources;

/** Stand-in for Minecraft's Identifier: a namespace and a path. */
public record Identifier(String namespace, String path) {
    /**
     * Unchecked here; Minecraft rejects invalid characters.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }
}
