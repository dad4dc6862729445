// Out of the build: the states of SuspendBlock other than 0x11 (the CAT send), 0x18 and 0x19 (the
// passes), in src/main/java/unnamed/SuspendBlock.kt. 0x2, 0x14, 0x15 and 0x1c are app bodies that
// wait for their screens; the others are library bodies.
package unnamed

import android.util.Log
import android.view.textclassifier.TextClassifier
import com.ixrera.look4sat.MainActivity
import java.util.ArrayList
import java.util.Date
import org.json.JSONObject

// Each stateId selects one of the suspend blocks that share this class.
class SuspendBlock : SuspendBlockBase, TwoArgFunction {
    /**
     * Some states overwrite target on their first run (a job handle, a scope, or null), so a
     * resumed branch must read the value stored there, not the constructor's.
     */
    var target: Any? = null
    /**
     * Fixed at construction and never reassigned, so unlike target it reads the same on the first
     * run and on resumption.
     */
    val argument: Any?
    val stateId: Byte
    /**
     * Each state makes at most one suspending call. The flag is set just before that call, so a
     * resumed block takes the other branch and only checks the outcome instead of redoing the
     * work.
     */
    var started: Boolean = false

    /**
     * Leaves target null. create assigns it afterwards for the states that take the caller's value
     * as their target.
     */
    constructor(stateId: Byte, completion: Completion?, argument: Any?) : super(2, completion) {
        this.stateId = stateId
        this.argument = argument
    }

    /**
     * Used by create for the states that copy the current target into the new block.
     */
    constructor(target: Any?, arg: Any?, completion: Completion?, stateId: Byte) : super(2, completion) {
        this.stateId = stateId
        this.target = target
        this.argument = arg
    }

