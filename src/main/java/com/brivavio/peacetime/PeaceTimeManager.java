/*
 * Tracks a single peace-time countdown in static fields, measured on an accumulated tick clock
 * built from the level's day time, and persists it in the level's saved data under
 * PEACE_TIME_DATA_NAME. initializePeaceTime loads or creates that state whenever it is given a
 * level other than the one last loaded. getPeaceTimeTicksRemaining acts as the clock: it folds
 * each change in day time into cumulativeDayTime and then lets updateSchedulingPhase alternate
 * between peace and war phases. Every mutator writes all fields back through savePeaceTimeData.
 * Because the fields are static, they hold one level's state at a time, and 24000 ticks count as
 * one day throughout.
 */
package com.brivavio.peacetime;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class PeaceTimeManager {
    /**
     * Key under which the level's data storage holds the PeaceTimeData object, used both when
     * loading and when saving.
     */
    public static final String PEACE_TIME_DATA_NAME = "PeaceTimeData";
    private static long peaceTimeStartTime = 0;
    private static long peaceTimeDuration = 72000; // Default 3 days
    private static boolean peaceTimeInitialized = false;
    /**
     * Compared by reference in initializePeaceTime to decide whether stored data must be reloaded.
     */
    private static ServerLevel initializedLevel = null; // The level whose saved data was loaded
    /**
     * Both the countdown and the schedule measure elapsed ticks as differences from this value.
     */
    private static long cumulativeDayTime = 0; // Track total elapsed time across day cycles
    private static long lastDayTime = 0; // Track last day time to detect wrapping
    
    // Scheduling system
    private static boolean schedulingEnabled = false;
    private static int schedulePeaceDays = 5;
    private static int scheduleWarDays = 5;
    /**
     * Compared with "peace".equals, so any other value is treated as the war phase.
     */
    private static String currentPhase = "peace"; // "peace" or "war"
    /**
     * Cumulative time at which the current schedule phase began.
     */
    private static long cycleStartTime = 0;

    /**
     * The body runs only on the first call or when a different level is passed. Repeated calls
     * with the same level change nothing.
     */
    public static void initializePeaceTime(ServerLevel level) {
        if (!peaceTimeInitialized || level != initializedLevel) {
            schedulingEnabled = false; // Another world's schedule doesn't carry over
            // Returns the stored object for the name, or a new empty one whose hasData is false.
            PeaceTimeData data = level.m_8895_().m_164861_(
                PeaceTimeData::load, 
                PeaceTimeData::new, 
                PEACE_TIME_DATA_NAME
            );
            
            // If skipPeaceTime is enabled, start in war time
            if (Config.skipPeaceTime) {
                lastDayTime = level.m_46468_();
                cumulativeDayTime = lastDayTime;
                peaceTimeStartTime = cumulativeDayTime;
                // A duration of 0 makes the remaining ticks 0 at once, so the countdown reads as
                // over from the start.
                peaceTimeDuration = 0; // No peace time
                PeaceTime.LOGGER.info("Peace time skipped - starting in war time!");
                savePeaceTimeData(level);
            } else if (data.hasData()) {
                peaceTimeStartTime = data.getStartTime();
                peaceTimeDuration = data.getDuration();
                cumulativeDayTime = data.getCumulativeTime();
                lastDayTime = data.getLastTime();
                PeaceTime.LOGGER.info("Peace time restored from save: startTime={}, duration={} ticks ({} days), cumulative={}, last={}", 
                    peaceTimeStartTime, peaceTimeDuration, peaceTimeDuration / 24000, cumulativeDayTime, lastDayTime);
            } else {
                // Start peace time immediately when world is created using day time
                lastDayTime = level.m_46468_();
                cumulativeDayTime = lastDayTime;
                peaceTimeStartTime = cumulativeDayTime;
                // Config days are converted to ticks; for example, 3 days gives 72000.
                peaceTimeDuration = Config.peaceTimeDuration * 24000L;
                PeaceTime.LOGGER.info("Peace time initialized at day time: {} with duration: {} ticks ({} days)", 
                    peaceTimeStartTime, peaceTimeDuration, Config.peaceTimeDuration);
                savePeaceTimeData(level);
            }
            
            // Load scheduling data
            if (data.isSchedulingEnabled()) {
                schedulingEnabled = data.isSchedulingEnabled();
                schedulePeaceDays = data.getPeaceDays();
                scheduleWarDays = data.getWarDays();
                currentPhase = data.getCurrentPhase();
                cycleStartTime = data.getCycleStartTime();
                PeaceTime.LOGGER.info("Scheduling loaded: enabled={}, peaceDays={}, warDays={}, currentPhase={}, cycleStartTime={}", 
                    schedulingEnabled, schedulePeaceDays, scheduleWarDays, currentPhase, cycleStartTime);
            }
            
            peaceTimeInitialized = true;
            initializedLevel = level;
        }
    }

    /**
     * Each call compares the level's day time with the value seen on the previous call and adds
     * the difference to cumulativeDayTime according to the branches below. This method therefore
     * changes state, and the advance is saved only when a phase transition or a mutator saves.
     */
    public static long getPeaceTimeTicksRemaining(ServerLevel level) {
        long currentDayTime = level.m_46468_();

        // Check if day cycle wrapped around (normal day progression)
        long dayTimeDiff = currentDayTime - lastDayTime;

        // Detect day wrapping (from night back to day) = time passing normally
        if (dayTimeDiff < -12000) { // More than half a day difference
            // Treated as a day wrap: with last 23900 and current 100, the difference is -23800 and
            // floorMod yields 200 ticks added.
            long ticksToAdd = Math.floorMod(dayTimeDiff, 24000);
            cumulativeDayTime += ticksToAdd;
            PeaceTime.LOGGER.info("Day cycle wrapped: lastDayTime={}, currentDayTime={}, added {} ticks",
                lastDayTime, currentDayTime, ticksToAdd);
        }
        // Detect large forward jumps (e.g., /time set night)
        else if (dayTimeDiff > 12000) {
            // The whole jump counts toward elapsed time; a jump of 13000 adds 13000.
            cumulativeDayTime += dayTimeDiff;
            PeaceTime.LOGGER.info("Large forward jump: {} ticks (likely /time set night)", dayTimeDiff);
        }
        // Detect small backwards jumps (time set backwards) = NO PENALTY for going backwards
        else if (dayTimeDiff < 0 && dayTimeDiff > -12000) {
            // Time jumped backwards but not a full day wrap - no penalty
            PeaceTime.LOGGER.info("Time set backwards: {} ticks (ignored, no penalty)", dayTimeDiff);
        }
        // Normal forward progression or small jumps forward
        else {
            // During ordinary ticking this adds 1 per tick, and a difference of 0 adds nothing.
            cumulativeDayTime += dayTimeDiff;
            if (dayTimeDiff > 100) {
                PeaceTime.LOGGER.info("Time jump forward: {} ticks (sleep or /time add)", dayTimeDiff);
            }
        }

        // Updating this after every branch makes the next call measure only the change since now.
        lastDayTime = currentDayTime;

        // Check if scheduling phase should transition
        updateSchedulingPhase(level);

        // Calculate elapsed time since peace time started using cumulative time
        // This means for 72000 tick peace time, any combination of day/night cycles will add up to 72000
        long elapsedTime = cumulativeDayTime - peaceTimeStartTime;

        // Return remaining time, ensuring it doesn't go negative
        long remaining = Math.max(0, peaceTimeDuration - elapsedTime);

        // Debug logging for troubleshooting
        if (Config.enableDebugLogging && level.m_46467_() % 20 == 0) {
            PeaceTime.LOGGER.info("PeaceTime Debug - DayTime: {}, Cumulative: {}, StartTime: {}, Elapsed: {}, Remaining: {}",
                currentDayTime, cumulativeDayTime, peaceTimeStartTime, elapsedTime, remaining);
        }

        return remaining;
    }

    /**
     * Rounds up, so 30000 ticks give 1.25, which becomes 2 days. Zero ticks give 0.
     */
    public static int getPeaceTimeRemaining(ServerLevel level) {
        long ticksRemaining = getPeaceTimeTicksRemaining(level);
        return (int) Math.ceil(ticksRemaining / 24000.0);
    }

    /**
     * Because the remaining time is clamped at 0, this is true exactly when it equals 0.
     */
    public static boolean isPeaceTimeOver(ServerLevel level) {
        return getPeaceTimeTicksRemaining(level) <= 0;
    }

    public static void disableFriendlyFire(ServerLevel level) {
        // Only logs; nothing is changed on the level here
        if (Config.disableFriendlyFire) {
            PeaceTime.LOGGER.info("Peace time activated - PvP disabled");
        }
    }

    public static void resetPeaceTime(ServerLevel level) {
        // Reset the peace time to start from current day time
        lastDayTime = level.m_46468_();
        cumulativeDayTime = lastDayTime;
        peaceTimeStartTime = cumulativeDayTime;
        peaceTimeDuration = Config.peaceTimeDuration * 24000L;
        savePeaceTimeData(level);
        PeaceTime.LOGGER.info("Peace time reset at cumulative time: {} with duration: {} ticks", peaceTimeStartTime, peaceTimeDuration);
    }

    /**
     * The start time is kept, so time already elapsed still counts: after 1 day has passed,
     * setting 2 days leaves 1 day.
     */
    public static void setPeaceTimeDuration(ServerLevel level, int days) {
        peaceTimeDuration = days * 24000L;
        savePeaceTimeData(level);
        PeaceTime.LOGGER.info("Peace time duration set to: {} days ({} ticks)", days, peaceTimeDuration);
    }

    public static long getPeaceTimeDuration() {
        return peaceTimeDuration;
    }
    
    /**
     * Fetches the same stored object used at initialization, copies every static field into it,
     * then calls m_77762_ on it. setScheduling resets the stored phase to peace, so
     * setCurrentPhase must follow it to keep the real phase.
     */
    private static void savePeaceTimeData(ServerLevel level) {
        PeaceTimeData data = level.m_8895_().m_164861_(
            PeaceTimeData::load, 
            PeaceTimeData::new, 
            PEACE_TIME_DATA_NAME
        );
        data.setData(peaceTimeStartTime, peaceTimeDuration, cumulativeDayTime, lastDayTime);
        
        // Save scheduling data, including the disabled state
        data.setScheduling(schedulingEnabled, schedulePeaceDays, scheduleWarDays, cycleStartTime);
        data.setCurrentPhase(currentPhase);
        
        data.m_77762_();
    }

    /**
     * Starts the cycle at the current cumulativeDayTime without advancing the clock first, so the
     * cycle counts from the value reached by the last getPeaceTimeTicksRemaining call.
     */
    public static void enableScheduling(ServerLevel level, int peaceDays, int warDays) {
        schedulingEnabled = true;
        schedulePeaceDays = peaceDays;
        scheduleWarDays = warDays;
        currentPhase = "peace";
        cycleStartTime = cumulativeDayTime;
        
        // Set initial peace time
        peaceTimeStartTime = cycleStartTime;
        peaceTimeDuration = peaceDays * 24000L;
        savePeaceTimeData(level);
        PeaceTime.LOGGER.info("Scheduling enabled: {} peace days, {} war days, cycle start: {}", 
            peaceDays, warDays, cycleStartTime);
    }

    public static void disableScheduling(ServerLevel level) {
        schedulingEnabled = false;
        savePeaceTimeData(level);
        PeaceTime.LOGGER.info("Scheduling disabled");
    }

    /**
     * With 5 peace days, the phase flips to war once 120000 ticks have elapsed. It flips at most
     * once per call, and the new phase starts at the current cumulative time, so ticks past the
     * phase end do not carry into the next phase.
     */
    public static void updateSchedulingPhase(ServerLevel level) {
        if (!schedulingEnabled) return;
        
        long elapsedInPhase = cumulativeDayTime - cycleStartTime;
        long phaseDurationTicks = "peace".equals(currentPhase) ? 
            schedulePeaceDays * 24000L : scheduleWarDays * 24000L;
        
        if (elapsedInPhase >= phaseDurationTicks) {
            // Transition phases
            currentPhase = "peace".equals(currentPhase) ? "war" : "peace";
            cycleStartTime = cumulativeDayTime;
            
            // Set peace time duration for peace phase, or disable for war phase
            if ("peace".equals(currentPhase)) {
                peaceTimeDuration = schedulePeaceDays * 24000L;
                peaceTimeStartTime = cycleStartTime;
            } else {
                // War phase - disable peace time
                peaceTimeDuration = 0;
            }
            
            savePeaceTimeData(level);
            PeaceTime.LOGGER.info("Schedule phase transitioned to: {} at cumulative time: {}", 
                currentPhase, cycleStartTime);
        }
    }

    /**
     * The remaining days round up: in a 5-day phase with 30000 ticks elapsed, 90000 ticks remain,
     * which gives 3.75 and shows as 4 days.
     */
    public static String getSchedulingStatus(ServerLevel level) {
        getPeaceTimeTicksRemaining(level); // Bring the cumulative time up to the level's day time
        if (!schedulingEnabled) {
            return "§cScheduling is disabled";
        }
        
        long elapsedInPhase = cumulativeDayTime - cycleStartTime;
        long phaseDurationTicks = "peace".equals(currentPhase) ? 
            schedulePeaceDays * 24000L : scheduleWarDays * 24000L;
        long remainingTicks = phaseDurationTicks - elapsedInPhase;
        int remainingDays = (int) Math.ceil(remainingTicks / 24000.0);
        
        if ("peace".equals(currentPhase)) {
            return String.format("§aScheduling active: Peace phase - %d days remaining, then %d days of war", 
                remainingDays, scheduleWarDays);
        } else {
            return String.format("§cScheduling active: War phase - %d days remaining, then %d days of peace", 
                remainingDays, schedulePeaceDays);
        }
    }

    public static boolean isSchedulingEnabled() {
        return schedulingEnabled;
    }

    public static String getCurrentPhase() {
        return currentPhase;
    }
    
    /**
     * Saved form of the manager's fields. load builds an instance from NBT and m_7176_ writes one
     * back, each handling two key groups that are read or written only when their guard holds.
     */
    public static class PeaceTimeData extends SavedData {
        private long startTime = 0;
        private long duration = 0;
        private long cumulativeTime = 0;
        private long lastTime = 0;
        private boolean initialized = false;
        
        // Scheduling system
        private boolean schedulingEnabled = false;
        private int peaceDays = 5;
        private int warDays = 5;
        private String currentPhase = "peace";
        private long cycleStartTime = 0;
        
        /**
         * The time group is read only when the StartTime key exists, and the schedule group only
         * when SchedulingEnabled exists. Missing keys leave the field defaults in place.
         */
        public static PeaceTimeData load(CompoundTag nbt) {
            PeaceTimeData data = new PeaceTimeData();
            if (nbt.m_128441_("StartTime")) {
                data.startTime = nbt.m_128454_("StartTime");
                data.duration = nbt.m_128454_("Duration");
                data.cumulativeTime = nbt.m_128454_("CumulativeTime");
                data.lastTime = nbt.m_128454_("LastTime");
                data.initialized = true;
            }
            if (nbt.m_128441_("SchedulingEnabled")) {
                data.schedulingEnabled = nbt.m_128471_("SchedulingEnabled");
                data.peaceDays = nbt.m_128451_("PeaceDays");
                data.warDays = nbt.m_128451_("WarDays");
                data.currentPhase = nbt.m_128461_("CurrentPhase");
                data.cycleStartTime = nbt.m_128454_("CycleStartTime");
            }
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag nbt) {
            if (initialized) {
                nbt.m_128356_("StartTime", startTime);
                nbt.m_128356_("Duration", duration);
                nbt.m_128356_("CumulativeTime", cumulativeTime);
                nbt.m_128356_("LastTime", lastTime);
            }
            if (schedulingEnabled) {
                nbt.m_128379_("SchedulingEnabled", schedulingEnabled);
                nbt.m_128405_("PeaceDays", peaceDays);
                nbt.m_128405_("WarDays", warDays);
                nbt.m_128359_("CurrentPhase", currentPhase);
                nbt.m_128356_("CycleStartTime", cycleStartTime);
            }
            return nbt;
        }
        
        public void setData(long startTime, long duration, long cumulativeTime, long lastTime) {
            this.startTime = startTime;
            this.duration = duration;
            this.cumulativeTime = cumulativeTime;
            this.lastTime = lastTime;
            this.initialized = true;
        }
        
        /**
         * Sets the phase to peace and marks the object initialized. Callers that need another
         * phase must call setCurrentPhase afterwards.
         */
        public void setScheduling(boolean enabled, int peaceDays, int warDays, long cycleStartTime) {
            this.schedulingEnabled = enabled;
            this.peaceDays = peaceDays;
            this.warDays = warDays;
            this.cycleStartTime = cycleStartTime;
            this.currentPhase = "peace";
            this.initialized = true;
        }
        
        public long getStartTime() { return startTime; }
        public long getDuration() { return duration; }
        public long getCumulativeTime() { return cumulativeTime; }
        public long getLastTime() { return lastTime; }
        public boolean hasData() { return initialized; }
        
        public boolean isSchedulingEnabled() { return schedulingEnabled; }
        public int getPeaceDays() { return peaceDays; }
        public int getWarDays() { return warDays; }
        public String getCurrentPhase() { return currentPhase; }
        public long getCycleStartTime() { return cycleStartTime; }
        
        public void setCurrentPhase(String phase) { this.currentPhase = phase; }
        public void setCycleStartTime(long time) { this.cycleStartTime = time; }
    }
}
