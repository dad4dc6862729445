package unnamed

import androidx.compose.foundation.lazy.LazyListState

/**
 * The passes filter: deep-space satellites shown or not, how many hours ahead, the lowest maximum
 * elevation (degrees), and an AOS time-of-day window in minutes from local midnight that a pass
 * must start in, or outside of when [aosInvert] is set.
 */
data class PassFilter(
    val showDeepSpace: Boolean,
    val hoursAhead: Int,
    val minElevation: Double,
    val aosStartMinute: Int,
    val aosEndMinute: Int,
    val aosInvert: Boolean,
)

/** A place on the earth (the observer's location, a point of the map) in degrees, north and east positive. */
data class SavedLocation(@JvmField val latitude: Double, @JvmField val longitude: Double)

/** Display settings: times in UTC instead of the device's time zone; the screen kept on. */
data class DataSettings(val useUtc: Boolean, val keepScreenOn: Boolean)

/**
 * The Passes screen's state. [groupedPasses] holds the passes by day (deep-space ones under one
 * key) and [nightWindows] each group's night window as start and end labels; [countdown] counts to
 * the start of [shownPass] when [selectedPassIsNext], else to its end.
 */
data class PassesUiState(
    val isFilterShown: Boolean,
    val isRefreshing: Boolean,
    val isLoading: Boolean,
    val isUtc: Boolean,
    val listState: LazyListState,
    val countdown: String,
    val selectedPassIsNext: Boolean,
    val hoursAhead: Int,
    val minElevation: Double,
    val lat: Double,
    val lon: Double,
    val aosStartMinute: Int,
    val aosEndMinute: Int,
    val aosInvert: Boolean,
    val showDeepSpace: Boolean,
    val selection: List<*>,
    val livePasses: List<OrbitalPass>,
    val groupedPasses: Map<String, List<OrbitalPass>>,
    val keepScreenOn: Boolean,
    val nightWindows: Map<String, Pair<String, String>>,
    val shownPass: OrbitalPass?,
)
