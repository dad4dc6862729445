/*
 * Continuation frame for SatelliteRepository.pruneStale. Resuming stores the result in input, sets
 * the sign bit of labelBits and calls pruneStale again with this same frame.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationFrame {
    public double progress;
    public Object input;
    public int labelBits;
    public final SatelliteRepository owner;

    public SuspendContinuation(SatelliteRepository owner, ContinuationFrame continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // mark the frame as resumed before re-entering the suspended call
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.pruneStale(this);
    }
}
