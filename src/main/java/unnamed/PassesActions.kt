package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * The passes view model's answer to a settings change: kind 1 takes a new selection, kind 2 a
 * new location with the selection that it has. Either way SuspendBlock 0x19 stores the selection
 * and computes its passes.
 */
class ListViewModelLambda(val owner: TimePickerViewModel, val kind: Byte) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        val selection = if (kind == 1.toByte()) value as List<*> else owner.uiState.value.selection
        @Suppress("UNCHECKED_CAST")
        coroutineScope(SuspendBlock(owner, selection, null, 0x19) as suspend CoroutineScope.() -> Unit)
    }
}

/** Repository work that the passes view model starts with (kind 3): the catalog's refresh. */
class RepositoryLambda(val kind: Byte, val repository: SatelliteRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repository.refreshSatellites()
}
