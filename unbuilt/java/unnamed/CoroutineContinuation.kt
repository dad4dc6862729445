/*
 * Runs one of seventeen coroutine bodies, chosen by kind, each starting a single suspending job on
 * a target object. The jobs include collecting interaction or settings flows, animating values
 * toward zero, awaiting pending work, cutting selected text to the clipboard and looping on
 * frames. A call to invoke builds a fresh instance through create, which copies kind and casts
 * target to the type that body expects, then drives it with invokeSuspend. The started flag is the
 * only resume state: it turns true just before the suspending call, so a later resume takes the
 * other branch, rethrows any failure and finishes. Kind 8 alone repeats, waiting on frames while
 * its scope stays active.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

/**
 * Several suspend lambda bodies merged into one class; [kind] selects the body that runs.
 */
class CoroutineContinuation : SuspendLambda, (CoroutineScope, Continuation<Any?>) -> Any? {

    /**
     * False on a fresh instance from create. Each body sets it just before its suspending call, so
     * a resume sees true, skips setup and only rethrows a failed result. Each body has one
     * suspension point, and kind 8 re-enters the same call in a loop, so a single boolean is
     * enough to tell first entry from resume.
     */
    var started: Boolean = false
    /**
     * Fixed at construction. Values 0 to 15 pick their own branch; any other value falls to the
     * else branch, which create builds as kind 16 and which treats target as PendingWork.
     */
    val kind: Byte
    /**
     * The object the body works on. Its runtime type must match the cast for the kind in create
     * and invokeSuspend, or a ClassCastException is thrown there. Kind 8 replaces it with the
     * scope value handed to create.
     */
    var target: Any? = null

    /**
     * The arity passed to super is 2, matching the scope and continuation parameters of invoke.
     */
    constructor(kind: Byte, completion: Continuation<Any?>?, target: Any?) : super(2, completion) {
        this.kind = kind
        this.target = target
    }