    /**
     * outcome is unit on the first run from invoke and the resumed value afterwards. Every branch
     * first passes it to ResultChecks.throwOnFailure. A branch returns the suspended marker to
     * pause, and the same branch is later re-entered with started set.
     */
    override fun invokeSuspend(outcome: Any?): Any? {
        val arg = this.argument
        val done = UnitValue.INSTANCE
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (stateId.toInt()) {
            // States 0x0 and 0x1 differ only in the type of interaction they emit into the source.
            0x0 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val source = target as InteractionSource
                    val interaction = arg as StartInteraction
                    this.started = true
                    if (source.emit(interaction, this) === suspended) return suspended
                }
                return done
            }
            0x1 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val source = target as InteractionSource
                    val interaction = arg as StopInteraction
                    this.started = true
                    if (source.emit(interaction, this) === suspended) return suspended
                }
                return done
            }
            0x2 -> {
                val holder = target as ReportUploader
                // Holds the withContext value on the first run or the resumed outcome. Both paths
                // then meet at the parsing below.
                val resp: Any?
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                    resp = outcome
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // Built fresh on each run. put replaces a value for the same key, so each key
                    // appears once.
                    val json = JSONObject()
                    val report = arg as RecordHolder
                    val grid = report.grid
                    json.put("name", report.name)
                    json.put("report", report.report)
                    json.put("callsign", report.callsign)
                    // report.time is taken as epoch milliseconds and rendered with the holder's
                    // formatter.
                    json.put("reported_at", holder.format.format(Date(report.time)))
                    // grid_square is sent only when the grid has non-whitespace text; name,
                    // report, callsign and reported_at are always put.
                    if (!StringChecks.isBlank(grid)) {
                        json.put("grid_square", grid)
                    }

                    val client = holder.client
                    val body = json.toString()
                    this.started = true
                    // ClientBlock runs on the client's dispatcher with the JSON text. Its value is
                    // read below as a ValuePair of status code and body text, or as null.
                    resp = Coroutines.withContext(client.dispatcher as Dispatcher, ClientBlock(body, client, null, 2), this)
                    if (resp === suspended) return suspended
                }

                // A null pair means no HTTP exchange took place and yields status 4 with a fixed
                // message.
                val pair = resp as ValuePair?
                if (pair == null) {
                    return ReportResult(4, "Network request failed", null, false)
                }
                // The status may arrive as any Number and is converted to an Int.
                val code = (pair.first as Number).toInt()
                val text = pair.second as String
                var error = ""
                // A body that is not JSON, or has no error object, leaves error empty; the parse
                // exception is swallowed on purpose.
                try {
                    val errorJson = JSONObject(text).optJSONObject("error")
                    // optString returns an empty string for a missing key, so an error object
                    // without a message leaves error empty. For example, {"error":{}} with status
                    // 200 counts as success.
                    val message: String? = errorJson?.optString("message")
                    if (message != null) {
                        error = message
                    }
                } catch (e: Exception) {
                }

                // A 2xx status still counts as a failure when the body carries error.message. For
                // example, status 200 with {"error":{"message":"x"}} returns status 4 with message
                // "x".
                if (code in 200..299 && StringChecks.isBlank(error)) {
                    // Parsed only for 2xx responses that carry no error message.
                    var remoteId: String?
                    try {
                        val root = JSONObject(text)
                        val data = root.optJSONObject("data")
                        // data.id takes precedence over a top-level id, and a blank id from either
                        // is treated as absent. A body that is not JSON still reports success,
                        // only without a remote id.
                        remoteId = data?.optString("id")
                        // A data object with a blank id falls through to the top-level id, so
                        // {"data":{"id":" "},"id":"7"} yields 7.
                        if (remoteId != null && StringChecks.isBlank(remoteId)) {
                            remoteId = null
                        }
                        if (remoteId == null) {
                            // optString gives an empty string when id is missing, which the blank
                            // check turns into null.
                            remoteId = root.optString("id")
                            if (StringChecks.isBlank(remoteId)) {
                                remoteId = null
                            }
                        }
                    } catch (e: Exception) {
                        remoteId = null
                    }
                    // Status 2 with a null message. remoteId may still be null here.
                    return ReportResult(2, null, remoteId, true)
                }
                // With no parsed error text the message falls back to the status, so a 503 becomes
                // "HTTP 503".
                val message = if (StringChecks.isBlank(error)) Texts.concat("HTTP ", code) else error
                // Every failure, whatever its HTTP status, is reported with status 4.
                return ReportResult(4, message, null, false)
            }
            0x3 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val collector = target as ValueCollector
                    val source = arg as StateSource
                    this.target = collector
                    this.started = true
                    // The binding is stored in slot.current and the cancel handler is registered
                    // before getResult. A normal resume is not expected: after it, nothingReturned
                    // is called.
                    val continuation = CancellableTask(1, CoroutineUtils.intercepted(this))
                    continuation.initCancellability()
                    // The slot's observer is started before the binding is stored, and the binding
                    // carries both the slot and the observer.
                    val slot = source.slot
                    val observer = slot.observer
                    observer.start()
                    val binding = SlotBinding(slot, observer)
                    slot.current.set(binding)
                    continuation.invokeOnCancellation(CancelHandler(collector, source, 0))
                    if (continuation.getResult() === suspended) return suspended
                }

                Errors.nothingReturned()
                return null
            }
            0x4 -> {
                // Assigned from target on both paths before the loop reads it.
                val scope: Scope
                // Resuming after awaitFrame finishes the check the loop body would have made for
                // that frame, then re-enters the loop.
                if (this.started) {
                    scope = target as Scope
                    ResultChecks.throwOnFailure(outcome)
                    val view = arg as PopupView
                    // The location array is the view's stored baseline. getLocationOnScreen writes
                    // the new position into it, so the next frame compares against this one, and
                    // updatePosition runs only when x or y moved.
                    val location = view.locationOnScreen
                    if (view.isAttachedToWindow) {
                        val oldX = location[0]
                        val oldY = location[1]
                        view.contentView.getLocationOnScreen(location)
                        if (oldX != location[0] || oldY != location[1]) {
                            view.updatePosition()
                        }
                    }
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    scope = target as Scope
                }
                // follow the popup's position on screen once per frame
                while (CoroutineUtils.isActive(scope)) {
                    // A new FrameLambda(0xf) is made and passed to awaitFrame on every iteration.
                    val delayState = FrameLambda(0xf)
                    // Stored again on each iteration, so a resumption from inside the loop reads
                    // the same scope from target.
                    this.target = scope
                    this.started = true
                    // The context is read on every iteration, so the policy check repeats before
                    // each wait.
                    val context = this.context
                    // Frame-paced polling is refused when the context carries an animation policy.
                    if (context.get(ContextKeys.ANIMATION_POLICY) != null) {
                        Errors.unsupported()
                        return null
                    }
                    // A suspension here resumes in the started branch, which performs this frame's
                    // position check before entering the loop again.
                    if (FrameClocks.of(context).awaitFrame(this, delayState) === suspended) return suspended
                    val view = arg as PopupView
                    val location = view.locationOnScreen
                    // A detached view skips this frame's check but keeps polling while the scope
                    // is active.
                    if (!view.isAttachedToWindow) {
                        continue
                    }
                    val oldX = location[0]
                    val oldY = location[1]
                    view.contentView.getLocationOnScreen(location)
                    if (oldX == location[0] && oldY == location[1]) {
                        continue
                    }
                    view.updatePosition()
                }
                // Reached once the scope is no longer active.
                return done
            }
            0x5 -> {
                // Both are read before the started check, so the resumed path sees the same holder
                // and mutex.
                val h = target as FocusHolder
                val mute = arg as InputHolder
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // An inactive holder skips the acquire and goes straight to the release check.
                    if (h.isActive()) {
                        this.started = true
                        if (mute.acquire(InputPriority.PreventUserInput, this) === suspended) return suspended
                    }
                }

                // The mutex is released once the holder is no longer active. If it was never
                // acquired, nothing is released.
                if (mute.isAcquired() && !h.isActive()) {
                    mute.release()
                }

                return done
            }
            0x6 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val node = target as RevealNode
                    val area = arg as Area
                    // The area is wrapped in an AreaProvider with the value 9 passed as is. State
                    // 0x7 differs only in receiving a ready AreaSource.
                    val provider = AreaProvider(area, 9)
                    this.started = true
                    if (AsyncUtils.reveal(node, provider, this) === suspended) return suspended
                }
                return done
            }
            0x7 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val node = target as RevealTarget
                    val provider = arg as AreaSource
                    this.started = true
                    if (AsyncUtils.reveal(node, provider, this) === suspended) return suspended
                }
                return done
            }
            0x8 -> {
                val producer = target as Producer
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val source = arg as ChannelSource
                    // The reference is cleared before collecting, so it is no longer held through
                    // this block's target; the local still reaches collectTo.
                    this.target = null
                    this.started = true
                    if (source.collectTo(producer, this) === suspended) return suspended
                }
                return done
            }
            0x9 -> {
                val emitter = target as Emitter
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val source = arg as FlowSource
                    // Follows the same pattern as 0x8: target is cleared while the emitter stays
                    // in a local.
                    this.target = null
                    this.started = true
                    if (source.collect(emitter, this) === suspended) return suspended
                }
                return done
            }
            0xa -> {
                val helper = target as RunnerHolder
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // Only the animator's offset and animateBy are used. animateBy's value is
                    // checked only for suspension.
                    val animation = helper.animator
                    this.started = true
                    // Animating by minus the offset lands on zero. An offset of 120 animates by
                    // -120. The state is hidden and the runnable runs only after the animation
                    // finishes.
                    val r = animation.animateBy(0.0f - animation.offset, this)
                    if (r === suspended) return suspended
                }

                // Runs after the animation on both the direct and the resumed path.
                helper.state.visible.setValue(false)
                (arg as Runnable).run()
                return done
            }
            // Both states start the target function with the argument and this block as
            // continuation and return its value directly, which may be the suspended marker.
            0xb, 0x1a -> {
                // On resume, the delegated function's result is returned unchanged.
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                    return outcome
                }
                ResultChecks.throwOnFailure(outcome)
                val holder = target as TwoArgFunction
                this.started = true
                return holder.invoke(arg, this)
            }
            0xc -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                    return outcome
                }
                ResultChecks.throwOnFailure(outcome)
                val holder = target as TwoArgFunction
                // Differs from 0xb only in passing the holder's value instead of the holder
                // itself.
                val value = (arg as ValueHolder).value
                this.started = true
                return holder.invoke(value, this)
            }
            0xd -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val layout = target as TextLayoutHolder
                    val mapping = layout.offsetMapping
                    // With selection (5 shl 32) or 9, the shift below yields 5, which the offset
                    // mapping then converts before it indexes the layout.
                    val selection = layout.textValue().selection
                    // The selection is packed in a Long, and the upper 32 bits hold the start
                    // offset.
                    val offset = mapping.toTransformed((selection shr 32).toInt())
                    val layoutHolder = layout.layoutHolder
                    val layoutResult = if (layoutHolder != null) layoutHolder.layoutResult() else null
                    // This throws when no layout result exists yet.
                    val textLayout = layoutResult!!.value
                    // The offset is clamped to the text bounds. Offset 15 on a 10-character text
                    // asks for the cursor rect at 10.
                    val boundsRange = textLayout.cursorRect(Ranges.coerceIn(offset, 0, textLayout.input.text.string.length))
                    val requester = arg as RevealRequester
                    this.started = true
                    if (requester.reveal(boundsRange, this) === suspended) return suspended
                }
                return done
            }
            0xe -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val pointerScope = target as PointerScope
                    val layout = arg as TextLayoutHolder
                    // TapLambda(layout, 1) is the tap handler. detect gets null, this continuation
                    // and 7 as is.
                    val onTap = TapLambda(layout, 1)
                    this.started = true
                    if (TapGestures.detect(pointerScope, null, onTap, this, 7) === suspended) return suspended
                }
                return done
            }
            0xf -> {
                val toggle = target as ToggleHolder
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // The start and end states are read only when the toggle is enabled.
                    if (toggle.isEnabled()) {
                        val source = (arg as ToggleEvent).source
                        val startState = toggle.startState
                        val endState = toggle.endState
                        this.started = true
                        // The send call's return value is ignored and suspension is always
                        // reported. A disabled toggle finishes at once.
                        Sender.send(source, startState, endState, this)
                        return suspended
                    }
                }

                return done
            }
            0x10 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // A fresh list is created for every run, so results never carry over between
                    // collections.
                    val list = ArrayList<Any?>()
                    val source = (target as SourceHolder).source()
                    // Collector kind 0x2 receives the fresh list, the sink and false.
                    val collector = Collector(0x2, list, arg as ResultSink, false)
                    this.started = true
                    if (source.collect(collector, this) === suspended) return suspended
                }
                return done
            }
            0x12 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val pointerScope = target as PointerScope
                    // The page state is wrapped in a GestureBlock, which awaitEachGesture runs for
                    // each gesture.
                    val block = GestureBlock(0, null, arg as PageState)
                    this.started = true
                    if (SuspendUtils.awaitEachGesture(pointerScope, block, this) === suspended) return suspended
                }
                return done
            }
            0x13 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                    // A resumption is not a normal end here: nothingReturned is called and null is
                    // returned.
                    Errors.nothingReturned()
                    return null
                }
                ResultChecks.throwOnFailure(outcome)
                val source = target as EventSource
                val handler = arg as EventHandler
                this.started = true
                // The observe call's return value is ignored, and the block always reports
                // suspension.
                Listeners.observe(source, handler, this)
                return suspended
            }
            0x15 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val events = target as SharedEvents
                    // The navigator is wrapped in StateCollector kind 3, into which the events are
                    // collected.
                    val listener = StateCollector(arg as Navigator, 3)
                    this.started = true
                    if (events.collect(listener, this) === suspended) return suspended
                }

                Errors.nothingReturned()
                return null
            }
            0x16 -> {
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val mutator = (target as ScrollableHolder).mutator
                    val block = arg as TwoArgFunction
                    this.started = true
                    // Runs the block under UserInput priority through the scrollable's mutator.
                    if (mutator.mutate(InputPriority.UserInput, block, this) === suspended) return suspended
                }
                return done
            }
            0x17 -> {
                val job: JobHandle
                var loaded: Any? = null
                if (this.started) {
                    // On resume the job comes from target, where the first run stored it.
                    job = target as JobHandle
                    try {
                        ResultChecks.throwOnFailure(outcome)
                        loaded = outcome
                    } catch (t: Throwable) {
                        job.cancel(null)
                        throw t
                    }
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // The background job lives only while the loader runs. It is cancelled after a
                    // successful load and also on any throwable, whether the failure happens on
                    // first run or on resume.
                    job = Coroutines.launch(target as Scope, null, BackgroundBlock(2, null), 3)
                    try {
                        val loader = arg as Loader
                        // target switches from the scope to the job so that a resumed block can
                        // still cancel it.
                        this.target = job
                        this.started = true
                        loaded = loader.load(this)
                        if (loaded === suspended) return suspended
                    } catch (t: Throwable) {
                        job.cancel(null)
                        throw t
                    }
                }

                job.cancel(null)
                // The loader's value goes to the caller after the job has been cancelled.
                return loaded
            }
            0x1b -> {
                var result: Any? = null
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                    result = outcome
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // A null classifier skips the call, so the block returns null.
                    val ent = target as TextClassifier?
                    if (ent != null) {
                        val hh = arg as TwoArgFunction
                        this.started = true
                        result = hh.invoke(ent, this)
                    }
                }

                return result
            }
            0x1c -> {
                val src = arg as PageState
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // A current page past the end is scrolled back to the last index. With 3 items
                    // and page 5 it scrolls to 2.
                    val last = (target as List<*>).size - 1
                    // Scrolls only when the current page is past the end. Otherwise unit is
                    // returned at once.
                    if (src.currentIndex() > last) {
                        this.started = true
                        if (PageScroll.scrollTo(src, last, this) === suspended) return suspended
                    }
                }
                return done
            }
            else -> {
                // Any stateId not listed above, 0x1d included, lands here. A resumption calls
                // nothingReturned and returns null.
                if (this.started) {
                    ResultChecks.throwOnFailure(outcome)
                    Errors.nothingReturned()
                    return null
                }
                ResultChecks.throwOnFailure(outcome)
                val vm = target as ViewModelHolder
                val hs = vm.events
                // Collector kind 4 gets the view model, the callbacks and false, and the view
                // model's events are collected into it.
                val col = Collector(4, vm, arg as Callbacks, false)
                this.started = true
                // The collect call's return value is ignored, and the block always reports
                // suspension.
                StateStream.collect(hs, col, this)
                return suspended
            }
        }
    }

    /**
     * For 0x3, 0x4, 0x8, 0x9, 0x17 and 0x18 the value passed in becomes the new block's target.
     * Every other state copies this block's target and ignores the value.
     */
    override fun create(completion: Completion, value: Any?): Completion {
        // The new block has started false, so invokeSuspend runs its first path.
        return when (stateId.toInt()) {
            0x3, 0x4, 0x8, 0x9, 0x17, 0x18 -> {
                // This constructor leaves target null, so the value is assigned right after.
                val suspendLambda = SuspendBlock(this.stateId, completion, this.argument)
                suspendLambda.target = value
                suspendLambda
            }
            else -> SuspendBlock(this.target, this.argument, completion, this.stateId)
        }
    }

    /**
     * For 0x3, 0x13, 0x15 and 0x1d the caller always gets COROUTINE_SUSPENDED, whatever the new
     * block's first step returned, so those blocks report no result through this call.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        return when (stateId.toInt()) {
            0x3, 0x13, 0x15, 0x1d -> {
                val s = create(completion as Completion, scope) as SuspendBlock
                // The new block starts with unit as its outcome.
                s.invokeSuspend(UnitValue.INSTANCE)
                CoroutineState.COROUTINE_SUSPENDED
            }
            else -> {
                val s = create(completion as Completion, scope) as SuspendBlock
                // For other states the first step's value, whether the suspended marker or a
                // result, goes straight to the caller.
                s.invokeSuspend(UnitValue.INSTANCE)
            }
        }
    }
}
