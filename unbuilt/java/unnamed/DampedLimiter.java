/*
 * Steps back from base by 0.3·limit, or by limit minus the step size when that size is above
 * 0.7·limit but not above limit.
 */
package unnamed;

public final class DampedLimiter implements StepLimiter {
    @Override
    public final float clampStep(float base, float delta, float limit) {
        float abs = Math.abs((base + delta) - base);
        float damped = 0.3f * limit - 0.0f * abs;
        return base - ((abs <= limit && limit - damped < abs) ? limit - abs : damped);
    }
}
