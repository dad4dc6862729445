/*
 * Covers the Settings route and its view model. On the route it sets the location by coordinates,
 * grid locator or GPS fix, rejects bad values, saves source URLs, updates from a MockWebServer,
 * resets, imports a file and keeps the screen on. Through the view model it checks the offset cap,
 * the URL enable flags and an export and import round trip. settingsRoute() calls
 * Screens.offline() before building the activity and opening Settings. Catalog jobs run off the
 * main thread, so settle() waits after each step that starts one.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.view.WindowManager
import com.ixrera.look4sat.MainActivity
import com.ixrera.look4sat.MainApplication
import com.ixrera.look4sat.Screens
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val repository = (RuntimeEnvironment.getApplication() as MainApplication).repository
    private val settings = repository.app

    private fun settingsRoute(): MainActivity {
        Screens.offline()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        Screens.click(activity, "Settings")
        return activity
    }

    /** Lets a catalog job finish off the main thread. */
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        Screens.idle()
    }

    @Test
    fun locationByCoordinatesLocatorAndGps() {
        val activity = settingsRoute()
        Screens.type(activity, "Latitude", "48.1")
        Screens.type(activity, "Longitude", "11.6")
        Screens.click(activity, "Set position")
        assertEquals(SavedLocation(48.1, 11.6), settings.location.value)
        assertTrue(Screens.texts(activity).contains("Location updated"))
        Screens.type(activity, "Grid locator", "JO65ha")
        Screens.click(activity, "Set locator")
        // The subsquare's centre, rounded to four decimals.
        assertEquals(SavedLocation(55.0208, 12.625), settings.location.value)
        // A fix that is a minute old is recent enough to be used when GPS is clicked.
        Screens.gpsFix(40.5, -3.7, System.currentTimeMillis() - 60_000)
        Screens.click(activity, "GPS")
        assertEquals(SavedLocation(40.5, -3.7), settings.location.value)
    }

    @Test
    fun sourcesUpdateImportAndOption() {
        val server = MockWebServer()
        // The two sources are fetched at once, so each gets its answer by its path.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody(if (request.path == "/radios.json") CatalogTest.RADIOS else CatalogTest.freshTle())
        }
        val activity = settingsRoute()
        Screens.type(activity, "Element sources (one URL a line)", server.url("/two.tle").toString())
        Screens.type(activity, "Transmitter sources (one URL a line)", server.url("/radios.json").toString())
        Screens.click(activity, "Save sources")
        // The saved element source is exactly the one URL typed.
        assertEquals(server.url("/two.tle").toString(), settings.prefs.getString("satellitesUrls", null))
        Screens.click(activity, "Update")
        settle()
        // Update fetches both sources: two satellites from the elements and one radio from the
        // JSON.
        assertEquals(2 to 1, settings.updates.value.let { it.numberOfSatellites to it.numberOfRadios })
        assertTrue(Screens.texts(activity).contains("Catalog updated from the sources"))
        server.shutdown()

        Screens.click(activity, "Reset")
        settle()
        // Reset empties the catalog, so the import that follows starts from zero.
        assertEquals(0 to 0, settings.updates.value.let { it.numberOfSatellites to it.numberOfRadios })
        val file = File.createTempFile("elements", ".tle").apply { writeText(CatalogTest.freshTle()) }
        Screens.click(activity, "Import")
        // Import starts a content picker for a result. The test answers it with the temporary
        // file's URI, as a user's pick would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
        assertEquals(2, settings.updates.value.numberOfSatellites)

        Screens.click(activity, "Keep the screen on")
        assertTrue(settings.prefs.getBoolean("keepScreenOn", false))
        // One click sets both the preference and the window's keep-screen-on flag.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun locationRulesRejectBadInput() {
        val activity = settingsRoute()
        val before = settings.location.value
        // 91 lies outside the ±90 latitude range. The rejected value, and the bad locator after
        // it, leave the stored location as it was.
        Screens.type(activity, "Latitude", "91")
        Screens.click(activity, "Set position")
        assertTrue(Screens.texts(activity).contains("Latitude or longitude out of range"))
        Screens.type(activity, "Grid locator", "JO6")
        Screens.click(activity, "Set locator")
        assertTrue(Screens.texts(activity).contains("Invalid grid locator"))
        assertEquals(before, settings.location.value)
        // A fix older than ten minutes is not used: updates are asked for, and the next fix counts.
        Screens.gpsFix(40.5, -3.7, System.currentTimeMillis() - 11 * 60_000)
        Screens.click(activity, "GPS")
        assertEquals(before, settings.location.value)
        // A fresh fix reaching the pending request is taken once the looper runs.
        Screens.gpsFix(41.0, -4.0, System.currentTimeMillis())
        Screens.idle()
        assertEquals(SavedLocation(41.0, -4.0), settings.location.value)
    }

    @Test
    fun outputsUrlsAndExportRules() = runBlocking {
        val setup = SettingsViewModel(settings, repository, Toaster(RuntimeEnvironment.getApplication()))
        val onAction = ActionHandler(1, setup, SettingsViewModel::class.java, "onIntent", "", 0, 11)
        val outputs = settings.rotatorFlow.value
        onAction.invoke(SaveOutputs(outputs.copy(frequencyOffsetHz = 70_000)))
        // An offset of 70000 Hz is saved as 50000. The cap applies both to the preference and to
        // the output flow.
        assertEquals(50_000L, settings.prefs.getLong("frequencyOffsetHz", 0))
        assertEquals(outputs.copy(frequencyOffsetHz = 50_000), settings.rotatorFlow.value)
        // One flag per URL: a missing flag counts as enabled, a flag without a URL is dropped.
        assertEquals(listOf(false, true), AppState.filterEnabled(listOf("a", "b"), listOf(false)))
        // Three flags for two URLs: the third flag is dropped, so the stored value is
        // "false,true".
        onAction.invoke(UrlsChange(Urls(listOf("a", "b"), emptyList(), listOf(false, true, true), emptyList())))
        assertEquals("false,true", settings.prefs.getString("satellitesUrlsEnabled", null))

        repository.refreshSatellites(ArrayList(repository.importStream("two.tle", CatalogTest.freshTle().byteInputStream())))
        val file = File.createTempFile("export", ".tle")
        setup.exportFile(Uri.fromFile(file).toString())
        settle()
        // Two satellites are written with three lines each.
        assertEquals(6, file.readLines().size)
        // BSTAR as 0.xxxxx times a power of ten: 2.0e-4 and 1.0e-4 (whose mantissa rounds to 100000 first).
        val entry = SatelliteEntry("X", 26349.0, 15.5, 0.0006, 51.6, 247.4, 130.5, 325.0, 1, 2e-4, 1e-4)
        // substring(53, 61) of the second tleLines() entry is the eight-character BSTAR field of
        // the first element line.
        assertEquals(listOf(" 20000-3", " 10000-3"), listOf(entry, entry.copy(bstar = 1e-4)).map { it.tleLines()[1].substring(53, 61) })
        // Deleting both entries clears their update records, so only the import from the exported
        // file can bring back the two catalog numbers.
        repository.catalogStore.deleteByCatnums(listOf(25544, 33591))
        assertTrue(repository.catalogStore.dao.latestUpdates().isEmpty())
        setup.importFile(Uri.fromFile(file).toString())
        settle()
        assertEquals(setOf(25544, 33591), repository.catalogStore.dao.latestUpdates().keys)
    }
}
