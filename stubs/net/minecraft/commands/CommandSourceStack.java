// Stand-in for Minecraft 1.20.1, not its code: who runs a command (the console or a player), and where.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerLevel level;
    private final int permissionLevel;
    private final ServerPlayer player;

    /** player: null for the console. */
    public CommandSourceStack(ServerLevel level, int permissionLevel, ServerPlayer player) {
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.player = player;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        m_81352_(message.get());
    }

    /** Sends a reply, or an error, to whoever typed the command. */
    public void m_81352_(Component message) {
        if (player == null) {
            System.out.println(message.getString());
        } else {
            player.m_213846_(message);
        }
    }
}
