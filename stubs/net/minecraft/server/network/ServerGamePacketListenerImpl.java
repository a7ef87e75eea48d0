// Stand-in for Minecraft 1.20.1, not its code: a player's connection; what its client shows of each packet is printed.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final String playerName;

    public ServerGamePacketListenerImpl(String playerName) {
        this.playerName = playerName;
    }

    public void m_9829_(Packet packet) {
        System.out.println("[" + playerName + "] " + packet.shown());
    }
}
