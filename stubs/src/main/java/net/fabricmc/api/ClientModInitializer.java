package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type, named under "client" in fabric.mod.json. */
public interface ClientModInitializer {
    void onInitializeClient();
}
