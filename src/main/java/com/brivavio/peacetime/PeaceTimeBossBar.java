package com.brivavio.peacetime;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

/**
 * Boss bar, title and reminder state is static and belongs to one level at a time; a different
 * level passed to updateBossBar starts it over.
 */
public class PeaceTimeBossBar {
    private static ServerBossEvent bossBar = null;
    private static boolean warTimeMessageShown = false;
    private static long lastWarTimeReminder = 0;
    private static long lastPeaceTimeReminder = 0;
    private static ServerLevel bossBarLevel = null; // The level that the state above belongs to

    /**
     * Determines if the boss bar should be shown based on the config settings
     */
    private static boolean shouldShowBossBar(ServerLevel level) {
        switch (Config.bossBarShowMode) {
            case DISABLED:
                return false;
            case ALWAYS:
                return true;
            case THRESHOLD:
                int remainingDays = PeaceTimeManager.getPeaceTimeRemaining(level);
                return remainingDays <= Config.bossBarThresholdDays;
            default:
                return false;
        }
    }

    /**
     * Updates the boss bar and the reminders each tick, for peace time and war time
     */
    public static void updateBossBar(ServerLevel level) {
        if (!Config.enablePeaceTime) return;
        // Levels are compared by reference, so only a different level object resets the state.
        if (level != bossBarLevel) {
            // Another world: none of the last world's boss bar and reminder state carries over
            clearBossBar();
            warTimeMessageShown = false;
            lastWarTimeReminder = 0;
            lastPeaceTimeReminder = 0;
            bossBarLevel = level;
        }
        boolean peaceTimeActive = !PeaceTimeManager.isPeaceTimeOver(level);

        if (peaceTimeActive) {
            // Peace time active - show safe message for all players
            if (shouldShowBossBar(level)) {
                int daysRemaining = PeaceTimeManager.getPeaceTimeRemaining(level);
                displayPeaceTimeBossBar(level, daysRemaining);
            }

            // Send periodic peace time reminders if enabled
            if (Config.enablePeaceTimeReminders) {
                // The 1200L makes the product a long; the default 5 minutes gives 6000 ticks.
                long reminderIntervalTicks = Config.peaceTimeReminderIntervalMinutes * 1200L;
                // With the stamp at 0 after a reset, the first reminder goes out as soon as
                // level.m_46467_() reaches the interval.
                long timeSinceLastReminder = level.m_46467_() - lastPeaceTimeReminder;

                if (timeSinceLastReminder >= reminderIntervalTicks) {
                    sendPeaceTimeReminder(level);
                    lastPeaceTimeReminder = level.m_46467_();
                }
            }

            // Cleared on every peace tick so that a later switch back to war time shows the title
            // again.
            warTimeMessageShown = false;
        } else {
            // War time active - show War Time message
            if (!warTimeMessageShown) {
                clearBossBar();

                // Show title message if enabled
                if (Config.showWarTimeTitle) {
                    showWarTimeTitle(level);
                }

                warTimeMessageShown = true;
                // Stamping the transition time makes the first war reminder come one full interval
                // after the title rather than at once.
                lastWarTimeReminder = level.m_46467_();
            }

            // Send periodic war time reminders if enabled
            if (Config.enableWarTimeReminders) {
                long reminderIntervalTicks = Config.warTimeReminderIntervalMinutes * 1200L; // Convert minutes to ticks
                long timeSinceLastReminder = level.m_46467_() - lastWarTimeReminder;

                if (timeSinceLastReminder >= reminderIntervalTicks) {
                    sendWarTimeReminder(level);
                    lastWarTimeReminder = level.m_46467_();
                }
            }
        }
    }

    private static void displayPeaceTimeBossBar(ServerLevel level, int daysRemaining) {
        // Create or update boss bar
        if (bossBar == null) {
            bossBar = new ServerBossEvent(
                    Component.m_237113_("§aRemaining Peace Time"),
                    convertConfigColorToBossBarColor(Config.bossBarColor),
                    BossEvent.BossBarOverlay.PROGRESS
            );
            bossBar.m_8321_(true);
        }

        // Calculate remaining time details
        long ticksRemaining = PeaceTimeManager.getPeaceTimeTicksRemaining(level);
        String timeDisplay = formatTimeRemaining(ticksRemaining);

        // Update boss bar properties
        String colorCode = getColorCode(Config.bossBarColor);
        bossBar.m_6456_(Component.m_237113_(colorCode + "Remaining Peace Time: " + timeDisplay));
        bossBar.m_6451_(convertConfigColorToBossBarColor(Config.bossBarColor));

        // Set progress based on time remaining
        float progress = calculateProgress(level);
        bossBar.m_142711_(progress);

        // Ensure all players have the boss bar
        List<ServerPlayer> players = level.m_7654_().m_6846_().m_11314_();
        for (ServerPlayer player : players) {
            // Only missing players are added, so repeated calls never add one twice and late
            // joiners get the bar on the next call.
            if (!bossBar.m_8324_().contains(player)) {
                bossBar.m_6543_(player);
            }
        }
    }

