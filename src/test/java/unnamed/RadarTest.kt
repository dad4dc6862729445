/*
 * Drives the radar screen and its view model against a two-satellite catalog imported from
 * CatalogTest's fresh elements, with two ISS transmitters and a fixed observer. catalog() must run
 * before the activity or view model is built, because both read the repository's satellites,
 * radios, location and selection. issPass() then computes passes from now and takes the first. The
 * UI test finds the pass by its visible text and checks the countdown, the track size, the shifted
 * downlinks, a stored note and the calendar intent. The other tests call DopplerTask, the view
 * model's schedule, note and countdown handlers, and the Astronomy rise and set functions
 * directly.
 */
package unnamed

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.ixrera.look4sat.MainActivity
import com.ixrera.look4sat.MainApplication
import com.ixrera.look4sat.Screens
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
class RadarTest {
    /**
     * The Robolectric application is cast to MainApplication so the tests reach its repository and
     * view-model factory.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val repository = app.repository
    /**
     * Both radios carry catalog number 25544. Their 145800000 and 145825000 are the nominal
     * downlinks that the shift check compares against, and only the FM one has an uplink.
     */
    private val fm = Radio("iss-fm", "FM voice", 145800000, null, "FM", 145990000, null, "FM", false, 25544, null)
    private val aprs = Radio("iss-aprs", "APRS", 145825000, null, "AFSK", null, null, null, false, 25544, null)

    /** The two satellites of the test file, the ISS with two transmitters, an observer in Europe. */
    private fun catalog() = runBlocking {
        // Elements, radios, location and the selected catalog number are all set before anything
        // reads them. The pass list the UI opens is built from these.
        repository.refreshSatellites(ArrayList(repository.importStream("two.tle", CatalogTest.freshTle().byteInputStream())))
        repository.catalogStore.insertRadios(listOf(fm, aprs), true)
        repository.app.setLocation(SavedLocation(52.0, 4.9))
        repository.app.update(listOf(25544))
    }

    /**
     * Each test builds its own view model from the application's factory, with empty creation
     * extras.
     */
    private fun viewModel() = app.viewModels.create(RadarViewModel::class.java, MutableCreationExtras())

    private fun issPass() = runBlocking {
        // The calculation starts at the current time and covers catalog number 25544 alone, so
        // passes.value holds ISS passes only. first() throws NoSuchElementException if the
        // calculation yields none.
        repository.calculatePasses(System.currentTimeMillis(), 24, 0.0, 0, 1440, false, listOf(25544))
        repository.passes.value.first()
    }

