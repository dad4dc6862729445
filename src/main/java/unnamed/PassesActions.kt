/*
 * Handles the values that PassesStartJob collects for the passes view model. Each settings value
 * goes to a PassesSettingsLambda, whose kind picks the handling path. The repository variant runs
 * RefreshSatellitesLambda inside withContext.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

/**
 * The passes view model's answer to a settings change: kind 1 takes a new selection, which
 * SuspendBlock 0x19 stores and computes the passes of; kind 2 takes new display settings into
 * the screen state.
 */
class PassesSettingsLambda(val owner: PassesViewModel, val kind: Byte) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        if (kind == 1.toByte()) {
            // coroutineScope returns only after the block and any children it starts have
            // finished, so the collector takes the next selection only once this one's work is
            // done.
            @Suppress("UNCHECKED_CAST")
            coroutineScope(SuspendBlock(owner, value, null, 0x19) as suspend CoroutineScope.() -> Unit)
        } else {
            val data = value as DataSettings
            // update retries the copy if another coroutine changed the state in the meantime, so
            // only the two display flags change and every other field keeps its latest value.
            owner.uiState.update { it.copy(isUtc = data.useUtc, keepScreenOn = data.keepScreenOn) }
        }
    }
}

/** Repository work that the passes view model starts with (kind 3): the catalog's refresh. */
class RefreshSatellitesLambda(val kind: Byte, val repository: SatelliteRepository) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repository.refreshSatellites()
}
