/*
 * Forge mod entry point: the constructor registers the common config and subscribes this instance
 * to the event bus, whose server events then drive PeaceTimeManager and PeaceTimeBossBar. Server
 * start stores the level from m_129783_ in overworld, initializes peace time there and applies the
 * reset and scheduling settings. Each tick's END phase updates the boss bar. An attack whose
 * target and m_7639_ source are both players is cancelled while enablePeaceTime and
 * disableFriendlyFire are set and peace time is not over.
 */
package com.brivavio.peacetime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(PeaceTime.MODID)
public class PeaceTime {
    public static final String MODID = "peacetime";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);
    /**
     * Null until onServerStarting sets it, and onLivingAttack passes it on to PeaceTimeManager.
     */
    private static ServerLevel overworld;

    public PeaceTime() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        overworld = event.getServer().m_129783_();
        PeaceTimeManager.initializePeaceTime(overworld);
        if (Config.resetOnServerStart) {
            // This runs after initialization, so a reset on start replaces the restored count:
            // PeaceTimeTest expects 48000 ticks at start for a 2-day duration.
            PeaceTimeManager.resetPeaceTime(overworld);
        }
        // This is skipped when a schedule is already running, so a schedule restored from the save
        // keeps its phase instead of starting over.
        if (Config.enableScheduling && !PeaceTimeManager.isSchedulingEnabled()) {
            PeaceTimeManager.enableScheduling(overworld, Config.schedulePeaceDays, Config.scheduleWarDays);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        PeaceTimeCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Boss bar, reminders and war title: updateBossBar does nothing while peace time is disabled
        if (event.phase == TickEvent.Phase.END) {
            PeaceTimeBossBar.updateBossBar(event.getServer().m_129783_());
        }
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        // Block PvP during peace time
        if (event.getEntity() instanceof ServerPlayer && event.getSource().m_7639_() instanceof ServerPlayer
                && Config.enablePeaceTime && Config.disableFriendlyFire && !PeaceTimeManager.isPeaceTimeOver(overworld)) {
            event.setCanceled(true);
        }
    }
}
