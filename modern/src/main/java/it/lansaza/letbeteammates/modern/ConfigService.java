/*
 * Holds the one configuration object for the client, loaded once from "letbeteammates.json" in the
 * loader's config directory. Callers read and mutate the returned ModConfig directly, then call
 * save to write its current state back.
 */
package it.lansaza.letbeteammates.modern;

import it.lansaza.letbeteammates.core.ConfigStore;
import it.lansaza.letbeteammates.core.ModConfig;

import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigService {
    private static final Logger LOGGER = LoggerFactory.getLogger("Let Be Teammates/Config");
    /**
     * Created eagerly when the class initialises, so the first get() call triggers the file load.
     */
    private static final ConfigService INSTANCE = new ConfigService();

    private final ConfigStore store;
    private final ModConfig config;

    private ConfigService() {
        this.store = new ConfigStore(FabricLoader.getInstance().getConfigDir().resolve("letbeteammates.json"));
        this.config = store.load();
    }

    public static ConfigService get() {
        return INSTANCE;
    }

    public ModConfig config() {
        return config;
    }

    /**
     * A write failure is logged and swallowed, so callers continue with the in-memory values even
     * if they were not persisted.
     */
    public void save() {
        try {
            store.save(config);
        } catch (IOException error) {
            LOGGER.error("Could not save configuration", error);
        }
    }
}