    // Used by kind 8, whose target is the receiving scope handed to create().
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        this.kind = 8
    }

    /**
     * Every kind takes the same path. A new instance from create, with started false, runs its
     * body once with a successful Unit result. The instance this is called on only serves as the
     * template holding kind and target.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        val unit = Unit
        return when (kind.toInt()) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 ->
                (create(scope, continuation) as CoroutineContinuation).invokeSuspend(Result.success(unit))
            else -> (create(scope, continuation) as CoroutineContinuation).invokeSuspend(Result.success(unit))
        }
    }

    /**
     * Each new instance gets the same completion, so finishing the body resumes whoever called
     * invoke. Every kind except 8 ignores value and carries over target after checking its type.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind.toInt()) {
            0 -> CoroutineContinuation(0, completion as Continuation<Any?>, target as InteractionTracker)
            1 -> CoroutineContinuation(1, completion as Continuation<Any?>, target as PendingAction)
            2 -> CoroutineContinuation(2, completion as Continuation<Any?>, target as OffsetAnimator)
            3 -> CoroutineContinuation(3, completion as Continuation<Any?>, target as SatelliteViewModel)
            4 -> CoroutineContinuation(4, completion as Continuation<Any?>, target as StateObserver)
            5 -> CoroutineContinuation(5, completion as Continuation<Any?>, target as AnimatedElement)
            6 -> CoroutineContinuation(6, completion as Continuation<Any?>, target as AnimatedValue)
            7 -> CoroutineContinuation(7, completion as Continuation<Any?>, target as TaskRunner)
            8 -> {
                // The Int literal 2 with two arguments selects the arity constructor, which sets
                // kind to 8. For example, create(scope, k) on a kind 8 template yields kind 8,
                // arity 2 and target scope.
                val b = CoroutineContinuation(2, completion as Continuation<Any?>)
                b.target = value
                b
            }
            9 -> CoroutineContinuation(9, completion as Continuation<Any?>, target as SatelliteStateHolder)
            10 -> CoroutineContinuation(10, completion as Continuation<Any?>, target as UpdateTask)
            11 -> CoroutineContinuation(11, completion as Continuation<Any?>, target as SwipeState)
            12 -> CoroutineContinuation(12, completion as Continuation<Any?>, target as ScopeHost)
            13 -> CoroutineContinuation(13, completion as Continuation<Any?>, target as TextSelectionManager)
            14 -> CoroutineContinuation(14, completion as Continuation<Any?>, target as Listener)
            15 -> CoroutineContinuation(15, completion as Continuation<Any?>, target as InteractionWatcher)
            else -> CoroutineContinuation(16, completion as Continuation<Any?>, target as PendingWork)
        }
    }

    /**
     * On first entry, a branch rethrows a failed result, reads target, sets started and makes one
     * suspending call. It returns COROUTINE_SUSPENDED if that call suspended and Unit otherwise.
     * On resume, started is true, so the branch only rethrows a failure carried in result and
     * returns Unit, completing the coroutine. Kind 7 returns the produced value instead of Unit.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        var outcome: Any? = unit
        val suspended = COROUTINE_SUSPENDED
        when (kind.toInt()) {
            0 -> {
                val c = target as InteractionTracker
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    // The three ValueRef holders and the tracker go to InteractionCollector, so
                    // the collector keeps its state in them for the whole collection.
                    val x = ValueRef()
                    val x1 = ValueRef()
                    val x2 = ValueRef()
                    val le = c.interactionSource.interactions()
                    val wn1 = InteractionCollector(x, x1, x2, c, 2)
                    // Setting started before collect matters. If collect suspends, the resume sees
                    // true and completes instead of starting a second collection.
                    started = true
                    if (le.collect(wn1, this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            1 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    val m = target as PendingAction
                    started = true
                    if (Extensions.await(m, null, this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            2 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    // The target's animationState is cast to AnimationProgress and animated to 0
                    // with the spring spec built on the next line.
                    val h = (target as OffsetAnimator).animationState as AnimationProgress
                    val f1 = 0.0f
                    val jr1 = CommonUtils.spring(0.0f, 400.0f, 0.5f, 1)
                    started = true
                    if (AnimationUtils.animateTo(h, f1, jr1, true, null, this, 8) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            3 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    val m = target as SatelliteViewModel
                    // The repository's settings flow is collected with collectLatest, and
                    // SuspendAction, carrying the view model, is the action run for each value.
                    val v = m.repository.settings
                    val lz1 = SuspendAction(5, null, m)
                    started = true
                    if (FlowUtils.collectLatest(v, lz1, this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            4 -> {
                val m = target as StateObserver
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    // snapshotFlow over StateReader(m) turns reads of the observer into a flow,
                    // whose values collectLatest hands to StateAction.
                    val yb1 = SnapshotUtils.snapshotFlow(StateReader(m))
                    val th1 = StateAction(2, null, m)
                    started = true
                    if (FlowUtils.collectLatest(yb1, th1, this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            5 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    // Kinds 5 and 6 both animate to 0: kind 5 animates the animation of an
                    // AnimatedElement, and kind 6 animates an AnimatedValue target directly.
                    val d = (target as AnimatedElement).animation
                    val f1 = 0.0f
                    started = true
                    if (AnimatedValue.animateTo(d, f1, null, null, this, 14) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            6 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    val m = target as AnimatedValue
                    val f1 = 0.0f
                    started = true
                    if (AnimatedValue.animateTo(m, f1, null, null, this, 14) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            7 -> {
                var o1: Any?
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                        // Unlike the other bodies, kind 7 returns the value produced by
                        // coroutineScope. On resume that value comes from result; if the call
                        // completes without suspending, it comes straight from the call.
                        o1 = result.getOrNull()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        o1 = null
                    }
                } else {
                    result.throwOnFailure()
                    val g = (target as TaskRunner).source
                    started = true
                    // ScopeBlock runs with the runner's source inside a child scope created by
                    // coroutineScope.
                    o1 = ScopeUtils.coroutineScope(ScopeBlock(23, null, g), this)
                    if (o1 == suspended) {
                        o1 = suspended
                    }
                }
                return o1
            }
            8 -> {
                val m: CoroutineScope
                if (started) {
                    if (!started) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    m = target as CoroutineScope
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    m = target as CoroutineScope
                }
                // Loops while the scope's context is active, awaiting one frame with
                // FrameCallback(16) per pass. If awaitFrame completes without suspending, the loop
                // continues directly. If it suspends, the resume re-enters here and checks
                // isActive again, so the body ends with Unit only once the scope is no longer
                // active.
                while (CommonUtils.isActive(m.coroutineContext)) {
                    val n = FrameCallback(16)
                    // The scope is written back into target before each suspension so the resume
                    // branch can read it as CoroutineScope.
                    target = m
                    started = true
                    // context is this continuation's own coroutine context, and frameClock takes
                    // from it the clock used for the wait.
                    val h = context
                    if (SupportUtils.frameClock(h).awaitFrame(this, n) == suspended) {
                        outcome = suspended
                        break
                    }
                }
                return outcome
            }
            9 -> {
                val m = target as SatelliteStateHolder
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    val c = m.repository as SatelliteRepository
                    val g = c.satellites
                    val o1 = c.location
                    val v = c.settings
                    // The settings pass through DerivedFlow and distinctUntilChanged, so equal
                    // consecutive derived values are dropped before being combined with the
                    // satellites and location flows.
                    val le = FlowOperators.distinctUntilChanged(DerivedFlow(v, 4))
                    val za = CombineTransform(4, null)
                    val les = arrayOf(g, o1, le)
                    val l1 = ResultCollector(m, 5)
                    started = true
                    val ue = TransformWrapper(1, null, za)
                    val jr1 = CombineBlock(les, ue, l1, null)
                    val oe = CollectScope(this, context)
                    // startUndispatched runs the combine block in CollectScope right away in the
                    // current call until it first suspends, with ResultCollector receiving results
                    // for the state holder. Any non-suspended result is replaced by Unit.
                    var o2 = CoroutineStarts.startUndispatched(oe, true, oe, jr1)
                    if (o2 != suspended) {
                        o2 = outcome
                    }
                    if ((if (o2 != suspended) outcome else o2) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            10 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    val m = target as UpdateTask
                    started = true
                    if (m.run(this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            11 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    val m = target as SwipeState
                    started = true
                    val a1 = m.dragState
                    val i = DragBlock(4, null)
                    val rg = DragPriority.Default
                    // anchoredDrag runs DragBlock under Default priority with SwipeValue.Settled.
                    // Any result other than COROUTINE_SUSPENDED is dropped, and the body reports
                    // Unit.
                    var o1 = a1.anchoredDrag(SwipeValue.Settled, rg, i, this)
                    if (o1 != suspended) {
                        o1 = outcome
                    }
                    if ((if (o1 != suspended) outcome else o1) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            12 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    val m = target as ScopeHost
                    started = true
                    // Unlike kind 7, the value from coroutineScope is dropped; only whether it
                    // suspended decides the result.
                    val o1 = ScopeUtils.coroutineScope(SuspendAction(0, null, m), this)
                    if ((if (o1 != suspended) outcome else o1) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            13 -> {
                val m = target as TextSelectionManager
                var be1: StyledText? = null
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    // Cut: remove the selected text and put it on the clipboard.
                    if (!TextRanges.isCollapsed(m.currentValue().selection) && m.isEditable()) {
                        // The cut only happens for a non-collapsed selection in an editable field.
                        // Otherwise be1 stays null, the text is unchanged and nothing reaches the
                        // clipboard.
                        be1 = TextValueUtils.selectedText(m.currentValue())
                        // The new text is the text before the selection followed by the text after
                        // it, both bounded by the full length. For example, "hello world" with
                        // selection 6 to 11 gives selected "world", before "hello ", after "" and
                        // new text "hello ".
                        val be2 = TextValueUtils.textBeforeSelection(m.currentValue(), m.currentValue().annotatedString.text.length)
                        val be3 = TextValueUtils.textAfterSelection(m.currentValue(), m.currentValue().annotatedString.text.length)
                        val zd1 = StyledTextBuilder(be2)
                        zd1.append(be3)
                        val be4 = zd1.build()
                        // The cursor collapses at the lower end of the selection, so in the
                        // example the new value is "hello " with range 6 to 6. Using min keeps
                        // this right when the selection start is greater than its end.
                        val f1 = TextRanges.min(m.currentValue().selection)
                        val mz1 = TextSelectionManager.createValue(be4, SupportUtils.textRange(f1, f1))
                        // The cut value goes out through onValueChange first; the handle state is
                        // then cleared and the edit state marked changed.
                        m.onValueChange.invoke(mz1)
                        m.setHandleState(HandleState.None)
                        m.editState.changed = true
                    }
                    if (be1 != null) {
                        val g = m.clipboard
                        if (g != null) {
                            // When clipboard is null, the text is still removed from the field but
                            // not copied. setClip is called without this continuation, so the body
                            // completes in one pass and returns Unit.
                            val vp = Extensions.toClipEntry(be1)
                            started = true
                            (g as ClipboardImpl).setClip(vp)
                            if (outcome == suspended) {
                                outcome = suspended
                            }
                        }
                    }
                }
                return outcome
            }
            14 -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    // The body awaits the listener through its own suspending await and then
                    // completes with Unit.
                    val m = target as Listener
                    started = true
                    if (m.await(this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            15 -> {
                val m = target as InteractionWatcher
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    val x = ValueRef()
                    // One ValueRef and the watcher go to InteractionHandler, which receives every
                    // interaction the source emits while collection runs.
                    val le = m.interactionSource.interactions()
                    val h = InteractionHandler(9, x, m, false)
                    started = true
                    if (le.collect(h, this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                if (started) {
                    if (started) {
                        result.throwOnFailure()
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    result.throwOnFailure()
                    // Reached for kind 16 and any other kind above 15; the body executes the
                    // pending work, suspending if execute does.
                    val m = target as PendingWork
                    started = true
                    if (m.execute(this) == suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
