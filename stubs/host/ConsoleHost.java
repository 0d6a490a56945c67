// The console host: stands in for the game's start and main loop (it is not the game). It loads
// the mod as the game does, from fabric.mod.json, ticks it 20 times a second while it waits, and
// takes a player's input from standard input; what it prints is what a player would see.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4286;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

public class ConsoleHost {
    public final class_310 client = class_310.method_1551();
    public final class_746 player = new class_746();
    private final class_638 world = new class_638();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    /**
     * Starts the game with the player outside any world and the config in gameDir/config. Lines
     * the player is shown are printed to out, or, with out null, kept in player.shown.
     */
    public ConsoleHost(Path gameDir, PrintStream out) throws Exception {
        this.out = out;
        FabricLoader.getInstance().gameDir = gameDir;
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientCommandRegistrationCallback.EVENT.clear();
        KeyBindingHelper.registered.clear();
        client.field_1724 = player;
        client.field_1755 = null;
        leave();
        for (Object entrypoint : entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        flush();
    }

    private static List<Object> entrypoints(String name) throws Exception {
        List<Object> created = new ArrayList<>();
        try (Reader reader = new InputStreamReader(ConsoleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement className : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray(name)) {
                // Builds a new instance on every call, so each host and each modmenu line gets
                // fresh objects. Fabric Loader creates each entrypoint once and hands back the
                // same instance.
                created.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }

    /**
     * One line of input: a chat command or a host command; after it the game ticks once.
     */
    public void run(String line) throws Exception {
        String[] words = line.trim().split(" ", 3);
        String rest = line.trim().substring(words[0].length()).trim();
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), new FabricClientCommandSource(client));
            } catch (CommandSyntaxException e) {
                player.method_7353(class_2561.method_43470("§c" + e.getMessage()), false);
            }
        } else if (words[0].equals("wait")) {
            // The game ticks 20 times a second all along; here ticks come only from wait and once
            // after each line, so 1.1 is 22 ticks.
            for (long ticks = Math.round(Double.parseDouble(rest) * 20); ticks > 0; ticks--) {
                tick();
                Thread.sleep(50);
            }
        } else if (words[0].equals("key")) {
            int keyCode = GLFW.GLFW_KEY_F1 + Integer.parseInt(rest.substring(1)) - 1;
            // Every binding on the key is pressed, where the game keeps one binding per key. F7 is
            // GLFW_KEY_F1 plus 6.
            for (class_304 keyBinding : KeyBindingHelper.registered) {
                if (keyBinding.keyCode == keyCode) {
                    keyBinding.press();
                }
            }
        } else if (line.startsWith("join world ")) {
            leave();
            client.networkHandler = new class_634();
            client.integratedServer = new class_1132(line.substring(11));
            client.field_1687 = world;
        } else if (line.startsWith("join server ")) {
            leave();
            client.networkHandler = new class_634();
            client.currentServerEntry = new class_642(line.substring(12));
            client.field_1687 = world;
        } else if (words[0].equals("leave")) {
            leave();
        } else if (words[0].equals("move")) {
            player.y = Double.parseDouble(rest.split(" ")[1]);
        } else if (words[0].equals("biome")) {
            world.biome = rest;
        } else if (words[0].equals("screen")) {
            screenLines().forEach(out::println);
        } else if (words[0].equals("click")) {
            widget(rest, class_339.class).press();
        } else if (words[0].equals("type")) {
            widget(words[1], class_342.class).method_1852(words.length > 2 ? words[2] : "");
        } else if (words[0].equals("esc")) {
            if (client.field_1755 != null) {
                // The screen is closed without asking it first; the game's Escape first checks
                // whether the screen closes on Escape.
                client.field_1755.method_25419();
            }
        } else if (words[0].equals("modmenu")) {
            for (Object entrypoint : entrypoints("modmenu")) {
                // Mod Menu passes its own mods screen as the parent; here the parent is whatever
                // screen is open, or null.
                client.method_1507(((ModMenuApi) entrypoint).getModConfigScreenFactory().create(client.field_1755));
            }
        } else if (!words[0].isEmpty()) {
            throw new IllegalArgumentException("unknown input: " + line);
        }
        tick();
    }

    private void leave() {
        client.field_1687 = null;
        client.networkHandler = null;
        client.integratedServer = null;
        client.currentServerEntry = null;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        flush();
    }

    private void flush() {
        if (out != null) {
            player.shown.forEach(out::println);
            player.shown.clear();
        }
    }

    /**
     * The open screen as the player sees it: the texts its render draws, then each widget.
     */
    public List<String> screenLines() {
        List<String> lines = new ArrayList<>();
        if (client.field_1755 == null) {
            lines.add("(no screen open)");
            return lines;
        }
        class_332 context = new class_332();
        client.field_1755.method_25394(context, 0, 0, 0);
        context.texts.forEach(text -> lines.add("[text] " + text));
        client.field_1755.children.forEach(widget -> lines.add(describe(widget)));
        return lines;
    }

    private static String describe(class_339 widget) {
        String label = widget.message.getString();
        String tooltip = widget.tooltip != null ? " (" + widget.tooltip.text.getString() + ")" : "";
        if (widget instanceof class_4286 checkbox) {
            return "[checkbox] " + label + ": " + (checkbox.checked ? "on" : "off") + tooltip;
        }
        if (widget instanceof class_342 field) {
            return "[field] " + label + ": " + field.text + tooltip;
        }
        return "[button] " + label + tooltip;
    }

    /**
     * The first widget of that kind on the open screen whose label, state or tooltip contains text.
     */
    private <T extends class_339> T widget(String text, Class<T> kind) {
        if (client.field_1755 != null) {
            for (class_339 widget : client.field_1755.children) {
                if (kind.isInstance(widget) && describe(widget).contains(text)) {
                    return kind.cast(widget);
                }
            }
        }
        throw new IllegalArgumentException("no widget with " + text + " on the screen");
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(out);
        ConsoleHost host = new ConsoleHost(Path.of(""), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            out.println("> " + line);
            try {
                host.run(line);
            } catch (RuntimeException e) {
                out.println("[error] " + e.getMessage());
            }
        }
    }
}
