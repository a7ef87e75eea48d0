// Stand-in for Minecraft 1.20.1, not its code: a boss bar's name, colour and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component name;
    protected BossBarColor color;
    protected float progress = 1.0f;

    /**
     * The overlay argument is ignored in this stub, whereas Minecraft's BossEvent stores it.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
    }

    public void m_6456_(Component name) {
        this.name = name;
    }

    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    public void m_142711_(float progress) {
        this.progress = progress;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS
    }
}
