/*
 * Tests the Map screen and its view model on the two stored satellites, with fresh epochs and an
 * observer at 52.0, 4.9. catalog stores and selects the satellites. viewModel also predicts a day
 * of passes, then builds a MapViewModel over the same repository and returns it with the stored
 * ISS. One test drives the real activity and its osmdroid MapView. The others call the view
 * model's ground track and details directly, and check the Maidenhead locator.
 */
package unnamed

import com.ixrera.look4sat.MainActivity
import com.ixrera.look4sat.MainApplication
import com.ixrera.look4sat.Screens
import java.util.Date
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.FolderOverlay
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MapTest {
    private val repository = (RuntimeEnvironment.getApplication() as MainApplication).repository
    private val names = listOf("ISS (ZARYA) (25544)", "NOAA 19 (33591)")

    /** The two satellites of the test file, selected, with an observer in Europe. */
    private fun catalog() = runBlocking {
        repository.refreshSatellites(ArrayList(repository.importStream("two.tle", CatalogTest.freshTle().byteInputStream())))
        repository.app.setLocation(SavedLocation(52.0, 4.9))
        // Selects both catalog numbers, as a choice on the Satellites screen would.
        repository.app.update(listOf(25544, 33591))
    }

    /** The Map's view model over the passes of the next day, and the ISS. */
    private fun viewModel(): Pair<MapViewModel, OrbitalObject> = runBlocking {
        catalog()
        // Predicts 24 hours ahead from now for both satellites, with no elevation minimum and a
        // time window of minutes 0 to 1440, not inverted, which covers the whole day.
        repository.calculatePasses(System.currentTimeMillis(), 24, 0.0, 0, 1440, false, listOf(25544, 33591))
        MapViewModel(repository, repository.app) to repository.satellites.value.first { it.data.catnum == 25544 }
    }

    @Test
    fun mapShowsTheSelectedSatelliteAndSteps() {
        catalog()
        Screens.offline()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits up to 100 rounds of 50 ms plus looper idling for the activity's own prediction to
        // fill passes.
        for (i in 0 until 100) {
            if (repository.passes.value.isNotEmpty()) break
            Thread.sleep(50)
            Screens.idle()
        }
        Screens.click(activity, "Map")
        val first = shown(activity)
        val map = findMap(activity.window.decorView)!!
        // The map screen adds its overlays in a fixed order: index 1 is a folder of track lines
        // and index 2 is a single line.
        val tracks = (map.overlays[1] as FolderOverlay).items
        assertTrue(tracks.isNotEmpty() && tracks.all { (it as Polyline).actualPoints.isNotEmpty() })
        assertEquals(721, (map.overlays[2] as Polyline).actualPoints.size)
        // With two satellites, Next shows the other one and Previous brings the first one back.
        Screens.click(activity, "Next")
        assertNotEquals(first, shown(activity))
        Screens.click(activity, "Previous")
        assertEquals(first, shown(activity))
    }

    /** The satellite in the details, once the ground track (built off the main thread) is in. */
    private fun shown(activity: android.app.Activity): String {
        // Ten rounds of 50 ms sleep and 500 ms of looper time, so the track built off the main
        // thread lands before the screen is read.
        repeat(10) {
            Thread.sleep(50)
            Screens.idle()
        }
        // first throws when neither name is on screen.
        return Screens.texts(activity).first { it in names }
    }

    /**
     * Depth first over the view tree; the first MapView found wins.
     */
    private fun findMap(view: android.view.View): MapView? = when (view) {
        is MapView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findMap(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun groundTrackSplitsAtTheAntimeridian() = runBlocking {
        val (model, iss) = viewModel()
        // Builds the track from now, as seen from the view model's home location, and publishes it
        // in uiState.
        model.loadGroundTrack(iss, model.homeLocation, Date())
        val segments = model.uiState.value.groundTrack!!
        // 2.4 orbits cross the antimeridian at least twice; no segment jumps across the map.
        assertTrue(segments.size >= 3)
        segments.forEach { segment -> segment.zipWithNext { a, b -> assertTrue(abs(a.longitude - b.longitude) < 180.0) } }
        // Every segment but the last ends exactly on ±180°, so a split places a point on the
        // antimeridian and does not just cut between two samples.
        segments.dropLast(1).forEach { assertEquals(180.0, abs(it.last().longitude), 0.0) }
    }

    @Test
    fun detailsFollowThePositionAndThePass() = runBlocking {
        val (model, iss) = viewModel()
        val pass = repository.passes.value.first { it.catalogNumber == 25544 }
        // One minute before AOS, the pass is upcoming and the countdown reads 00:01:00.
        model.refreshPassDetails(iss, listOf(iss), model.homeLocation, Date(pass.aosTime - 60_000))
        var details = model.uiState.value.details!!
        assertTrue(details.upcoming)
        assertEquals("00:01:00", details.countdown)
        // Each footprint point lies at the horizon angle acos(R / (R + h)) from the sub-point.
        val horizon = acos(6378.137 / (6378.137 + details.altitudeKm))
        val center = details.subPoint
        // 6378.137 km is the WGS-84 equatorial radius; at an altitude of 420 km the angle is
        // acos(6378.137 / 6798.137), about 0.354 rad or 20.3°.
        model.uiState.value.footprint!!.forEach { point ->
            val lat1 = Math.toRadians(center.latitude)
            val lat2 = Math.toRadians(point.latitude)
            // The central angle between the sub-point and the footprint point, by the spherical
            // law of cosines.
            val angle = acos(sin(lat1) * sin(lat2) + cos(lat1) * cos(lat2) * cos(Math.toRadians(point.longitude - center.longitude)))
            assertEquals(horizon, angle, 1e-6)
        }
        // One minute after AOS, the pass is running and the countdown runs to LOS: LOS minus AOS
        // minus 60 s, so a 10-minute pass shows 00:09:00.
        model.refreshPassDetails(iss, listOf(iss), model.homeLocation, Date(pass.aosTime + 60_000))
        details = model.uiState.value.details!!
        assertFalse(details.upcoming)
        assertEquals((pass.losTime - pass.aosTime - 60_000).formatCountdown(), details.countdown)
    }

    @Test
    fun locatorOfKnownPoints() {
        // For 48.1467, 11.6083: longitude + 180 = 191.6 gives field J (9) and square 5, and
        // latitude + 90 = 138.1 gives N (13) and 8. The remainders, 1.61° × 12 = 19 and 0.147° ×
        // 24 = 3, give t and d. The south-west corner is AA00aa, and latitude 91 is out of range.
        assertEquals("JN58td", Maidenhead.locator(48.1467, 11.6083))
        assertEquals("AA00aa", Maidenhead.locator(-90.0, -180.0))
        assertNull(Maidenhead.locator(91.0, 0.0))
    }
}
