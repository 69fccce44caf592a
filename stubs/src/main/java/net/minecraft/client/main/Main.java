// Stand-in, not the real game (see README): no registry here serves Minecraft, Fabric or authlib.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the game's main class: it plays the part of Minecraft and Fabric, and no more. It applies the
 * mixins and calls the client entrypoints of each fabric.mod.json on the classpath, then reads host events
 * from standard input, one a line, and prints what the game would show.
 */
public final class Main {
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static boolean started;

    /**
     * Unlike the game's main class, this one ignores the launch arguments and opens no window.
     */
    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(play(line));
        }
    }

    /** Loads the mods as Fabric does, once: their mixins first, then their client entrypoints. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        ClassLoader loader = Main.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = read(url);
            // Unlike Fabric Loader, a mod with no mixins array or no client entrypoints fails
            // here, and only plain string entries are read, not the object forms Fabric also
            // accepts.
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                applyMixins(read(loader.getResource(config.getAsString())), loader);
            }
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Class<?> type = Class.forName(entrypoint.getAsString(), true, loader);
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** Handles one host event and returns what the game shows for it, chat messages included. */
    public static String play(String line) {
        StringBuilder out = new StringBuilder();
        String[] words = line.strip().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "" -> { }
                case "server" -> join(new ServerData(rest), null);
                case "world" -> join(null, new IntegratedServer(Path.of("saves", rest)));
                case "player" -> addPlayer(rest.split("\\s+"));
                case "sidebar" -> scoreboard().setDisplayObjective(DisplaySlot.SIDEBAR,
                        new Objective(Component.literal(rest)));
                case "line" -> scoreboard().addScore(scoreboard().getDisplayObjective(DisplaySlot.SIDEBAR), rest);
                case "tick" -> {
                    for (int tick = rest.isEmpty() ? 1 : Integer.parseInt(rest); tick > 0; tick--) {
                        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
                    }
                }
                case "key" -> press(rest);
                case "type" -> widgets(EditBox.class).get(0).insertText(rest);
                case "click" -> click(rest);
                case "screen" -> screen(out);
                case "render" -> render(out);
                default -> throw new IllegalArgumentException("unknown event " + words[0]);
            }
        } catch (RuntimeException error) {
            out.append("error: ").append(error).append('\n');
        }
        CLIENT.chat.forEach(message -> out.append("[chat] ").append(message.getString()).append('\n'));
        CLIENT.chat.clear();
        return out.toString();
    }

    private static void join(ServerData server, IntegratedServer world) {
        CLIENT.setScreen(null);
        CLIENT.currentServer = server;
        CLIENT.singleplayerServer = world;
        CLIENT.level = new ClientLevel();
        CLIENT.connection = new ClientPacketListener();
        CLIENT.player = null;
    }

    private static ClientLevel level() {
        return Objects.requireNonNull(CLIENT.level, "join a server or a world first");
    }

    private static Scoreboard scoreboard() {
        return level().getScoreboard();
    }

    /** The first player to join is you. */
    private static void addPlayer(String[] args) {
        String name = args[0];
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        Scoreboard scoreboard = scoreboard();
        if (args.length > 1) {
            PlayerTeam team = scoreboard.addPlayerTeam(args[1]);
            if (args.length > 2) team.setColor(ChatFormatting.valueOf(args[2].toUpperCase(Locale.ROOT)));
            scoreboard.addPlayerToTeam(name, team);
        }
        CLIENT.connection.getOnlinePlayers().add(new PlayerInfo(profile));
        Player player = CLIENT.player == null
                ? (CLIENT.player = new LocalPlayer(CLIENT.level, profile)) : new Player(CLIENT.level, profile);
        CLIENT.level.players().add(player);
    }

    /** As in the game, an open screen takes the key, and key mappings only see presses made without one. */
    private static void press(String key) {
        int code = switch (key.toLowerCase(Locale.ROOT)) {
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "o" -> GLFW.GLFW_KEY_O;
            default -> throw new IllegalArgumentException("unknown key " + key);
        };
        if (CLIENT.screen == null) KeyMapping.click(code);
    }

    private static <T> List<T> widgets(Class<T> type) {
        if (CLIENT.screen == null) throw new IllegalStateException("no screen is open");
        return CLIENT.screen.children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** "click LABEL [N]" presses the N-th button (from 1) labelled LABEL. */
    private static void click(String args) {
        Matcher matcher = Pattern.compile("(.+?)(?: (\\d+))?").matcher(args);
        if (!matcher.matches()) throw new IllegalArgumentException("click needs a label");
        int index = matcher.group(2) == null ? 1 : Integer.parseInt(matcher.group(2));
        List<Button> buttons = widgets(Button.class).stream()
                .filter(button -> button.getMessage().getString().equals(matcher.group(1))).toList();
        if (buttons.size() < index) throw new IllegalArgumentException("no button " + args);
        buttons.get(index - 1).onPress();
    }

    /** Prints the texts of the open screen, line by line from the top, each with its colour. */
    private static void screen(StringBuilder out) {
        if (CLIENT.screen == null) {
            out.append("(no screen open)\n");
            return;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        CLIENT.screen.extractRenderState(graphics, 0, 0, 0.0F);
        Map<Integer, List<GuiGraphicsExtractor.Text>> lines = new TreeMap<>();
        graphics.texts.forEach(text -> lines.computeIfAbsent(text.y(), y -> new ArrayList<>()).add(text));
        lines.values().forEach(texts -> out.append(texts.stream()
                .sorted(Comparator.comparingInt(GuiGraphicsExtractor.Text::x))
                .map(text -> text.text() + " (" + rgb(text.color()) + ")")
                .collect(Collectors.joining("  "))).append('\n'));
    }

    /** Prints, for each other player, the name tag, its colour and the outline colour that the renderer gets. */
    private static void render(StringBuilder out) {
        AvatarRenderer renderer = new AvatarRenderer();
        for (Player player : level().players()) {
            if (player == CLIENT.player) continue;
            AvatarRenderState state = new AvatarRenderState();
            renderer.extractRenderState(player, state, 1.0F);
            Integer color = state.nameTag.getStyle().color();
            out.append(player.getScoreboardName()).append(": name tag \"").append(state.nameTag.getString())
                    .append("\" (").append(color == null ? "default colour" : rgb(color)).append("), ")
                    .append(state.outlineColor == AvatarRenderState.NO_OUTLINE ? "no outline"
                            : String.format("outline #%08X", state.outlineColor)).append('\n');
        }
    }

    private static String rgb(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Applies a mixin config as Mixin would for the one injection point this game has: each
     * {@code @Inject(at = @At("TAIL"))} handler into AvatarRenderer.extractRenderState runs, unchanged, at its end.
     * {@code @Mixin} is kept in the class file only, so its target is read with ASM.
     */
    private static void applyMixins(JsonObject config, ClassLoader loader) throws Exception {
        Method target = AvatarRenderer.class.getMethod("extractRenderState",
                Avatar.class, AvatarRenderState.class, float.class);
        String targetName = target.getName() + Type.getMethodDescriptor(target);
        // Only the config's client list is applied; Mixin would also apply its mixins list, which
        // this loop never reads.
        for (JsonElement name : config.getAsJsonArray("client")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString(), true, loader);
            ClassNode node = new ClassNode();
            try (InputStream in = loader.getResourceAsStream(Type.getInternalName(mixin) + ".class")) {
                new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            }
            if (!List.of(Type.getType(AvatarRenderer.class)).equals(value(annotation(node.invisibleAnnotations,
                    Mixin.class), "value"))) {
                throw new IllegalStateException(mixin + " targets a class that this game does not weave");
            }
            // Handlers are not woven into AvatarRenderer as Mixin does: all of a mixin's handlers
            // share this one instance, so inside them this is not the renderer, and @Shadow
            // members do not refer to it.
            Object instance = instantiate(mixin);
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) continue;
                // Only the full name-and-descriptor form of method and the first @At are checked;
                // Mixin also matches a bare method name, which is rejected here.
                if (!List.of(targetName).equals(List.of(inject.method())) || !"TAIL".equals(inject.at()[0].value())) {
                    throw new IllegalStateException(handler + " injects where this game cannot");
                }
                handler.setAccessible(true);
                AvatarRenderer.EXTRACT_RENDER_STATE_TAIL.add((avatar, state, partialTick) -> {
                    try {
                        // The CallbackInfo is never cancellable here, whatever the cancellable
                        // attribute of @Inject says.
                        handler.invoke(instance, avatar, state, partialTick, new CallbackInfo(target.getName(), false));
                    } catch (ReflectiveOperationException failure) {
                        // A handler's exception reaches the caller wrapped in
                        // IllegalStateException, where woven Mixin code would throw it unchanged.
                        throw new IllegalStateException(failure.getCause());
                    }
                });
            }
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, Class<?> type) {
        return annotations == null ? null : annotations.stream()
                .filter(annotation -> annotation.desc.equals(Type.getDescriptor(type))).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return annotation.values.get(i + 1);
        }
        return null;
    }

    /** A mixin class is abstract: its handlers run on an instance of a generated concrete subclass. */
    private static Object instantiate(Class<?> mixin) throws ReflectiveOperationException {
        String parent = Type.getInternalName(mixin);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, parent + "$Applied", null, parent, null);
        MethodVisitor constructor = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        constructor.visitVarInsn(Opcodes.ALOAD, 0);
        constructor.visitMethodInsn(Opcodes.INVOKESPECIAL, parent, "<init>", "()V", false);
        constructor.visitInsn(Opcodes.RETURN);
        constructor.visitMaxs(0, 0);
        writer.visitEnd();
        return MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray())
                .getDeclaredConstructor().newInstance();
    }

    private Main() {}
}
