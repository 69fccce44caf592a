/*
 * Picks the profile whose settings apply right now, checking sources in a fixed order. An
 * explicitly selected custom profile wins, then a per-world profile when a local singleplayer
 * server is running, then a per-server profile for the current multiplayer address, and finally
 * the global profile. Each source reads or fills maps on the shared configuration from
 * ConfigService.
 */
package it.lansaza.letbeteammates.modern;

import it.lansaza.letbeteammates.core.ModConfig;
import it.lansaza.letbeteammates.core.Profile;
import it.lansaza.letbeteammates.core.ProfileScope;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.storage.LevelResource;

public final class ActiveProfile {

    /**
     * @return the live profile for the current singleplayer or multiplayer context.
     * The profile may exist in memory only: creating it does not persist an empty
     * configuration.
     */
    public static Profile get(Minecraft client) {
        ModConfig config = ConfigService.get().config();

        // A selected name with no matching custom profile is ignored, and resolution falls through
        // to the context-based choices.
        if (config.selectedCustomProfile != null) {
            Profile explicit = config.customProfiles.get(config.selectedCustomProfile);
            if (explicit != null) {
                return explicit;
            }
        }

        if (client.hasSingleplayerServer() && client.getSingleplayerServer() != null) {
            String raw = client.getSingleplayerServer()
                    .getWorldPath(LevelResource.ROOT)
                    .normalize()
                    .getFileName()
                    .toString();
            // Every character outside letters, digits, dot, underscore and hyphen becomes an
            // underscore, so a world folder named "My World!" keys as "My_World_".
            String sanitized = raw.replaceAll("[^a-zA-Z0-9._-]", "_");
            // computeIfAbsent stores the new profile in the shared map, so later calls for the
            // same world return the same instance and see edits made to it.
            return config.worldProfiles.computeIfAbsent(sanitized,
                    key -> new Profile("world:" + sanitized, sanitized, ProfileScope.SINGLEPLAYER));
        }

        // Only reached when no singleplayer server runs, so an integrated server always takes
        // precedence over a server entry.
        if (client.getCurrentServer() != null) {
            return config.serverProfile(client.getCurrentServer().ip);
        }

        return config.globalProfile;
    }

    private ActiveProfile() {}
}
