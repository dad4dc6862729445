/*
 * Runs one job chosen by stage number: stages 0 to 6 each collect one settings flow into a
 * StageCollector tagged with that number, and any other stage runs a StorageJob on the storage
 * dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class StageDispatcher(private val owner: FlowOwner, private val stage: Byte) {

    suspend operator fun CoroutineScope.invoke() {
        // Each collect suspends until its flow ends or the coroutine is cancelled.
        when (stage.toInt()) {
            0 -> owner.settings.mapStyle.collect(StageCollector(owner, 0))
            1 -> owner.settings.showOrbits.collect(StageCollector(owner, 1))
            2 -> owner.settings.showFootprints.collect(StageCollector(owner, 2))
            3 -> owner.settings.showLabels.collect(StageCollector(owner, 3))
            4 -> owner.settings.minElevation.collect(StageCollector(owner, 4))
            5 -> owner.settings.selectedGroups.collect(StageCollector(owner, 5))
            6 -> owner.settings.updateInterval.collect(StageCollector(owner, 6))
            else -> {
                // Negative bytes and values above 6 land here.
                val storage = owner.storage
                withContext(storage.dispatcher, StorageJob(0, null, storage))
            }
        }
    }
}
