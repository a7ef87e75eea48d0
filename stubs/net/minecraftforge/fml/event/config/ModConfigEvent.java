// Stand-in for Forge 47, not its code: posted on the mod bus once the configs are read.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's also gives the config.
 */
public class ModConfigEvent extends Event {
}
