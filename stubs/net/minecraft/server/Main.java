// Stand-in for Minecraft 1.20.1's dedicated server with Forge 47, not their code: loads the mod, its config
// and world/, then runs console lines from standard input (../shared/HOST.md, README) until stop.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        loadMod();
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        ServerLevel level = server.m_129783_();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        System.out.println("Server started: type a command, or stop");

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !(line = line.trim()).equals("stop"); ) {
            String[] words = line.split(" +");
            CommandSourceStack source = new CommandSourceStack(level, 4, null);
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "join" -> {
                        server.m_6846_().m_11314_().add(new ServerPlayer(words[1]));
                        System.out.println(words[1] + " joined the game");
                    }
                    case "as" -> {
                        source = new CommandSourceStack(level, 0, player(server, words[1]));
                        // A player source here always has permission level 0, whereas Minecraft
                        // gives an operator the permission level from the server's op list.
                        dispatcher.execute(line.split(" +", 3)[2], source);
                    }
                    case "tick" -> {
                        for (long tick = Long.parseLong(words[1]); tick > 0; tick--) {
                            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
                            level.tick();
                            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
                        }
                    }
                    // Named times such as day or noon are not parsed here and end in a
                    // NumberFormatException, unlike Minecraft's time command, which accepts them.
                    case "time" -> level.setDayTime(Long.parseLong(words[2]) + (words[1].equals("add") ? level.m_46468_() : 0));
                    case "attack" -> {
                        ServerPlayer attacker = player(server, words[1]);
                        boolean cancelled = MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(player(server, words[2]), new DamageSource(attacker)));
                        System.out.println(words[1] + " attacks " + words[2] + ": " + (cancelled ? "cancelled" : "landed"));
                    }
                    default -> dispatcher.execute(line, source);
                }
            } catch (CommandSyntaxException | NumberFormatException e) {
                source.m_81352_(Component.m_237113_(e.getMessage()));
            }
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                // Boss bars are printed after each console line here, whereas Minecraft sends boss
                // bar changes to the players' clients as they happen.
                player.showBossBars();
            }
        }
        level.save();
        System.out.println("Saved world, server stopped");
    }

    private static ServerPlayer player(MinecraftServer server, String name) throws CommandSyntaxException {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) {
            throw new CommandSyntaxException("No player was found: " + name);
        }
        return player;
    }

    /** Finds the @Mod class and the event subscribers beside META-INF/mods.toml, constructs the mod, then loads its configs. */
    private static void loadMod() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(file -> file.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        IEventBus modBus = new EventBus();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The annotation's side and mod id are not checked here, unlike Forge, which registers
            // a subscriber only for its own mod and for the side that is running.
            if (subscriber != null) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                ModLoadingContext.get().setActiveModId(type.getAnnotation(Mod.class).value());
                type.getConstructor().newInstance();
            }
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.getSpec().load(Path.of("config", config.getFileName()));
        }
        modBus.post(new ModConfigEvent());
    }
}
