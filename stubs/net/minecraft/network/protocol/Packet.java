// Stand-in for Minecraft 1.20.1, not its code: a packet to a client, and what that client shows of it.
package net.minecraft.network.protocol;

public interface Packet {
    String shown();
}