    /**
     * Converts config BossBarColor to Minecraft's BossBarColor
     */
    private static BossEvent.BossBarColor convertConfigColorToBossBarColor(Config.BossBarColor color) {
        // A switch expression without default must cover every constant, so a new
        // Config.BossBarColor constant will not compile until it is mapped here and in
        // getColorCode.
        return switch (color) {
            case GREEN -> BossEvent.BossBarColor.GREEN;
            case YELLOW -> BossEvent.BossBarColor.YELLOW;
            case RED -> BossEvent.BossBarColor.RED;
            case BLUE -> BossEvent.BossBarColor.BLUE;
            case PINK -> BossEvent.BossBarColor.PINK;
            case WHITE -> BossEvent.BossBarColor.WHITE;
        };
    }

    /**
     * Gets the Minecraft color code for the boss bar color
     */
    private static String getColorCode(Config.BossBarColor color) {
        return switch (color) {
            case GREEN -> "§a";
            case YELLOW -> "§e";
            case RED -> "§c";
            case BLUE -> "§9";
            case PINK -> "§d";
            case WHITE -> "§f";
        };
    }

    /**
     * Formats the remaining time in a readable format
     * Shows as days, hours, or minutes:seconds depending on the amount
     */
    private static String formatTimeRemaining(long ticksRemaining) {
        // The day unit here is 86400 real seconds, not the 24000-tick day: 10 config days are
        // 240,000 ticks, 12,000 seconds, shown as "3 hours"; below an hour, 30,000 ticks show as
        // "25:00".
        long totalSeconds = ticksRemaining / 20; // 20 ticks = 1 second
        long days = totalSeconds / 86400; // 86400 seconds = 1 day
        long hours = (totalSeconds % 86400) / 3600; // 3600 seconds = 1 hour
        long minutes = (totalSeconds % 3600) / 60; // 60 seconds = 1 minute
        long seconds = totalSeconds % 60;

        // If at least 1 day remaining, show days
        if (days >= 1) {
            // Only the largest whole unit is shown; 1.9 days still reads "1 day".
            return days + (days == 1 ? " day" : " days");
        }

        // If at least 1 hour remaining, show hours
        if (hours >= 1) {
            return hours + (hours == 1 ? " hour" : " hours");
        }

        // Otherwise show minutes:seconds format
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Shows the war time title message to all players
     */
    private static void showWarTimeTitle(ServerLevel level) {
        List<ServerPlayer> players = level.m_7654_().m_6846_().m_11314_();

        for (ServerPlayer player : players) {
            // Show title using Minecraft's titles system
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                Component.m_237113_(Config.warTimeTitleText)
            ));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                Component.m_237113_(Config.warTimeSubtitleText)
            ));
            // Fade-in, stay and fade-out times in ticks from the config, sent together with the
            // texts.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(
                Config.warTimeTitleFadeIn,
                Config.warTimeTitleStay,
                Config.warTimeTitleFadeOut
            ));
        }

        PeaceTime.LOGGER.info("War Time started - Title message shown to all players");
    }

    /**
     * Sends a reminder message to all players during war time
     */
    private static void sendWarTimeReminder(ServerLevel level) {
        List<ServerPlayer> players = level.m_7654_().m_6846_().m_11314_();

        for (ServerPlayer player : players) {
            player.m_213846_(Component.m_237113_(Config.warTimeReminderMessage));
        }

        PeaceTime.LOGGER.info("War Time reminder sent to all players");
    }

    /**
     * Sends a reminder message to all players during peace time
     */
    private static void sendPeaceTimeReminder(ServerLevel level) {
        long ticksRemaining = PeaceTimeManager.getPeaceTimeTicksRemaining(level);
        String timeDisplay = formatTimeRemaining(ticksRemaining);

        // Replace %time% placeholder with actual time
        String message = Config.peaceTimeReminderMessage.replace("%time%", timeDisplay);

        List<ServerPlayer> players = level.m_7654_().m_6846_().m_11314_();

        for (ServerPlayer player : players) {
            player.m_213846_(Component.m_237113_(message));
        }

        PeaceTime.LOGGER.info("Peace Time reminder sent to all players - Time remaining: {}", timeDisplay);
    }

    /**
     * Calculates the progress (0.0 to 1.0) for the boss bar based on remaining peace time
     */
    private static float calculateProgress(ServerLevel level) {
        long remaining = PeaceTimeManager.getPeaceTimeTicksRemaining(level);
        long duration = PeaceTimeManager.getPeaceTimeDuration();

        // A duration of zero or less yields an empty bar instead of an infinite or NaN ratio from
        // float division.
        if (duration <= 0) {
            return 0.0f;
        }

        // Clamp between 0.0 and 1.0
        return Math.max(0.0f, Math.min(1.0f, (float) remaining / duration));
    }

    /**
     * Removes the boss bar and resets state
     */
    public static void clearBossBar() {
        // Calling again does nothing once bossBar is null, and the next display call builds a
        // fresh bar.
        if (bossBar != null) {
            bossBar.m_7706_();
            bossBar.m_8321_(false);
            bossBar = null;
        }
    }
}
