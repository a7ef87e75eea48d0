// Stand-in for Minecraft 1.20.1, not its code: the title a client shows.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component text) implements Packet {
    public String shown() {
        return "title: " + text.getString();
    }
}
