/*
 * Builds one Forge config specification and mirrors its values into public static fields for the
 * rest of the mod to read. A single shared builder registers each key, along with its comment,
 * default and allowed range, as the static initialisers run from top to bottom. SPEC is then built
 * from everything defined before it. When Forge fires a config event on the mod bus, onLoad copies
 * every value into the plain fields and logs a summary. Until that first event, the plain fields
 * hold Java defaults rather than config values.
 */
package com.brivavio.peacetime;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Subscribing on the MOD bus, not the game bus, is what routes ModConfigEvent to the static onLoad
 * below.
 */
@Mod.EventBusSubscriber(modid = PeaceTime.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Static fields initialise in textual order, so this builder must come before every define
     * call and before SPEC. The order of the define calls also sets the order of keys in the
     * generated config file.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * The value is stored in days and bounded to 0..10000. The default of 0 means no peace days at
     * all. Using the conversion in the comment, 3 days would be 72000 ticks.
     */
    private static final ForgeConfigSpec.IntValue PEACE_TIME_DURATION = BUILDER
            .comment("Duration of peace time in Minecraft days (1 day = 24000 ticks)")
            .defineInRange("peaceTimeDuration", 0, 0, 10000);

    /**
     * Master switch for the whole peace-time feature, on by default.
     */
    private static final ForgeConfigSpec.BooleanValue ENABLE_PEACE_TIME = BUILDER
            .comment("Enable or disable peace time feature")
            .define("enablePeaceTime", true);

    private static final ForgeConfigSpec.BooleanValue DISABLE_FRIENDLY_FIRE = BUILDER
            .comment("Disable friendly fire (PvP) during peace time")
            .define("disableFriendlyFire", true);

    private static final ForgeConfigSpec.BooleanValue RESET_ON_SERVER_START = BUILDER
            .comment("Reset peace time counter when server starts")
            .define("resetOnServerStart", false);

    /**
     * Defaults to true, so a fresh config starts in war time unless this key is changed.
     */
    private static final ForgeConfigSpec.BooleanValue SKIP_PEACE_TIME = BUILDER
            .comment("Skip peace time and start in war time immediately (useful for testing)")
            .define("skipPeaceTime", true);

    // Boss bar settings
    public enum BossBarShowMode {
        DISABLED,   // Never show
        ALWAYS,     // Always show during peace time
        THRESHOLD   // Show when remaining days <= threshold
    }

    /**
     * The enum is stored by constant name, so renaming a BossBarShowMode constant makes existing
     * files fall back to this default.
     */
    private static final ForgeConfigSpec.EnumValue<BossBarShowMode> BOSS_BAR_SHOW_MODE = BUILDER
            .comment("When to show the boss bar: DISABLED (never), ALWAYS (always), or THRESHOLD (when remaining days < threshold)")
            .defineEnum("bossBarShowMode", BossBarShowMode.THRESHOLD);

    /**
     * The lower bound is 1, so THRESHOLD mode can never be configured with a zero-day window.
     */
    private static final ForgeConfigSpec.IntValue BOSS_BAR_THRESHOLD_DAYS = BUILDER
            .comment("Number of days threshold for showing boss bar (only used if bossBarShowMode is THRESHOLD)")
            .defineInRange("bossBarThresholdDays", 3, 1, 10000);

    /**
     * These six names mirror the colour choices listed in the BOSS_BAR_COLOR comment, so the two
     * should be kept in step.
     */
    public enum BossBarColor {
        GREEN, YELLOW, RED, BLUE, PINK, WHITE
    }

    private static final ForgeConfigSpec.EnumValue<BossBarColor> BOSS_BAR_COLOR = BUILDER
            .comment("Color of the boss bar during safe days (GREEN, YELLOW, RED, BLUE, PINK, WHITE)")
            .defineEnum("bossBarColor", BossBarColor.GREEN);

    // War time title message settings
    private static final ForgeConfigSpec.BooleanValue SHOW_WAR_TIME_TITLE = BUILDER
            .comment("Show title message when war time starts")
            .define("showWarTimeTitle", true);

    /**
     * Title and subtitle texts are free strings kept exactly as entered, including any leading
     * formatting characters.
     */
    private static final ForgeConfigSpec.ConfigValue<String> WAR_TIME_TITLE_TEXT = BUILDER
            .comment("Title text shown when war time starts")
            .define("warTimeTitleText", "§c§lSTART OF WAR TIME");

    private static final ForgeConfigSpec.ConfigValue<String> WAR_TIME_SUBTITLE_TEXT = BUILDER
            .comment("Subtitle text shown when war time starts")
            .define("warTimeSubtitleText", "§7PvP is now enabled!");

    /**
     * With the defaults, the title is on screen for 10 + 70 + 20 = 100 ticks, which is 5 seconds
     * at 20 ticks per second.
     */
    private static final ForgeConfigSpec.IntValue WAR_TIME_TITLE_FADE_IN = BUILDER
            .comment("Title fade in time in ticks (20 ticks = 1 second)")
            .defineInRange("warTimeTitleFadeIn", 10, 0, 100);

    private static final ForgeConfigSpec.IntValue WAR_TIME_TITLE_STAY = BUILDER
            .comment("Title stay time in ticks (20 ticks = 1 second)")
            .defineInRange("warTimeTitleStay", 70, 0, 200);

    private static final ForgeConfigSpec.IntValue WAR_TIME_TITLE_FADE_OUT = BUILDER
            .comment("Title fade out time in ticks (20 ticks = 1 second)")
            .defineInRange("warTimeTitleFadeOut", 20, 0, 100);

    // Reminder settings
    private static final ForgeConfigSpec.BooleanValue ENABLE_PEACE_TIME_REMINDERS = BUILDER
            .comment("Enable periodic reminders in chat during peace time")
            .define("enablePeaceTimeReminders", true);

    /**
     * The interval is kept in minutes (1..1440), and consumers convert it to ticks. The default of
     * 5 minutes becomes 6000 ticks.
     */
    private static final ForgeConfigSpec.IntValue PEACE_TIME_REMINDER_INTERVAL = BUILDER
            .comment("Interval between peace time reminders in minutes (1 minute = 1200 ticks)")
            .defineInRange("peaceTimeReminderIntervalMinutes", 5, 1, 1440);

    /**
     * The token %time% is only a literal in this string; the code that sends the message must
     * substitute the remaining time.
     */
    private static final ForgeConfigSpec.ConfigValue<String> PEACE_TIME_REMINDER_MESSAGE = BUILDER
            .comment("Message sent as reminder during peace time (use %time% for remaining time)")
            .define("peaceTimeReminderMessage", "§aReminder: §7Peace time is active. §aPvP is DISABLED§7. Time remaining: §a%time%");

    private static final ForgeConfigSpec.BooleanValue ENABLE_WAR_TIME_REMINDERS = BUILDER
            .comment("Enable periodic reminders in chat during war time")
            .define("enableWarTimeReminders", true);

    /**
     * The default of 1 minute makes war reminders five times as frequent as the default peace
     * reminders.
     */
    private static final ForgeConfigSpec.IntValue WAR_TIME_REMINDER_INTERVAL = BUILDER
            .comment("Interval between war time reminders in minutes (1 minute = 1200 ticks)")
            .defineInRange("warTimeReminderIntervalMinutes", 1, 1, 1440);

    private static final ForgeConfigSpec.ConfigValue<String> WAR_TIME_REMINDER_MESSAGE = BUILDER
            .comment("Message sent as reminder during war time")
            .define("warTimeReminderMessage", "§c⚠ Reminder: §7The server is currently in §cWar Time§7. PvP is enabled!");

    // Debug settings
    private static final ForgeConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING = BUILDER
            .comment("Enable debug logging for PeaceTime calculations (logs every second, set to false for production servers)")
            .define("enableDebugLogging", false);

    // Scheduling settings
    private static final ForgeConfigSpec.BooleanValue ENABLE_SCHEDULING = BUILDER
            .comment("Enable peace/war cycle scheduling (e.g., X days peace, Y days war, repeat)")
            .define("enableScheduling", false);

    /**
     * Peace and war phase lengths both have a minimum of 1. With both defaults, one full cycle
     * lasts 5 + 5 = 10 days.
     */
    private static final ForgeConfigSpec.IntValue SCHEDULE_PEACE_DAYS = BUILDER
            .comment("Number of consecutive days in peace phase during scheduling")
            .defineInRange("schedulePeaceDays", 5, 1, 10000);

    private static final ForgeConfigSpec.IntValue SCHEDULE_WAR_DAYS = BUILDER
            .comment("Number of consecutive days in war phase during scheduling")
            .defineInRange("scheduleWarDays", 5, 1, 10000);

    /**
     * The spec is built only after every define, so a define call placed below this line would be
     * left out of SPEC.
     */
    static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * These mutable copies are what other classes read. They stay at 0, false or null until onLoad
     * has run at least once.
     */
    public static int peaceTimeDuration;
    public static boolean enablePeaceTime;
    public static boolean disableFriendlyFire;
    public static boolean resetOnServerStart;
    public static boolean skipPeaceTime;
    public static BossBarShowMode bossBarShowMode;
    public static int bossBarThresholdDays;
    public static BossBarColor bossBarColor;
    public static boolean showWarTimeTitle;
    public static String warTimeTitleText;
    public static String warTimeSubtitleText;
    public static int warTimeTitleFadeIn;
    public static int warTimeTitleStay;
    public static int warTimeTitleFadeOut;
    public static boolean enableWarTimeReminders;
    public static int warTimeReminderIntervalMinutes;
    public static String warTimeReminderMessage;
    public static boolean enablePeaceTimeReminders;
    public static int peaceTimeReminderIntervalMinutes;
    public static String peaceTimeReminderMessage;
    public static boolean enableDebugLogging;
    public static boolean enableScheduling;
    public static int schedulePeaceDays;
    public static int scheduleWarDays;

    /**
     * Listening for the ModConfigEvent base type means the handler runs on both the initial load
     * and later reloads, so edits to the file are picked up without a restart.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Every spec value is read here in one pass, so a newly defined key also needs a matching
        // field and assignment in this method.
        peaceTimeDuration = PEACE_TIME_DURATION.get();
        enablePeaceTime = ENABLE_PEACE_TIME.get();
        disableFriendlyFire = DISABLE_FRIENDLY_FIRE.get();
        resetOnServerStart = RESET_ON_SERVER_START.get();
        skipPeaceTime = SKIP_PEACE_TIME.get();
        bossBarShowMode = BOSS_BAR_SHOW_MODE.get();
        bossBarThresholdDays = BOSS_BAR_THRESHOLD_DAYS.get();
        bossBarColor = BOSS_BAR_COLOR.get();
        showWarTimeTitle = SHOW_WAR_TIME_TITLE.get();
        warTimeTitleText = WAR_TIME_TITLE_TEXT.get();
        warTimeSubtitleText = WAR_TIME_SUBTITLE_TEXT.get();
        warTimeTitleFadeIn = WAR_TIME_TITLE_FADE_IN.get();
        warTimeTitleStay = WAR_TIME_TITLE_STAY.get();
        warTimeTitleFadeOut = WAR_TIME_TITLE_FADE_OUT.get();
        enableWarTimeReminders = ENABLE_WAR_TIME_REMINDERS.get();
        warTimeReminderIntervalMinutes = WAR_TIME_REMINDER_INTERVAL.get();
        warTimeReminderMessage = WAR_TIME_REMINDER_MESSAGE.get();
        enablePeaceTimeReminders = ENABLE_PEACE_TIME_REMINDERS.get();
        peaceTimeReminderIntervalMinutes = PEACE_TIME_REMINDER_INTERVAL.get();
        peaceTimeReminderMessage = PEACE_TIME_REMINDER_MESSAGE.get();
        enableDebugLogging = ENABLE_DEBUG_LOGGING.get();
        enableScheduling = ENABLE_SCHEDULING.get();
        schedulePeaceDays = SCHEDULE_PEACE_DAYS.get();
        scheduleWarDays = SCHEDULE_WAR_DAYS.get();
        // Only some settings are logged. Title texts, debug logging and the scheduling keys are
        // read above but never printed.
        PeaceTime.LOGGER.info("PeaceTime config loaded: duration={} days, enabled={}, disableFriendlyFire={}, resetOnStart={}, skipPeaceTime={}",
                peaceTimeDuration, enablePeaceTime, disableFriendlyFire, resetOnServerStart, skipPeaceTime);
        PeaceTime.LOGGER.info("BossBar config: mode={}, thresholdDays={}, color={}",
                bossBarShowMode, bossBarThresholdDays, bossBarColor);
        PeaceTime.LOGGER.info("WarTime config: showTitle={}, reminders={}, reminderInterval={} minutes",
                showWarTimeTitle, enableWarTimeReminders, warTimeReminderIntervalMinutes);
        PeaceTime.LOGGER.info("PeaceTime reminders: enabled={}, interval={} minutes",
                enablePeaceTimeReminders, peaceTimeReminderIntervalMinutes);
    }
}
