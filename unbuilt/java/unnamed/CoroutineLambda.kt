// Out of the build: the variants of CoroutineLambda other than 3, 4, 6 and 7 (the Satellites
// screen's search, save and selection) and 8 (the Settings screen's catalog jobs), which are in
// src/main/java/unnamed/CoroutineLambda.kt. The others are library bodies.
package unnamed

import android.view.View
import com.ixrera.look4sat.R
import java.util.ArrayList
import java.util.HashSet

/**
 * All variants share one class: variant picks the body that t runs, arg and scope carry that
 * body's inputs, and resumed tells t whether it is starting the body or continuing after its
 * single suspending call.
 */
@Suppress("UNCHECKED_CAST")
class CoroutineLambda : ou2, cj0 {
    /**
     * Read by r, g and t to choose a branch. r keeps the value for the variants it lists but turns
     * any other value into 15, so a copy of, say, variant 3 runs t's final branch.
     */
    @JvmField val variant: Byte
    /**
     * The captured input, fixed at construction. Each branch of r and t casts it to the type that
     * variant expects.
     */
    @JvmField val arg: Any?
    @JvmField var scope: Any? = null
    /**
     * False on every instance r creates. t sets it right before the suspending call, so when the
     * coroutine re-enters t it takes the branch that only handles result.
     */
    @JvmField var resumed: Boolean = false

    /**
     * Used by r for variants 5, 9, 10, 11, 13 and 15, which copy the captured scope into the new
     * instance.
     */
    constructor(scope: Any?, arg: Any?, continuation: mx?, variant: Byte) : super(2, continuation) {
        this.variant = variant
        this.scope = scope
        this.arg = arg
    }

    /**
     * Leaves scope null. r fills it with the receiver for variants 0, 1, 2, 12 and 14.
     */
    constructor(variant: Byte, continuation: mx?, arg: Any?) : super(2, continuation) {
        this.variant = variant
        this.arg = arg
    }

    /**
     * Each invocation gets a fresh instance. Variants 0, 1, 2, 12 and 14 take the receiver as
     * their scope; the others copy the captured scope and ignore the receiver.
     */
    override fun r(completion: mx, receiver: Any?): mx {
        // The casts run at copy time, so an arg or scope of the wrong type throws
        // ClassCastException here instead of inside t.
        return when (variant.toInt()) {
            0 -> CoroutineLambda(0.toByte(), completion, arg as cj0?).also { it.scope = receiver }
            1 -> CoroutineLambda(1.toByte(), completion, arg as x9?).also { it.scope = receiver }
            2 -> CoroutineLambda(2.toByte(), completion, arg as yi0?).also { it.scope = receiver }
            5 -> CoroutineLambda(scope as p60?, arg as ue2?, completion, 5.toByte())
            9 -> CoroutineLambda(scope as of1?, arg as fq2?, completion, 9.toByte())
            10 -> CoroutineLambda(scope as uo2?, arg as o8?, completion, 10.toByte())
            11 -> CoroutineLambda(scope as wo?, arg as pd?, completion, 11.toByte())
            12 -> CoroutineLambda(12.toByte(), completion, arg as t43?).also { it.scope = receiver }
            13 -> CoroutineLambda(scope as t43?, arg as ni0?, completion, 13.toByte())
            14 -> CoroutineLambda(14.toByte(), completion, arg as me0?).also { it.scope = receiver }
            else -> CoroutineLambda(scope as k52?, arg as View?, completion, 15.toByte())
        }
    }

    /**
     * Builds a fresh instance through r and starts its body with unit as the first result. The
     * value returned is either the suspended marker or what the body produced at once. Variant 12
     * requires an ou1 receiver, variant 14 takes any receiver, and every other variant requires
     * uy.
     */
    override fun g(receiver: Any?, completion: Any?): Any? {
        val unit = s63.a
        when (variant.toInt()) {
            12 -> return (r(completion as mx, receiver as ou1?) as CoroutineLambda).t(unit)
            14 -> return (r(completion as mx, receiver) as CoroutineLambda).t(unit)
            else -> return (r(completion as mx, receiver as uy?) as CoroutineLambda).t(unit)
        }
    }

