// Stand-in for Minecraft 1.20.1, not its code: a boss bar and the players who see it.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /**
     * Only stores the flag, where Minecraft's version also sends add or remove packets to the
     * players who see the bar.
     */
    public void m_8321_(boolean visible) {
        this.visible = visible;
    }

    boolean isVisible() {
        return visible;
    }

    public Collection<ServerPlayer> m_8324_() {
        return Collections.unmodifiableSet(players);
    }

    public void m_6543_(ServerPlayer player) {
        players.add(player);
        player.bossBars.add(this);
    }

    public void m_7706_() {
        for (ServerPlayer player : players) {
            player.bossBars.remove(this);
        }
        players.clear();
    }

    String shown() {
        return name.getString() + " (" + color + ", progress " + progress + ")";
    }
}
