/*
 * Implements two sk1 callbacks that pass scroll amounts to flingState only while enabled is true.
 * R returns 0L when disabled or when flingState.a.b() is true, and otherwise chains flingState's
 * h, e, a.e, e and i over available. r0 is a suspend state machine: on first entry it saves the
 * velocity in frame.j, sets label 1 and calls flingState.a. On resume it reads the saved velocity
 * and the k83 result back, then returns k83(k83.d(velocity, remaining)).
 */
package unnamed

class FlingNestedScrollConnection(@JvmField val flingState: bf2, @JvmField var enabled: Boolean) : sk1 {
    override fun R(source: Int, consumed: Long, available: Long): Long {
        if (enabled) {
            val logic = flingState
            if (!logic.a.b()) {
                return logic.i(logic.e(logic.a.e(logic.e(logic.h(available)))))
            }
        }
        return 0L
    }

    override fun r0(consumed: Long, available: Long, continuation: mx): Any? {
        val frame: qe2
        // A qe2 continuation with the top bit of m set is reused after clearing that bit; any
        // other continuation is wrapped in a new qe2.
        if (continuation is qe2 && (continuation.m and Int.MIN_VALUE) != 0) {
            frame = continuation
            frame.m = frame.m - Int.MIN_VALUE
        } else {
            frame = qe2(this, continuation as nx)
        }
        var outcome = frame.k
        var velocity = available
        var remaining: Long
        val label = frame.m
        if (label != 0) {
            // Only labels 0 and 1 are valid; any other label aborts through ve.q and returns null.
            if (label != 1) {
                ve.q("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            velocity = frame.j
            d21.M(outcome)
            remaining = (outcome as k83).a
            remaining = k83.d(velocity, remaining)
        } else {
            d21.M(outcome)
            // When disabled, remaining stays 0L and r0 returns k83(0L); when enabled but
            // flingState.i is true, it returns k83(k83.d(velocity, 0L)).
            remaining = 0L
            if (enabled) {
                val logic = flingState
                if (!logic.i) {
                    frame.j = velocity
                    // The label and velocity are stored before the call, so a suspended call can
                    // resume through the label-1 branch with the same input.
                    frame.m = 1
                    outcome = logic.a(velocity, frame)
                    val suspended = vy.COROUTINE_SUSPENDED
                    if (outcome === suspended) {
                        return suspended
                    }
                    remaining = (outcome as k83).a
                }
                remaining = k83.d(velocity, remaining)
            }
        }
        return k83(remaining)
    }
}
