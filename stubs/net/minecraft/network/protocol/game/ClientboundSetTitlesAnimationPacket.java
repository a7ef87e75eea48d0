// Stand-in for Minecraft 1.20.1, not its code: a title's fade in, stay and fade out, in ticks.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet {
    public String shown() {
        return "title times: " + fadeIn + "/" + stay + "/" + fadeOut;
    }
}
