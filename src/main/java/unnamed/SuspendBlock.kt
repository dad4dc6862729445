/*
 * Runs several coroutine bodies from one SuspendLambda subclass, with stateId choosing the branch
 * inside invokeSuspend. invoke calls create to build a fresh instance for the given scope and
 * completion, then starts it with a success result. Each branch does its setup on the first run,
 * sets started, and launches a nested suspend block with this instance as its continuation. If
 * that block suspends, the resumed call sees started and only rethrows a failure. The branches
 * send bytes over a RadioLink, mirror a keep-screen-on setting into window flags, refresh a pass
 * timetable from combined flows, and recompute passes for a new selection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import android.util.Log
import android.view.WindowManager
import android.view.textclassifier.TextClassifier
import com.ixrera.look4sat.MainActivity
import java.util.ArrayList
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.json.JSONObject

// Each stateId selects one of the suspend blocks that share this class.
@Suppress("UNCHECKED_CAST")
class SuspendBlock : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Each branch casts this to its own type (RadioLink, AppState, CoroutineScope or
     * PassesViewModel); create may fill it from the value passed to invoke, and branch 0x18 clears
     * it once its flows are built.
     */
    var target: Any? = null
    val argument: Any?
    val stateId: Byte
    /**
     * Set just before the nested block starts, so a resumption through invokeSuspend skips the
     * setup and never repeats side effects such as writing the bytes twice.
     */
    var started: Boolean = false

    /**
     * Used by create for the ids whose target comes from invoke's value; target stays null until
     * create assigns it.
     */
    constructor(stateId: Byte, completion: Continuation<*>?, argument: Any?) : super(2, completion as Continuation<Any?>?) {
        this.stateId = stateId
        this.argument = argument
    }

    /**
     * Used by create for all other ids, so the new instance keeps this instance's target.
     */
    constructor(target: Any?, arg: Any?, completion: Continuation<*>?, stateId: Byte) : super(2, completion as Continuation<Any?>?) {
        this.stateId = stateId
        this.target = target
        this.argument = arg
    }

    /**
     * Returns COROUTINE_SUSPENDED when the nested block suspends; otherwise it returns the branch
     * result, which is a Boolean for 0x11 and Unit for the rest.
     */
    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val arg = this.argument
        val done = Unit
        val suspended = COROUTINE_SUSPENDED
        when (stateId.toInt()) {
            0x11 -> {
                val link = target as RadioLink
                var sent = false
                // On first entry a failed outcome is thrown before the try, so it escapes instead
                // of being logged as a send error.
                if (!this.started) {
                    outcome.throwOnFailure()
                }
                try {
                    if (this.started) {
                        outcome.throwOnFailure()
                    } else {
                        // With no stream open the branch returns false at once and leaves
                        // connected unchanged.
                        val out = link.outputStream ?: return false
                        out.write(arg as ByteArray)
                        link.outputStream?.flush()
                        val pause = 200.milliseconds
                        this.started = true
                        // Pauses 200 ms after the flush; on resumption the throwOnFailure above
                        // rethrows a failed delay into the catch, which logs it and marks the link
                        // disconnected.
                        if (suspend { delay(pause) }.startCoroutineUninterceptedOrReturn(this) === suspended) return suspended
                    }
                    sent = true
                } catch (e: Exception) {
                    Log.e("FT817", "Send error: ${e.message}")
                    link.connected = false
                }

                // True only when the write, flush and pause all completed.
                return sent
            }
            0x14 -> {
                if (this.started) {
                    outcome.throwOnFailure()
                } else {
                    outcome.throwOnFailure()
                    val dataState = (target as AppState).dataState
                    // The window flags change only when keepScreenOn flips; for example, true,
                    // true, false gives one add and then one clear.
                    val flow = dataState.map { it.keepScreenOn }.distinctUntilChanged()
                    val window = (arg as MainActivity).window
                    this.started = true
                    val collector = FlowCollector<Boolean> { keep ->
                        if (keep) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                    if (suspend { flow.collect(collector) }.startCoroutineUninterceptedOrReturn(this) === suspended) return suspended
                }
                return done
            }
            0x18 -> {
                val model = arg as PassesViewModel
                val settings = model.settings
                val scope = target as CoroutineScope
                if (this.started) {
                    outcome.throwOnFailure()
                } else {
                    outcome.throwOnFailure()
                    val passes = model.repository.passes
                    val useUtcFlow = settings.dataState.map { it.useUtc }.distinctUntilChanged()
                    val deepSpaceFlow = settings.currentFilter.map { it.showDeepSpace }.distinctUntilChanged()
                    // An emission from any of the three sources yields a new Triple, and
                    // collectLatest cancels the unfinished handling of the previous Triple.
                    val combined = combine(passes, useUtcFlow, deepSpaceFlow, ::Triple)
                    val collector = model.refreshTimetable(scope)
                    // The scope has already been passed to refreshTimetable, so this instance
                    // stops referencing it.
                    this.target = null
                    this.started = true
                    if (suspend { combined.collectLatest(collector) }.startCoroutineUninterceptedOrReturn(this) === suspended) return suspended
                }
                return done
            }
            0x19 -> {
                val list = arg as List<*>
                val model = target as PassesViewModel
                if (this.started) {
                    outcome.throwOnFailure()
                } else {
                    outcome.throwOnFailure()
                    val settings = model.settings
                    val state = model.uiState
                    settings.update(list)
                    // Compare-and-set loop that copies the latest value again if another writer
                    // changed uiState between the read and the write, so concurrent updates are
                    // not lost.
                    do {
                        val current = state.value
                        val updated = current.copy(selection = list)
                    } while (!state.compareAndSet(current, updated))
                    val repo = model.repository
                    // The filter values are read after the selection update, and the time window
                    // starts at the current wall-clock milliseconds.
                    val now = System.currentTimeMillis()
                    val hoursAhead = state.value.hoursAhead
                    val minElevation = state.value.minElevation
                    val aosStartMinute = state.value.aosStartMinute
                    val aosEndMinute = state.value.aosEndMinute
                    val aosInvert = state.value.aosInvert
                    this.started = true
                    // The result of calculatePasses is not used; once it completes, the branch
                    // returns Unit.
                    if (suspend { repo.calculatePasses(now, hoursAhead, minElevation, aosStartMinute, aosEndMinute, aosInvert, list) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            else -> {
                // The other states wait in unbuilt/java/unnamed/SuspendBlock.kt.
                return done
            }
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (stateId.toInt()) {
            // For these ids the value given to invoke becomes the new instance's target.
            0x3, 0x4, 0x8, 0x9, 0x17, 0x18 -> {
                val suspendLambda = SuspendBlock(this.stateId, completion, this.argument)
                suspendLambda.target = value
                suspendLambda
            }
            else -> SuspendBlock(this.target, this.argument, completion, this.stateId)
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return when (stateId.toInt()) {
            // For these ids the invokeSuspend result is dropped and COROUTINE_SUSPENDED is
            // returned even when the body finished synchronously.
            0x3, 0x13, 0x15, 0x1d -> {
                val s = create(scope, completion as Continuation<*>) as SuspendBlock
                s.invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }
            else -> {
                // Other ids pass the result through, so the caller sees either the branch value or
                // COROUTINE_SUSPENDED.
                val s = create(scope, completion as Continuation<*>) as SuspendBlock
                s.invokeSuspend(Result.success(Unit))
            }
        }
    }
}