    @Test
    fun radarShowsThePassAndKeepsNotes() {
        catalog()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // waitFor polls up to 100 times, 50 ms apart, idling the UI between tries, which is about
        // five seconds in all. It returns the screen texts when check passes or after the last
        // try, so the caller's assertions report a timeout.
        fun waitFor(check: (List<String>) -> Boolean): List<String> {
            repeat(100) { if (check(Screens.texts(activity))) return Screens.texts(activity); Thread.sleep(50); Screens.idle() }
            return Screens.texts(activity)
        }
        fun open() {
            // The pass row reads the name followed by the catalog number in parentheses. Clicking
            // it opens the radar, which counts as ready once a Downlink line appears.
            waitFor { texts -> texts.any { it.startsWith("ISS (ZARYA) (") } }
            Screens.click(activity, "ISS (ZARYA) (25544)")
            waitFor { texts -> texts.any { it.startsWith("Downlink") } }
        }
        open()
        // The selection is read after opening, so it is the clicked pass. The track and calendar
        // checks compare against its AOS and LOS.
        val pass = repository.selection.value
        // Polls past the empty first state, "Track: 0 points", until the track has been computed.
        val texts = waitFor { texts -> texts.any { it.startsWith("Track: ") && it != "Track: 0 points" } }
        assertTrue(texts.any { it.matches(Regex("(AOS|LOS) in \\d\\d:\\d\\d:\\d\\d")) })
        // The track has one point every 15 s from AOS to LOS inclusive. A pass of 600000 ms gives
        // 600000 / 15000 + 1 = 41 points.
        assertTrue(texts.contains("Track: ${(pass.losTime - pass.aosTime) / 15_000 + 1} points"))
        // Each line reads "Downlink <MHz> ...". The second word times 1e6 gives Hz, so 145.8012
        // becomes 145801200.
        val downlinks = texts.filter { it.startsWith("Downlink ") }.map { it.split(" ")[1].toDouble() * 1e6 }
        assertEquals(2, downlinks.size)
        // Both are shifted, by at most the ISS's range rate (8 km/s, 3.9 kHz at 145.8 MHz).
        listOf(145800000.0, 145825000.0).zip(downlinks).forEach { (nominal, shown) -> assertTrue(shown != nominal && abs(shown - nominal) < 4000) }
        // The note field is found after tapping APRS, as the first node carrying a SetText action.
        // The text goes in through that action rather than through key events.
        Screens.click(activity, "APRS")
        val field = Screens.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("pass over the lake"))
        Screens.idle()
        // Leaving and reopening the pass rebuilds the radar screen, so finding the text again
        // shows the note was stored and not just held in the field.
        Screens.click(activity, "back")
        open()
        Screens.click(activity, "APRS")
        assertTrue(Screens.nodes(activity).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "pass over the lake" })
        Screens.click(activity, "calendar")
        // The calendar button starts an activity, which Robolectric records. Its beginTime and
        // endTime extras must equal the pass's AOS and LOS in ms.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(pass.aosTime to pass.losTime, intent.getLongExtra("beginTime", 0) to intent.getLongExtra("endTime", 0))
    }

    @Test
    fun dopplerRaisesTheDownlinkWhileRisingAndMidpointIsTuned() = runBlocking {
        catalog()
        val pass = issPass()
        val location = repository.app.location.value
        // DopplerTask runs for one instant with the FM radio only, and single() requires exactly
        // one shifted transmitter back.
        suspend fun downlink(time: Long) = DopplerTask(pass.orbitalObject, location, time, listOf(fm), null).invoke(this).single()
        // Thirty seconds after AOS the downlink is raised above nominal and the uplink lowered
        // below it. Thirty seconds before LOS the downlink is below nominal.
        assertTrue(downlink(pass.aosTime + 30_000).downlinkLow!! > 145800000)
        assertTrue(downlink(pass.losTime - 30_000).downlinkLow!! < 145800000)
        assertTrue(downlink(pass.aosTime + 30_000).uplinkLow!! < 145990000)
        val vm = viewModel()
        // This copy spans 145.8 to 145.9 MHz. Shifted edges of 145801000 and 145901000 would tune
        // to (145801000 + 145901000) / 2 = 145851000.
        val wide = fm.copy(id = "wide", downlinkHigh = 145900000)
        // The selected id is set directly on the state with an empty transmitter list, and
        // refreshSchedule fills the list in.
        vm.uiState.value = vm.uiState.value.copy(transmitterState = TransmitterState(emptyList(), "wide", null))
        vm.refreshSchedule(listOf(wide), pass.orbitalObject, pass.aosTime)
        val shifted = vm.uiState.value.transmitterState.transmitters.single()
        assertEquals((shifted.downlinkLow!! + shifted.downlinkHigh!!) / 2, vm.uiState.value.transmitterState.frequency)
    }

    @Test
    fun notesAreOneJsonObjectByCatalogNumber() = runBlocking {
        catalog()
        val vm = viewModel()
        // loadPasses hands the view model the pass whose catalog number keys the note.
        vm.loadPasses(issPass())
        val prefs = repository.app.prefs
        // A note stored under another number must survive, because writes merge into one JSON
        // object keyed by the catalog number as a string.
        prefs.edit().putString("notes", """{"1": "other"}""").commit()
        vm.handleEvent(UpdateNote("sunny"))
        assertEquals("""{"1":"other","25544":"sunny"}""", prefs.getString("notes", null))
        // An empty note removes its key rather than storing an empty string.
        vm.handleEvent(UpdateNote(""))
        assertEquals("""{"1":"other"}""", prefs.getString("notes", null))
        // An unparseable stored value is discarded, and the next write starts a new object holding
        // only this note.
        prefs.edit().putString("notes", "not json").commit()
        vm.handleEvent(UpdateNote("again"))
        assertEquals("again", JSONObject(prefs.getString("notes", null)!!).getString("25544"))
        assertEquals(1, JSONObject(prefs.getString("notes", null)!!).length())
    }

    @Test
    fun deepSpacePassCountsNothingDown() = runBlocking {
        val geo = OrbitalObject(SatelliteEntry("GEO", 26349.0, 1.0027, 0.0002, 0.05, 90.0, 0.0, 0.0, 40000, 0.0, 0.0))
        val now = System.currentTimeMillis()
        val vm = viewModel()
        // The pass begins an hour ahead and ends a day ahead. Even so, the countdown for this
        // object must stay at 00:00:00 and not count toward AOS.
        vm.updateCountdown(OrbitalPass(now + 3_600_000, 10.0, now + 86_400_000, 10.0, 35000, 30.0, geo, false, 0), emptyList())
        assertEquals("00:00:00" to false, vm.uiState.value.let { it.countdown to it.isCountingToAos })
    }

    @Test
    fun sunAndMoonTimesOfAKnownDay() {
        // The March 2024 equinox at 0° 0': the sun rises near 06:04 and sets near 18:11 UTC.
        val place = SavedLocation(0.0, 0.0)
        // Noon UTC in epoch ms. The expected rise and set are offsets from it with a five-minute
        // tolerance, so the rise is noon minus 6 h plus 4 min.
        val day = ZonedDateTime.of(2024, 3, 20, 12, 0, 0, 0, ZoneOffset.UTC).toInstant().toEpochMilli()
        val sun = Astronomy.computeSolarTimes(place, day)
        assertEquals(day - 6 * 3_600_000 + 4 * 60_000.0, sun.rise.toDouble(), 5 * 60_000.0)
        assertEquals(day + 6 * 3_600_000 + 11 * 60_000.0, sun.set.toDouble(), 5 * 60_000.0)
        // Full moon of 2024-04-23 (23:49 UTC): from noon the moon rises at sunset and sets at sunrise.
        val fullMoon = ZonedDateTime.of(2024, 4, 23, 12, 0, 0, 0, ZoneOffset.UTC).toInstant().toEpochMilli()
        val moon = Astronomy.computeLunarTimes(place, fullMoon)
        // These are this day's sunset and the next day's sunrise, the bounds the moon's rise and
        // set are checked against, within 45 minutes either way.
        val nights = Astronomy.computeSolarTimes(place, fullMoon) to Astronomy.computeSolarTimes(place, fullMoon + 86_400_000)
        assertEquals(nights.first.set.toDouble(), moon.rise.toDouble(), 45 * 60_000.0)
        assertEquals(nights.second.rise.toDouble(), moon.set.toDouble(), 45 * 60_000.0)
        // The moon's set must not come before its rise, so both belong to the same night.
        assertFalse(moon.set < moon.rise)
    }
}
