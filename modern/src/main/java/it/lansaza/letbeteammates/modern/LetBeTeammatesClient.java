/*
 * Client entry point. It registers two key bindings under one category and a tick handler that
 * turns their presses into actions. The same handler refreshes TeamClassificationCache on every
 * client tick.
 */
package it.lansaza.letbeteammates.modern;

import it.lansaza.letbeteammates.core.ModConfig;
import it.lansaza.letbeteammates.modern.ui.PlayerManagementScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class LetBeTeammatesClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Forces the configuration to load at startup rather than on the first key press or
        // render.
        ConfigService.get();

        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("letbeteammates", "main"));
        KeyMapping openMenu = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.letbeteammates.open_menu", InputTypeBridge.keyboard(),
                InputTypeBridge.keyBackspace(), category));
        KeyMapping toggleHighlights = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.letbeteammates.toggle_visuals", InputTypeBridge.keyboard(),
                InputTypeBridge.keyO(), category));

        // Runs at the end of each client tick and works on the client passed in.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no player, the cache is still ticked so it can clear its results, and key
            // handling is skipped.
            if (client.player == null) {
                TeamClassificationCache.get().tick(client);
                return;
            }
            // Key presses are handled only when no screen is open. The while loops drain every
            // queued press, so two quick presses of the toggle key flip the setting twice, saving
            // and messaging each time.
            if (ScreenBridge.current(client) == null) {
                while (openMenu.consumeClick()) {
                    ScreenBridge.set(client, new PlayerManagementScreen(null));
                }
                while (toggleHighlights.consumeClick()) {
                    ModConfig config = ConfigService.get().config();
                    config.visualHighlightsEnabled = !config.visualHighlightsEnabled;
                    ConfigService.get().save();
                    // Reports the new state back to the player as a system message.
                    client.player.sendSystemMessage(Component.translatable(config.visualHighlightsEnabled
                            ? "message.letbeteammates.visuals_on"
                            : "message.letbeteammates.visuals_off"));
                }
            }
            TeamClassificationCache.get().tick(client);
        });
    }
}
