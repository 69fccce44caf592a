// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type, named under "client" in fabric.mod.json. */
public interface ClientModInitializer {
    void onInitializeClient();
}
