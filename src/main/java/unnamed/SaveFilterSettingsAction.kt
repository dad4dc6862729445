/*
 * Saves the pass filter and location to settings, merges the same values into the view model's UI
 * state, then suspends while passes are recomputed from the current time with them and the stored
 * selection.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Stores the pass filter and the location, copies them into the UI state and
 * recomputes the passes with them.
 */
class SaveFilterSettingsAction(
    private val viewModel: PassesViewModel,
    private val showDeepSpace: Boolean,
    private val hoursAhead: Int,
    private val minElevation: Double,
    private val aosStartMinute: Int,
    private val aosEndMinute: Int,
    private val aosInvert: Boolean,
    private val latitude: Double,
    private val longitude: Double,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Persist settings
        val settings = viewModel.settings
        val filterState = PassFilter(
            showDeepSpace, hoursAhead,
            minElevation,
            aosStartMinute, aosEndMinute,
            aosInvert,
        )
        settings.prefs.edit().apply {
            putBoolean("filterShowDeepSpace", showDeepSpace)
            putInt("filterHoursAhead", hoursAhead)
            // The double is stored through its raw bits
            putLong("filterMinElevation", minElevation.toRawBits())
            putInt("filterAosStartMinute", aosStartMinute)
            putInt("filterAosEndMinute", aosEndMinute)
            putBoolean("filterAosInvert", aosInvert)
            // The filter flow is updated before apply() queues the preference write, so observers
            // may see the new filter before it is on disk.
            settings.currentFilter.value = filterState
            apply()
        }
        settings.setLocation(SavedLocation(latitude, longitude))

        // Sync local UI state
        val flow = viewModel.uiState
        // Retries until compareAndSet succeeds; if another writer changed the state after it was
        // read, the copy is rebuilt from the newer value so that writer's other fields survive.
        while (true) {
            val currentUiState = flow.value
            val updated = currentUiState.copy(
                hoursAhead = hoursAhead,
                minElevation = minElevation,
                lat = latitude, lon = longitude,
                aosStartMinute = aosStartMinute,
                aosEndMinute = aosEndMinute,
                aosInvert = aosInvert,
                showDeepSpace = showDeepSpace,
            )
            if (flow.compareAndSet(currentUiState, updated)) break
        }

        // Await reprocessing with updated params
        val selection = settings.selection.value
        // Starts from the current time with the same filter values written above; this call
        // suspends until the recomputation returns.
        viewModel.repository.calculatePasses(
            System.currentTimeMillis(),
            hoursAhead,
            minElevation,
            aosStartMinute,
            aosEndMinute,
            aosInvert,
            selection,
        )
    }
}
