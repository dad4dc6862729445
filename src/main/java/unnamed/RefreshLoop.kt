package unnamed

import java.util.Date
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import org.osmdroid.util.TileSystemWebMercator

class RefreshLoop(private val host: MapViewModel, private val satellite: OrbitalObject, private val interval: Long) {

    suspend operator fun CoroutineScope.invoke() {
        var intervalMs = interval
        val lastRun = Date()

        // keep the latitude inside the map projection's limits before centring on it
        val location = host.homeLocation
        val latitude = min(max(location.latitude, TileSystemWebMercator.MinLatitude), TileSystemWebMercator.MaxLatitude)
        val longitude = normalizeLongitude(location.longitude)
        host.uiState.update { it.copy(center = SavedLocation(latitude, longitude)) }
        host.loadGroundTrack(satellite, host.homeLocation, lastRun)

        // large lists are refreshed less often
        if (host.satellites.size > 5000) {
            // Only raises the interval, never shortens a longer one; e.g. 1500 ms with 6000
            // satellites becomes 3000 ms, while 4000 ms stays 4000 ms.
            intervalMs = max(intervalMs, 3000L)
        } else if (host.satellites.size > 1000) {
            intervalMs = max(intervalMs, 2000L)
        }

        while (isActive) {
            // Suspends while hidden, so no refresh runs until the view is visible again.
            host.isVisible.first { it }
            // The same Date instance given to refreshPassDetails is updated in place for each pass.
            lastRun.time = System.currentTimeMillis()
            host.refreshPassDetails(satellite, host.satellites, host.homeLocation, lastRun)
            // The wait starts after the update finishes, so passes never overlap.
            delay(intervalMs.milliseconds) // wait intervalMs before next refresh
        }
    }
}
