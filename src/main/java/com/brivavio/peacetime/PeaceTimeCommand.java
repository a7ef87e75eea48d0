/*
 * Registers a peacetime command tree on the dispatcher and maps each subcommand to a handler that
 * reads or changes the state PeaceTimeManager keeps for the source's level. Each handler takes the
 * level from the source, calls the manager, sends one feedback message and returns 1. Handlers
 * that change state call clearBossBar before the manager change and updateBossBar after it, so the
 * update reads the new values.
 */
package com.brivavio.peacetime;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class PeaceTimeCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only set accepts 0 days. The two schedule arguments start at 1, so neither phase can be
        // empty, and every numeric argument caps at 10000 days. The schedule enable subcommand
        // needs both peaceDays and warDays before it executes.
        dispatcher.register(Commands.m_82127_("peacetime")
            .requires(source -> source.m_6761_(2)) // Require OP level 2
            .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("days", IntegerArgumentType.integer(0, 10000))
                    .executes(context -> setPeaceTime(context.getSource(), IntegerArgumentType.getInteger(context, "days")))))
            .then(Commands.m_82127_("get")
                .executes(context -> getPeaceTime(context.getSource())))
            .then(Commands.m_82127_("reset")
                .executes(context -> resetPeaceTime(context.getSource())))
            .then(Commands.m_82127_("schedule")
                .then(Commands.m_82127_("enable")
                    .then(Commands.m_82129_("peaceDays", IntegerArgumentType.integer(1, 10000))
                        .then(Commands.m_82129_("warDays", IntegerArgumentType.integer(1, 10000))
                            .executes(context -> enableScheduling(context.getSource(), 
                                IntegerArgumentType.getInteger(context, "peaceDays"),
                                IntegerArgumentType.getInteger(context, "warDays"))))))
                .then(Commands.m_82127_("disable")
                    .executes(context -> disableScheduling(context.getSource())))
                .then(Commands.m_82127_("status")
                    .executes(context -> getSchedulingStatus(context.getSource())))));
    }
    
    private static int setPeaceTime(CommandSourceStack source, int days) {
        ServerLevel level = source.m_81372_();
        // This is read before the reset below because the reset restarts the count. The read also
        // advances the manager's cumulative clock to the level's current day time.
        boolean hadExistingSet = PeaceTimeManager.getPeaceTimeRemaining(level) > 0;
        
        // Clear any existing peace time state
        PeaceTimeBossBar.clearBossBar();
        // The reset re-bases start, cumulative and last time on the current day time and sets the
        // configured default duration. The next call then replaces that duration: set 2 gives
        // 48000 ticks counted from now, and set 0 leaves no peace time at all.
        PeaceTimeManager.resetPeaceTime(level);
        
        PeaceTimeManager.setPeaceTimeDuration(level, days);
        PeaceTimeManager.disableFriendlyFire(level);
        PeaceTimeBossBar.updateBossBar(level);
        
        if (hadExistingSet) {
            source.m_288197_(() -> Component.m_237113_("Peace time reset and set to: " + days + " days"), true);
        } else {
            source.m_288197_(() -> Component.m_237113_("Peace time set to: " + days + " days"), true);
        }
        return 1;
    }
    
    private static int getPeaceTime(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        int days = PeaceTimeManager.getPeaceTimeRemaining(level);
        long ticks = PeaceTimeManager.getPeaceTimeTicksRemaining(level);
        // Days are rounded up from the ticks, so 30000 remaining ticks show as 2 days.
        source.m_288197_(() -> Component.m_237113_("Peace time remaining: " + days + " days (" + ticks + " ticks)"), false);
        return 1;
    }
    
    private static int resetPeaceTime(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        // Unlike set, this leaves the duration at the configured default rather than a chosen
        // number of days.
        PeaceTimeManager.resetPeaceTime(level);
        PeaceTimeManager.disableFriendlyFire(level);
        // Force immediate boss bar update
        PeaceTimeBossBar.clearBossBar();
        PeaceTimeBossBar.updateBossBar(level);
        source.m_288197_(() -> Component.m_237113_("Peace time counter reset"), true);
        return 1;
    }
    
    private static int enableScheduling(CommandSourceStack source, int peaceDays, int warDays) {
        ServerLevel level = source.m_81372_();
        PeaceTimeBossBar.clearBossBar();
        // Enabling starts a peace phase of peaceDays from the current cumulative time and replaces
        // any running countdown.
        PeaceTimeManager.enableScheduling(level, peaceDays, warDays);
        PeaceTimeManager.disableFriendlyFire(level);
        PeaceTimeBossBar.updateBossBar(level);
        source.m_288197_(() -> Component.m_237113_("§aScheduling enabled: " + peaceDays + " days peace, " + warDays + " days war (repeating cycle)"), true);
        return 1;
    }
    
    private static int disableScheduling(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        // Only the flag is cleared; start time and duration stay as they were, so a running
        // countdown continues but no further phase changes happen.
        PeaceTimeManager.disableScheduling(level);
        PeaceTimeBossBar.clearBossBar();
        PeaceTimeBossBar.updateBossBar(level);
        source.m_288197_(() -> Component.m_237113_("§cScheduling disabled"), true);
        return 1;
    }
    
    private static int getSchedulingStatus(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        // The manager advances its clock before building this text, so the remaining days reflect
        // the current day time.
        String status = PeaceTimeManager.getSchedulingStatus(level);
        source.m_288197_(() -> Component.m_237113_(status), false);
        return 1;
    }
}
