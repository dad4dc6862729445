/*
 * Continuation for a Kotlin suspend function: it keeps the call's locals and label, and t stores
 * the resumed result and calls b11.k again with itself.
 */
package unnamed;

public final class ContinuationState extends nx {
    public qd modifier;
    public kd continuation;
    public yi0 scope;
    public z52 cache;
    public Object result;
    public int label;

    public ContinuationState(mx completion) {
        super(completion);
    }

    @Override
    public final Object t(Object obj) {
        this.result = obj;
        // flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return b11.k(null, null, 0L, null, this);
    }
}
