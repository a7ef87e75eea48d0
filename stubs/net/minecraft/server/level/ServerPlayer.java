// Stand-in for Minecraft 1.20.1, not its code: a player on the server; what its client shows is printed, marked with its name.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    public final ServerGamePacketListenerImpl f_8906_;
    private final String name;
    final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();

    public ServerPlayer(String name) {
        this.name = name;
        this.f_8906_ = new ServerGamePacketListenerImpl(name);
    }

    public String getScoreboardName() {
        return name;
    }

    public void m_213846_(Component message) {
        System.out.println("[" + name + "] chat: " + message.getString());
    }

    /** Prints the boss bars that this player's client shows now. */
    public void showBossBars() {
        for (ServerBossEvent bar : bossBars) {
            if (bar.isVisible()) {
                System.out.println("[" + name + "] boss bar: " + bar.shown());
            }
        }
    }
}
