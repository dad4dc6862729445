/*
 * Tests pass prediction and the Passes screen over two stored satellites, with fresh epochs and an
 * observer at 52.0, 4.9. Some tests drive MainActivity and its filter dialog through Screens.
 * Others call calculatePasses, SaveFilterSettingsAction and the view model's live timetable
 * directly, then read the results from the repository's flows. pass builds a hand-made
 * OrbitalPass, and timetable runs one round of the live timetable and returns the screen state it
 * leaves.
 */
package unnamed

import android.os.Looper
import com.ixrera.look4sat.MainActivity
import com.ixrera.look4sat.MainApplication
import com.ixrera.look4sat.Screens
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PassesTest {
    private val repository = (RuntimeEnvironment.getApplication() as MainApplication).repository
    private val catnums = listOf(25544, 33591)

    /** Stores the two satellites of the test file, with fresh epochs, and an observer in Europe. */
    private fun catalog() = runBlocking {
        // The import uses epochs of yesterday, so no pruning of stale elements drops the two
        // satellites.
        repository.refreshSatellites(ArrayList(repository.importStream("two.tle", CatalogTest.freshTle().byteInputStream())))
        repository.app.setLocation(SavedLocation(52.0, 4.9))
    }

    @Test
    fun passesOfTheSelectionShowByDay() {
        catalog()
        // The call that the Satellites screen makes for a new selection.
        repository.app.update(catnums)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        Screens.click(activity, "Passes")
        var texts = Screens.texts(activity)
        // Polls up to 100 times, 50 ms apart, until a pass row of either satellite is on screen.
        for (i in 0 until 100) {
            if (texts.any { it.startsWith("ISS (ZARYA) (") || it.startsWith("NOAA 19 (") }) break
            Thread.sleep(50)
            Screens.idle()
            texts = Screens.texts(activity)
        }
        val passes = repository.passes.value
        assertTrue(passes.isNotEmpty())
        // Both satellites have at least one pass within the 24 hours.
        assertEquals(catnums.toSet(), passes.map { it.catalogNumber }.toSet())
        // The published list is already in AOS order.
        assertEquals(passes.sortedBy { it.aosTime }, passes)
        // Each day's header comes before that day's passes.
        val day = PassesViewModel.createDateFormat(TimeZone.getDefault()).format(Date(passes[0].aosTime))
        val row = "${passes[0].satelliteName} (${passes[0].catalogNumber})"
        // indexOf gives -1 when a text is absent, so this check also needs the header to be
        // present and the row to be present after it.
        assertTrue(texts.indexOf(day) in 0 until texts.indexOf(row))
        // The filter dialog opens on the location that Settings set after the screen was made, and its Save keeps it.
        repository.app.setLocation(SavedLocation(48.1, 11.6))
        Screens.click(activity, "Filter")
        // The dialog's hours field is filled as text and then saved into currentFilter.
        Screens.type(activity, "Hours ahead", "6")
        Screens.click(activity, "Save")
        assertEquals(6, repository.app.currentFilter.value.hoursAhead)
        // The location set after the screen opened survives Save, so the dialog did not write back
        // the older 52.0, 4.9.
        assertEquals(SavedLocation(48.1, 11.6), repository.app.location.value)
    }

    @Test
    fun filterKeepsElevationAndTimeWindow() = runBlocking {
        catalog()
        val now = System.currentTimeMillis()
        // calculatePasses publishes to repository.passes; let ignores its own result and reads
        // that flow.
        val all = repository.calculatePasses(now, 24, 0.0, 0, 1440, false, catnums).let { repository.passes.value }
        val high = repository.calculatePasses(now, 24, 30.0, 0, 1440, false, catnums).let { repository.passes.value }
        // A 30° minimum gives a strict subset, and every pass in it reaches at least 30°.
        assertTrue(high.size < all.size && high.all { it.maxElevation >= 30.0 })
        // The AOS as a minute of the local day: 06:30 gives 390.
        fun minute(pass: OrbitalPass) = Calendar.getInstance().apply { timeInMillis = pass.aosTime }
            .let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        val inside = repository.calculatePasses(now, 24, 0.0, 360, 1080, false, catnums).let { repository.passes.value }
        val outside = repository.calculatePasses(now, 24, 0.0, 360, 1080, true, catnums).let { repository.passes.value }
        // Minutes 360 to 1080 are 06:00 to 18:00 local time; with the flag true the window is
        // inverted, and only passes outside it remain.
        assertTrue(inside.all { minute(it) in 360 until 1080 })
        assertTrue(outside.none { minute(it) in 360 until 1080 })
        // The two windows split all passes between them, so none is lost or counted twice.
        assertEquals(all.size, inside.size + outside.size)
    }

    @Test
    fun savedFilterIsStoredAndApplied() = runBlocking {
        catalog()
        repository.app.update(catnums)
        val viewModel = PassesViewModel(repository, repository.app)
        // The view model's own first prediction, with the stored filter, comes first.
        repeat(100) { if (repository.passes.value.isEmpty()) Thread.sleep(50) }
        val start = System.currentTimeMillis()
        // The same six filter values come back in PassFilter below, and 48.1, 11.6 become the
        // stored location.
        SaveFilterSettingsAction(viewModel, false, 12, 20.0, 0, 1440, false, 48.1, 11.6).invoke(this)
        assertEquals(PassFilter(false, 12, 20.0, 0, 1440, false), repository.app.currentFilter.value)
        assertEquals(12, repository.app.prefs.getInt("filterHoursAhead", 0))
        assertEquals(SavedLocation(48.1, 11.6), repository.app.location.value)
        assertEquals(12 to 48.1, viewModel.uiState.value.let { it.hoursAhead to it.lat })
        val passes = repository.passes.value
        // 12 hours is 43,200,000 ms, and every AOS falls before start plus that.
        assertTrue(passes.isNotEmpty() && passes.all { it.maxElevation >= 20.0 && it.aosTime < start + 12 * 3_600_000L })
    }

    @Test
    fun deepSpacePassesShowOnlyWhenAsked() {
        val now = System.currentTimeMillis()
        // GEO's mean motion of 1.0027 revolutions per day is a period of about 1436 minutes,
        // beyond the 225-minute limit; LEO's 15.5 is about 93 minutes.
        val geo = pass(SatelliteEntry("GEO", 26349.0, 1.0027, 0.0002, 0.05, 90.0, 0.0, 0.0, 40000, 0.0, 0.0), now, now + 86_400_000)
        val leo = pass(SatelliteEntry("LEO", 26349.0, 15.5, 0.0006, 51.6, 247.4, 130.5, 325.0, 25544, 3e-4, 1e-4), now + 3_600_000, now + 4_200_000)
        assertTrue(geo.isDeepSpace && !leo.isDeepSpace)
        // With deep space hidden, only LEO is left in any group.
        assertEquals(listOf("LEO"), timetable(listOf(geo, leo), showDeepSpace = false).groupedPasses.values.flatten().map { it.satelliteName })
        val shown = timetable(listOf(geo, leo), showDeepSpace = true).groupedPasses
        // Deep-space passes are grouped under their own key and not under a date.
        assertEquals(listOf("GEO"), shown["DeepSpace (period >225min)"]!!.map { it.satelliteName })
    }

    @Test
    fun countdownRunsToStartThenToEnd() {
        val now = System.currentTimeMillis()
        val entry = SatelliteEntry("LEO", 26349.0, 15.5, 0.0006, 51.6, 247.4, 130.5, 325.0, 25544, 3e-4, 1e-4)
        val next = timetable(listOf(pass(entry, now + 3_600_000, now + 4_200_000)), showDeepSpace = false)
        assertTrue(next.selectedPassIsNext)
        // One hour ahead, the countdown to AOS reads 01:00:00, or 00:59:xx once some milliseconds
        // have passed.
        assertTrue(next.countdown, next.countdown.startsWith("00:59:") || next.countdown == "01:00:00")
        val running = timetable(listOf(pass(entry, now - 60_000, now + 540_000)), showDeepSpace = false)
        assertFalse(running.selectedPassIsNext)
        // Started a minute ago with nine minutes left, the countdown runs to LOS (00:09:00 or just
        // under), and progress is above zero.
        assertTrue(running.countdown, running.countdown.startsWith("00:08:") || running.countdown == "00:09:00")
        assertTrue(running.livePasses[0].progress > 0f)
    }

    /**
     * Only the times and the satellite vary; every other pass value is fixed.
     */
    private fun pass(entry: SatelliteEntry, aos: Long, los: Long) =
        OrbitalPass(aos, 10.0, los, 200.0, 400, 45.0, OrbitalObject(entry), false, 0)

    /** The screen state after one round of the live timetable over [passes]. */
    private fun timetable(passes: List<OrbitalPass>, showDeepSpace: Boolean): PassesUiState {
        val viewModel = PassesViewModel(repository, repository.app)
        // Idles the main looper so that the view model's startup work has run before the timetable
        // round.
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking {
            // refreshTimetable returns a function that takes passes, a flag and showDeepSpace; it
            // is cancelled after 200 ms, which ends the round before runBlocking returns.
            val job = launch { viewModel.refreshTimetable(this)(Triple(passes, false, showDeepSpace)) }
            delay(200)
            job.cancel()
        }
        return viewModel.uiState.value
    }
}
