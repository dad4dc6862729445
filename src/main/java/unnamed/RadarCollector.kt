/*
 * Feeds several flows into RadarViewModel, one RadarCollector instance per flow, with the mode
 * fixed at construction. Each emitted value either changes view-model fields that later values
 * depend on, or is folded into uiState. uiState is changed through compare-and-set loops, so
 * collectors running at the same time keep each other's fields. Sky settings store offsets that
 * mode 3 later adds. A location change recomputes declination and, for a pass that has not ended,
 * the pass track.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collectors for [RadarViewModel], selected by [mode]: radio status, sky view
 * settings, observer location, orientation angles and rotation matrices.
 */
class RadarCollector(
    private val viewModel: RadarViewModel,
    private val mode: Byte,
) : FlowCollector<Any?> {

    /**
     * Locations are compared with data-class equality on latitude and longitude, so the same place
     * emitted again costs nothing. The track work runs on the repository's dispatcher, and this
     * call suspends until it is done.
     */
    suspend fun refreshSnapshot(snapshot: SavedLocation) {
        val w = viewModel.uiState
        val h = viewModel
        // An unchanged location returns early, so declination and track are not recomputed.
        if (h.location == snapshot) return
        // The new location is stored before the track work, so later calls and the track below
        // both use it, even if that computation is cancelled.
        h.location = snapshot
        // Declination depends on the place, so it is recomputed here; mode 3 then adds it to every
        // later azimuth.
        h.magneticDeclination = OrientationProvider.declination(h.orientationSensor, snapshot)
        h.lastUpdateMillis = 0L
        val updateState = w.value
        // Without a selected pass, or once it has finished, there is nothing to recompute.
        val a = updateState.pass ?: return
        if (a.losTime < System.currentTimeMillis()) return
        val d = h.repository
        // The track is computed on the repository's context and suspends until it is done.
        val diff = withContext(
            d.dispatcher,
            PassTrackTask(
                a.losTime, a.aosTime, a.orbitalObject,
                h.location, null,
            ),
        )
        // Retry until the swap succeeds, so concurrent updates to other fields are kept.
        while (true) {
            val preState = w.value
            val updatedState = preState.copy(passTrack = diff)
            if (w.compareAndSet(preState, updatedState)) break
        }
    }

    /**
     * Values arrive as Any?, and each mode casts to the one type its flow emits. A flow wired to
     * the wrong mode fails with a ClassCastException on its first value.
     */
    override suspend fun emit(value: Any?) {
        val h = viewModel
        val w = h.uiState
        when (mode.toInt()) {
            0 -> {
                val f = value as RadioStatus
                // The whole linkState is rebuilt from each status, so nothing of the previous
                // panel is kept; a retry rebuilds the same result.
                while (true) {
                    val curState = w.value
                    val txFrequency = f.txFrequency
                    // A missing frequency is shown as "---" rather than formatted.
                    val x = LinkStatus(
                        "TX (Uplink)",
                        f.txEnabled,
                        txFrequency,
                        if (txFrequency != null) FrequencyFormat.format(txFrequency) else "---",
                        f.txName,
                    )
                    val rxFrequency = f.rxFrequency
                    val y = LinkStatus(
                        "RX (Downlink)",
                        f.rxEnabled,
                        rxFrequency,
                        if (rxFrequency != null) FrequencyFormat.format(rxFrequency) else "---",
                        f.rxName,
                    )
                    // device is nullable, and its name is passed as null when there is no device.
                    val panel = LinkState(x, y, f.device?.name, f.timestamp, f.signalValue, f.connected, f.message)
                    val newState = curState.copy(linkState = panel)
                    if (w.compareAndSet(curState, newState)) break
                }
            }
            1 -> {
                val param = value as SkyViewSettings
                // Offsets are stored before the state update, so later orientation angles in mode
                // 3 already use them.
                h.azimuthOffset = param.azimuthOffset
                h.elevationOffset = param.elevationOffset
                while (true) {
                    val curState = w.value
                    // showHorizon follows the elevation offset alone: an offset of -5 shows it,
                    // while 0 or 3 hides it.
                    val newState = curState.copy(
                        sweepEnabled = param.sweepEnabled,
                        gridEnabled = param.gridEnabled,
                        compassEnabled = param.compassEnabled,
                        showHorizon = param.elevationOffset < 0f,
                    )
                    if (w.compareAndSet(curState, newState)) break
                }
                val j = h.sensorJob
                // The compass starts at most one sensor job; a finished or cancelled job is
                // replaced.
                if (param.compassEnabled) {
                    // Start the sensor job unless one is already running
                    if (j == null || !j.isActive) {
                        h.sensorJob = h.viewModelScope.launch(block = RadioControlTask(h, null, 6))
                    }
                } else {
                    // With the compass off, the job is cancelled and the sensor listener
                    // unregistered, so readings stop until it is on again.
                    j?.cancel(null)
                    // Cleared so that the next compass-on starts a new job.
                    h.sensorJob = null
                    val operator = h.orientationSensor
                    operator.sensorManager.unregisterListener(operator)
                }
            }
            // emit suspends until refreshSnapshot returns, including any track computation, so the
            // next location waits for it.
            2 -> refreshSnapshot(value as SavedLocation)
            3 -> {
                // The pair's parts may be any Number; each is converted to Float before the sums.
                val g = value as Pair<*, *>
                // The first value gets declination and azimuth offset added, for example 10 + 3 +
                // (-2) = 11.
                val rotationDeg2 = (g.first as Number).toFloat() + h.magneticDeclination + h.azimuthOffset
                // Elevation takes only the user's offset, for example 30 + (-5) = 25; declination
                // applies to the azimuth alone.
                val elevation = (g.second as Number).toFloat() + h.elevationOffset
                val angles = Pair(rotationDeg2, elevation)
                while (true) {
                    val curState = w.value
                    val newState = curState.copy(orientation = angles)
                    if (w.compareAndSet(curState, newState)) break
                }
            }
            else -> {
                // Every mode from 4 up lands here; without a renderer the matrix is dropped.
                val snapshot = value as FloatArray
                // The renderer is read once into a local, so the check and the call below use the
                // same value.
                val renderer = h.renderer
                if (renderer != null) {
                    // The renderer is called on the main thread, and emit suspends until it
                    // returns, so the next matrix waits for the previous one.
                    withContext(Dispatchers.Main) { renderer(snapshot) }
                }
            }
        }
    }
}
