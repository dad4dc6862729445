/*
 * Runs the passes view model's startup work as a hand-built suspend lambda, with the branch chosen
 * by variant. Variant 0 collects the settings' selection into PassesSettingsLambda kind 1. Variant
 * 1 collects dataState into kind 2. Any other variant runs the repository refresh on the
 * repository's dispatcher. Each branch starts its inner call with this object as the continuation
 * and returns COROUTINE_SUSPENDED when that call suspends. A later resume re-enters invokeSuspend
 * with started set, and then only rethrows a failure or returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class PassesStartJob(owner: PassesViewModel, continuation: Continuation<*>?, variant: Byte) :
        SuspendLambda(2, continuation as Continuation<Any?>?),
        Function2<Any?, Any?, Any?> {
    /**
     * This is set just before the suspending call, so a resumption skips straight to the result
     * instead of collecting again.
     */
    @JvmField var started: Boolean = false
    @JvmField val owner: PassesViewModel = owner
    @JvmField val variant: Byte = variant

    /**
     * Every start gets a new instance carrying owner and variant, so started is never shared
     * between starts made through create.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PassesStartJob(owner, completion, variant)
    }

    /**
     * Builds a fresh instance for completion and runs its first step at once with a success
     * result; the receiver is not used.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        return ((create(receiver, completion as Continuation<*>) as PassesStartJob).invokeSuspend(Result.success(Unit)))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended: Any = COROUTINE_SUSPENDED
        val unit = Unit
        // All three branches have the same shape; only the inner suspending call differs.
        when (variant.toInt()) {
            0 -> {
                if (started) {
                    if (!started) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On the resume path a failed result, such as the collection's exception or a
                    // cancellation, is rethrown here instead of being turned into Unit.
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // Variants 0 and 1 differ only in which settings flow they collect and which
                    // PassesSettingsLambda variant handles each value.
                    val flow = owner.settings.selection
                    val block = PassesSettingsLambda(owner, 1.toByte())
                    started = true
                    // The collection runs with this object as its completion, so when it ends or
                    // fails, invokeSuspend is called again with that outcome.
                    if (suspend { flow.collect { block(it) } }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            1 -> {
                if (started) {
                    if (!started) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val flow = owner.settings.dataState
                    val block = PassesSettingsLambda(owner, 2.toByte())
                    started = true
                    if (suspend { flow.collect { block(it) } }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                // Every variant other than 0 and 1 lands here, so the constructor's selector 2 is
                // the refresh.
                if (started) {
                    if (!started) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val repository = owner.repository
                    started = true
                    // The repository work runs on the repository's own dispatcher. A non-suspended
                    // outcome is mapped to unit.
                    val outcome = suspend { withContext(repository.dispatcher, RefreshSatellitesLambda(3.toByte(), repository)) }.startCoroutineUninterceptedOrReturn(this)
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
