package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collectors for [DashboardViewModel], selected by [mode]: radio status, sky view
 * settings, observer location, orientation angles and rotation matrices.
 */
class DashboardUpdateHandler(
    private val viewModel: DashboardViewModel,
    private val mode: Byte,
) : FlowCollector<Any?> {

    suspend fun refreshSnapshot(snapshot: ObserverLocation) {
        val w = viewModel.uiState
        val h = viewModel
        // An unchanged location returns early, so declination and track are not recomputed.
        if (h.location == snapshot) return
        h.location = snapshot
        h.declination = OrientationSensor.declinationAt(h.orientationSensor, snapshot)
        h.trackUpdatedAt = 0L
        val updateState = w.value
        // Without a selected pass, or once it has finished, there is nothing to recompute.
        val a = updateState.selectedPass ?: return
        if (a.finished) return
        val d = h.passRepository
        // The track is computed on the repository's context and suspends until it is done.
        val diff = withContext(
            d.context,
            PassTrackTask(
                a.losMs, a.aosMs, a.satellite,
                h.location, null,
            ),
        )
        // Retry until the swap succeeds, so concurrent updates to other fields are kept.
        while (true) {
            val preState = w.value
            val updatedState = preState.copy(visiblePasses = diff)
            if (w.compareAndSet(preState, updatedState)) break
        }
    }

    override suspend fun emit(value: Any?) {
        val h = viewModel
        val w = h.uiState
        when (mode.toInt()) {
            0 -> {
                val f = value as RadioStatus
                while (true) {
                    val curState = w.value
                    val txFrequency = f.txFrequency
                    // A missing frequency is shown as "---" rather than formatted.
                    val x = FrequencyRow(
                        "TX (Uplink)",
                        f.txEnabled,
                        txFrequency,
                        if (txFrequency != null) FrequencyFormat.format(txFrequency) else "---",
                        f.txNote,
                    )
                    val rxFrequency = f.rxFrequency
                    val y = FrequencyRow(
                        "RX (Downlink)",
                        f.rxEnabled,
                        rxFrequency,
                        if (rxFrequency != null) FrequencyFormat.format(rxFrequency) else "---",
                        f.rxNote,
                    )
                    val panel = RadioPanel(x, y, f.source?.name, f.timestamp, f.signalValue, f.connected, f.message)
                    val newState = curState.copy(radioPillsAvailable = panel)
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
                    val newState = curState.copy(
                        uiMode = param.uiMode,
                        hasActiveGesture = param.hasActiveGesture,
                        gestureInProgress = param.gestureInProgress,
                        showHorizon = param.elevationOffset < 0f,
                    )
                    if (w.compareAndSet(curState, newState)) break
                }
                val j = h.sensorJob
                // A gesture starts at most one sensor job; a finished or cancelled job is
                // replaced.
                if (param.gestureInProgress) {
                    // Start the sensor job unless one is already running
                    if (j == null || !j.isActive) {
                        h.sensorJob = h.viewModelScope.launch(block = DashboardTask(h, null, 6))
                    }
                } else {
                    // When no gesture is in progress, the job is cancelled and the sensor listener
                    // unregistered, so readings stop until the next gesture.
                    j?.cancel(null)
                    h.sensorJob = null
                    val operator = h.orientationSensor
                    operator.sensorManager.unregisterListener(operator)
                }
            }
            2 -> refreshSnapshot(value as ObserverLocation)
            3 -> {
                val g = value as Pair<*, *>
                // The first value gets declination and azimuth offset added, for example 10 + 3 +
                // (-2) = 11.
                val rotationDeg2 = (g.first as Number).toFloat() + h.declination + h.azimuthOffset
                val elevation = (g.second as Number).toFloat() + h.elevationOffset
                val angles = Pair(rotationDeg2, elevation)
                while (true) {
                    val curState = w.value
                    val newState = curState.copy(skyFilter = angles)
                    if (w.compareAndSet(curState, newState)) break
                }
            }
            else -> {
                // Every mode from 4 up lands here; without a renderer the matrix is dropped.
                val snapshot = value as FloatArray
                val renderer = h.renderer
                if (renderer != null) {
                    withContext(r40.a, RenderTask(renderer, snapshot, null, 8))
                }
            }
        }
    }
}
