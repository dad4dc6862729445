/*
 * Runs several small suspend blocks from one SuspendLambda class, and the variant byte picks the
 * body. For each call, create builds a fresh instance that copies scope and arg, and for variants
 * 6 and 7 also the boolean. invoke then runs invokeSuspend on that instance with a success Unit
 * result. Variants 3 and 4 push a query or a list into a SatellitesViewModel repository, and
 * variant 4 also writes the list as the uiState selection. Variants 6 and 7 rewrite the selection
 * flag of matching items in an ItemRepository list. Variant 8 sets a SettingsUiState boolean to
 * true, runs a suspend action, and sets it back to false only if the action fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import java.util.ArrayList
import java.util.HashSet
import kotlin.collections.collectionSizeOrDefault
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
class CoroutineLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects the body that create and invokeSuspend run; a value other than 3, 4, 6, 7 or 8 falls
     * to the else branches, which do no work.
     */
    @JvmField val variant: Byte
    @JvmField val arg: Any?
    @JvmField var scope: Any? = null
    /**
     * For variants 3, 4 and 8 this turns true just before the step that may suspend, so a later
     * invokeSuspend call takes the resume branch; for variants 6 and 7 it instead holds the
     * isSelected value written to matching items.
     */
    @JvmField var resumed: Boolean = false

    /**
     * Only variants 6 and 7 use this form, because their body reads the boolean; arity 2 matches
     * the Function2 signature.
     */
    constructor(scope: Any?, arg: Any?, resumed: Boolean, continuation: Continuation<*>?, variant: Byte) : super(2, continuation as Continuation<Any?>?) {
        this.variant = variant
        this.scope = scope
        this.arg = arg
        this.resumed = resumed
    }

    /**
     * Variants 3, 4 and 8 use this form, so every fresh instance starts on the first-entry path
     * with resumed false.
     */
    constructor(scope: Any?, arg: Any?, continuation: Continuation<*>?, variant: Byte) : super(2, continuation as Continuation<Any?>?) {
        this.variant = variant
        this.scope = scope
        this.arg = arg
    }

    /** Each invocation gets a fresh instance, which copies the captured scope and ignores the receiver. */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The nullable casts let null through but throw ClassCastException on a value of the wrong
        // type, so a mismatched scope or arg fails when the instance is built, not mid-body.
        return when (variant.toInt()) {
            3 -> CoroutineLambda(scope as SatellitesViewModel?, arg as String?, completion, 3.toByte())
            4 -> CoroutineLambda(scope as SatellitesViewModel?, arg as List<*>?, completion, 4.toByte())
            6 -> CoroutineLambda(scope as List<*>?, arg as ItemRepository?, resumed, completion, 6.toByte())
            7 -> CoroutineLambda(scope as ItemRepository?, arg as HashSet<*>?, resumed, completion, 7.toByte())
            8 -> CoroutineLambda(scope as SettingsViewModel?, arg, completion, 8.toByte())
            // The other variants wait in unbuilt/java/unnamed/CoroutineLambda.kt.
            else -> CoroutineLambda(scope, arg, completion, variant)
        }
    }

    /**
     * For variants 6 and 7 the invokeSuspend result is dropped, but those bodies never suspend and
     * always return Unit, so invoke returns the same value either way.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val unit = Unit
        when (variant.toInt()) {
            6, 7 -> {
                val coroutineScope = receiver as CoroutineScope?
                (create(coroutineScope, completion as Continuation<*>) as CoroutineLambda).invokeSuspend(Result.success(unit))
                return unit
            }
            else -> return (create(receiver as CoroutineScope?, completion as Continuation<*>) as CoroutineLambda).invokeSuspend(Result.success(unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        when (variant.toInt()) {
            3 -> {
                if (resumed) {
                    if (!resumed) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    // The resumed flag is set before queryState is written, even though this
                    // branch never suspends.
                    val repository = (scope as SatellitesViewModel).repository
                    val query = arg as String?
                    resumed = true
                    val queryState = repository.queryState
                    queryState.value = query
                }
                return unit
            }
            4 -> {
                val list = arg as List<*>
                val viewModel = scope as SatellitesViewModel
                if (resumed) {
                    if (!resumed) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    val repository = viewModel.repository
                    resumed = true
                    repository.storage.update(list)
                }
                // Both the first-entry and resume paths reach this loop, so the selection is
                // written on either path.
                val uiState = viewModel.uiState
                while (true) {
                    val value = uiState.value
                    // If another writer changes uiState between the read and compareAndSet, the
                    // call returns false and the loop rereads, so no concurrent change is
                    // overwritten with a stale copy.
                    if (uiState.compareAndSet(value, value.copy(selection = list))) {
                        break
                    }
                }
                return unit
            }
            6 -> {
                result.throwOnFailure()
                // Turning the id list into a set gives a hash lookup per item and collapses
                // duplicates; with ids [1, 1, 3], items 1, 2 and 3, and selected true, items 1 and
                // 3 get isSelected true and item 2 is kept unchanged.
                val ids = (scope as List<Any?>).toSet()
                val items = (arg as ItemRepository).items
                val current = items.value as Iterable<SelectableItem>
                val selected = resumed
                // The capacity is the size of the current list, or 10 when it is not a Collection;
                // item order is preserved in the rebuilt list.
                val updated = ArrayList<SelectableItem>(current.collectionSizeOrDefault(10))
                // Applies the flag to every item whose id is in the set
                for (entry in current) {
                    var item = entry
                    if (ids.contains(item.id)) {
                        item = item.copy(isSelected = selected)
                    }
                    updated.add(item)
                }
                // The whole list is replaced with a new one rather than mutated in place.
                items.value = updated
                return unit
            }
            7 -> {
                result.throwOnFailure()
                val items = (scope as ItemRepository).items
                val current = items.value as Iterable<SelectableItem>
                // Same logic as variant 6, but scope and arg swap roles and the ids already arrive
                // as a set.
                val ids = arg as HashSet<Any?>
                val selected = resumed
                val updated = ArrayList<SelectableItem>(current.collectionSizeOrDefault(10))
                for (entry in current) {
                    var item = entry
                    if (ids.contains(item.id)) {
                        item = item.copy(isSelected = selected)
                    }
                    updated.add(item)
                }
                items.value = updated
                return unit
            }
            8 -> {
                val suspended = COROUTINE_SUSPENDED
                val viewModel = scope as SettingsViewModel
                var failure: Exception? = null
                if (resumed) {
                    if (!resumed) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.throwOnFailure()
                    } catch (e: Exception) {
                        failure = e
                    }
                } else {
                    result.throwOnFailure()
                    try {
                        val uiState = viewModel.state
                        while (true) {
                            val value = uiState.value
                            val state = value as SettingsUiState
                            // The compareAndSet loop retries until the copied state, with its
                            // second argument set to true, replaces exactly the value it was built
                            // from.
                            if (uiState.compareAndSet(value, SettingsUiState.copy(state, null, true, null, null, null, null, null, 125))) {
                                break
                            }
                        }
                        val action = arg as suspend () -> Unit
                        // Setting the flag before starting the action means a resume from the
                        // action re-enters on the resume branch, where throwOnFailure turns an
                        // action failure into failure.
                        resumed = true
                        // The action runs at once with this lambda as its completion; if it
                        // completes without suspending, execution falls through with failure still
                        // null.
                        if (action.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                // On success this block is skipped, so the state keeps the true value set before
                // the action ran.
                if (failure != null) {
                    val uiState = viewModel.state
                    while (true) {
                        val value = uiState.value
                        val state = value as SettingsUiState
                        if (uiState.compareAndSet(value, SettingsUiState.copy(state, null, false, null, null, null, null, null, 125))) {
                            // The print sits inside the loop after a successful compareAndSet, so
                            // it runs once per failure.
                            System.out.println(failure)
                            break
                        }
                    }
                }
                return unit
            }
            else -> {
                // The other variants wait in unbuilt/java/unnamed/CoroutineLambda.kt.
                return unit
            }
        }
    }
}