    /**
     * result is unit on the first call from g and the resumed value afterwards, and every path
     * hands it to d21.M before using it. Each branch makes at most one suspending call. Returning
     * the suspended marker leaves the rest of the branch to a later call of t.
     */
    override fun t(result: Any?): Any? {
        // Compared by identity with each callee's return value to tell a suspension from a
        // finished call.
        val suspended: Any = vy.COROUTINE_SUSPENDED
        val unit = s63.a
        when (variant.toInt()) {
            // Runs the captured block with the receiver as its scope. The caller gets unit whether
            // the block finished at once or after resuming.
            0 -> {
                if (resumed) {
                    if (!resumed) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    val coroutineScope = scope as uy?
                    val block = arg as cj0
                    // The flag is set before the suspending call, so a later resumption takes the
                    // resumed branch instead of starting the block again.
                    resumed = true
                    if (block.g(coroutineScope, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            1 -> {
                val owner = arg as x9
                if (resumed) {
                    if (!resumed) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    val coroutineScope = scope as uy?
                    val flow = owner.u.a()
                    // The collector is given this owner and scope so each emitted value can reach
                    // the owning object.
                    val collector = h50(5.toByte(), owner, coroutineScope, false)
                    resumed = true
                    // This instance is the continuation, so a suspended collection comes back into
                    // t with resumed already set and returns unit.
                    if (flow.a(collector, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            2 -> {
                // Stays null on the path that reports a missing element, so that path returns
                // null. Otherwise it carries the block's value or the suspended marker.
                var value: Any? = null
                if (resumed) {
                    if (resumed) {
                        d21.M(result)
                        value = result
                    } else {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    d21.M(result)
                    // The block runs only when the context holds the element keyed by r23.h.
                    // Otherwise the missing TransactionElement is reported and null is returned.
                    if ((scope as uy).l().r(r23.h) != null) {
                        val block = arg as yi0
                        resumed = true
                        // block.i gets this instance as continuation. Its value, or the suspended
                        // marker, goes straight back to the caller, and a resumption returns
                        // result unchanged.
                        val outcome = block.i(this)
                        value = if (outcome === suspended) suspended else outcome
                    } else {
                        ve.q("Expected a TransactionElement in the CoroutineContext but none was found.")
                    }
                }
                return value
            }
            5 -> {
                if (resumed) {
                    if (!resumed) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    // Only b and a of the fling are used, both for the velocity passed to logic.c.
                    val fling = scope as p60
                    // The direction flag flips the velocity sign, for example -1 times the stored
                    // value when b is set.
                    val sign = if (fling.b) -1.0f else 1.0f
                    val logic = (arg as ue2).X
                    val velocity = k83.f(sign, fling.a)
                    resumed = true
                    // The false argument is passed as is. Unit follows once the call completes,
                    // directly or after resuming.
                    if (logic.c(velocity, false, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            9 -> {
                // The first pass always returns the suspended marker and ignores what wl2.k
                // returns. Only a resumption yields unit.
                var value: Any? = suspended
                if (resumed) {
                    if (resumed) {
                        d21.M(result)
                        value = unit
                    } else {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    d21.M(result)
                    // The of1's a field is what wl2.k receives, together with a jl built from arg
                    // and the value 3.
                    val target = (scope as of1).a
                    val block = jl(arg as fq2?, 3.toByte())
                    resumed = true
                    wl2.k(target, block, this)
                }
                return value
            }
            10 -> {
                // Read on both paths, so a resumed call can still lower the same busy state at the
                // end.
                val state = scope as uo2
                val busy = state.s
                if (resumed) {
                    if (!resumed) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    // Busy is raised before the mutex-guarded call. It is lowered only after the
                    // call completes, either directly or on resumption.
                    busy.setValue(true)
                    val mutex = state.x
                    val owner = state.w
                    val action = arg as o8?
                    resumed = true
                    // The mutex, owner and action are bundled into a wg1 with rg1.UserInput and
                    // null. pj0.t receives it with this instance as continuation.
                    if (pj0.t(wg1(rg1.UserInput, mutex, action, owner, null), this) === suspended) {
                        return suspended
                    }
                }
                // Both a direct finish and a resumption end here, lowering busy before returning
                // unit.
                busy.setValue(false)
                return unit
            }
            11 -> {
                if (resumed) {
                    if (!resumed) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    // The wo's c field must be a dc, or the cast throws before resumed is set.
                    val animatable = (scope as wo).c as dc
                    val spec = arg as pd?
                    resumed = true
                    // Animates the value to 0f using the given spec. The trailing 12 is passed as
                    // is.
                    if (dc.a(animatable, 0.0f, spec, null, this, 12) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            12 -> {
                var value: Any?
                if (resumed) {
                    if (resumed) {
                        d21.M(result)
                        value = result
                    } else {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    d21.M(result)
                    val input = scope as ou1?
                    val source = arg as t43
                    resumed = true
                    // source.a gets the receiver kept in scope. Its value, the suspended marker
                    // included, is returned as is, and a resumption returns result.
                    value = source.a(input, this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                return value
            }
            13 -> {
                // Cast before either path so that every exit below can call lock.a.
                val lock = arg as ni0
                var value: Any? = null
                if (resumed) {
                    if (!resumed) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        d21.M(result)
                        value = result
                    } catch (e: Throwable) {
                        // Every exit path releases the lock, including failures on resumption,
                        // failures during the call, and a failed Set cast.
                        lock.a()
                        throw e
                    }
                } else {
                    d21.M(result)
                    try {
                        val source = scope as t43
                        resumed = true
                        // source.b gets this continuation. If it suspends, the Set check and the
                        // release wait for the resumed call.
                        value = source.b(this)
                        if (value === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        lock.a()
                        throw e
                    }
                }
                try {
                    // The result is only checked as a Set and then discarded; the caller receives
                    // unit.
                    value as Set<*>?
                } catch (e: Throwable) {
                    lock.a()
                    throw e
                }
                // Releases the lock on the normal path, after the Set check passed.
                lock.a()
                return unit
            }
            14 -> {
                // Captured before the scope field is cleared, so the local still carries the value
                // into collector.m.
                val value = scope
                if (resumed) {
                    if (!resumed) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    d21.M(result)
                } else {
                    d21.M(result)
                    val collector = arg as me0
                    // The scope is cleared before the call so the emitted value is not held by
                    // this instance while it is suspended.
                    scope = null
                    resumed = true
                    if (collector.m(value, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                val recomposer = scope as k52
                val view = arg as View
                // The failure is captured instead of thrown at once, so the tag cleanup below runs
                // before it is rethrown.
                var failure: Throwable? = null
                if (resumed) {
                    if (!resumed) {
                        ve.q("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        d21.M(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    d21.M(result)
                    try {
                        resumed = true
                        // pj0.w receives the recomposer's u and a new h52(2, null, 0). The
                        // condition that follows holds exactly when outcome is the suspended
                        // marker.
                        val outcome = pj0.w(recomposer.u, h52(2, null, 0.toByte()), this)
                        if ((if (outcome !== suspended) unit else outcome) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Drops the view's composition context tag if it still points at this recomposer
                if (cd3.a(view) === recomposer) {
                    view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
                }
                // Rethrown only after the tag check, so a failing body gets the same view cleanup
                // as a successful one.
                if (failure != null) {
                    throw failure
                }
                return unit
            }
        }
    }
}
