/*
 * Holds the arguments of one scheduled action and, when invoked with an ExecutionContext receiver,
 * passes them all to ScheduledActionRunner.run with that context and recomputed flag words, then
 * returns UnitValue. Every field goes through unchanged except code, recurring and the two flag
 * words.
 */
package unnamed;

public final class ScheduledAction implements SuspendFunction2 {
    public final String scheduleId;
    public final ScheduleType scheduleType;
    public final long startTime;
    public final long endTime;
    public final ScheduleMode scheduleMode;
    public final long scheduledTime;
    public final ScheduleTarget target;
    public final long intervalSeconds;
    public final byte code;
    public final boolean enabled;
    public final int maxRuns;
    public final boolean recurring;
    public final RetryDelay retryDelay;
    public final ScheduleOptions options;
    public final int flags;
    public final int extraFlags;
    public final int defaultMask;

    public ScheduledAction(String scheduleId, ScheduleType scheduleType, long startTime, long endTime,
                           ScheduleMode scheduleMode, long scheduledTime, ScheduleTarget target,
                           long intervalSeconds, int code, boolean enabled,
                           int maxRuns, int recurring, RetryDelay retryDelay,
                           ScheduleOptions options, int flags, int extraFlags, int defaultMask) {
        this.scheduleId = scheduleId;
        this.scheduleType = scheduleType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scheduleMode = scheduleMode;
        this.scheduledTime = scheduledTime;
        this.target = target;
        this.intervalSeconds = intervalSeconds;
        // Narrowed to a byte, so only the low eight bits survive: 300 is stored as 44 and 200 as
        // -56.
        this.code = (byte) code;
        this.enabled = enabled;
        this.maxRuns = maxRuns;
        // Any nonzero value means true; invoke turns it back into 1 or 0, so 5 reaches the runner
        // as 1.
        this.recurring = recurring != 0;
        this.retryDelay = retryDelay;
        this.options = options;
        this.flags = flags;
        this.extraFlags = extraFlags;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object receiver, Object arg) {
        // The receiver must be an ExecutionContext, or this cast throws ClassCastException.
        ExecutionContext context = (ExecutionContext) receiver;
        // Bit 0 is forced on before FlagUtils.update, so flags 4 becomes 5; extraFlags goes
        // through update without that bit.
        int updatedFlags = FlagUtils.update(this.flags | 1);
        int updatedExtraFlags = FlagUtils.update(this.extraFlags);
        // defaultMask is passed as stored, not through update.
        ScheduledActionRunner.run(this.scheduleId, this.scheduleType, this.startTime, this.endTime, this.scheduleMode,
                this.scheduledTime, this.target, this.intervalSeconds, this.code, this.enabled, this.maxRuns,
                this.recurring ? 1 : 0, this.retryDelay, this.options, context, updatedFlags, updatedExtraFlags,
                this.defaultMask);
        return UnitValue.INSTANCE;
    }
}
