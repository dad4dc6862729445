/*
 * Exercises the satellite catalog through the application's repository and its DAO. The tests
 * import TLE and zipped CSV element files and load element and transmitter sources from a local
 * MockWebServer. They also decode Alpha-5 catalog numbers and epochs, replace elements with newer
 * ones and prune stale ones. The companion supplies the inputs: an element file read from
 * stubs/data relative to the working directory, a copy of it with epochs moved to yesterday, and
 * inline CSV and transmitter text.
 */
package unnamed

import com.ixrera.look4sat.MainApplication
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private val repository = (RuntimeEnvironment.getApplication() as MainApplication).repository
    private val dao = repository.catalogStore.dao

    @Test
    fun importsTleFileAndSavesStatus() = runBlocking {
        val entries = repository.importStream("two.tle", TLE.byteInputStream())
        assertEquals(listOf("ISS (ZARYA)", "NOAA 19"), entries.map { it.name })
        val iss = entries[0]
        // epochDay keeps the file's two-digit-year and day-of-year form, 26349.5, and is not
        // converted to days since an epoch.
        assertEquals(26349.5, iss.epochDay, 1e-9)
        assertEquals(0.0006703, iss.eccentricity, 1e-12)
        // bstar comes from the TLE's mantissa-and-exponent field as 3.0306e-4.
        assertEquals(3.0306e-4, iss.bstar, 1e-12)
        assertEquals(15.49815308, iss.meanMotion, 1e-9)
        repository.refreshSatellites(ArrayList(entries))
        repository.saveUpdateInfo(1234L)
        // After the two satellites are stored, saveUpdateInfo(1234) leaves a count of 2 and the
        // time 1234 in the updates flow, and the count in preferences.
        assertEquals(UpdateInfo(0, 2, 1234L), repository.app.updates.value)
        assertEquals(2, repository.app.prefs.getInt("numberOfSatellites", 0))
    }

    @Test
    fun importsZippedCsv() = runBlocking {
        // A zip in memory with a single entry, iss.csv, that holds the two CSV rows.
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("iss.csv")); it.write(CSV.toByteArray()) }
        }.toByteArray()
        val stream = SatelliteRepository.openStream("iss.csv.zip", zip.inputStream())
        val entries = repository.importStream("iss.csv.zip", stream)
        // The row with an unknown Alpha-5 letter is skipped.
        assertEquals(1, entries.size)
        // The CSV's midday epoch on day 61 of year 24 becomes 24061.5, and .30306E-3 becomes
        // 3.0306e-4; the trailing zeros of 130.5360 do not matter.
        assertEquals(SatelliteEntry("ISS (ZARYA)", 24061.5, 15.49815308, 0.0006703, 51.6416, 247.4627, 130.536, 325.0288, 25544, 3.0306e-4, 1.6717e-4), entries[0])
    }

    @Test
    fun loadsSourcesAndKeepsEachStatus() = runBlocking {
        val server = MockWebServer()
        // Routes by path: the element and transmitter files are served, and every other path,
        // /gone.tle included, gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                // Fresh epochs: an update drops elements older than 30 days.
                "/two.tle" -> MockResponse().setBody(freshTle())
                "/radios.json" -> MockResponse().setBody(RADIOS)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val elements = listOf(server.url("/two.tle").toString(), server.url("/gone.tle").toString())
        val radios = listOf(server.url("/radios.json").toString())
        repository.sourceState.sources.value = Urls(elements, radios, emptyList(), emptyList())
        repository.loadSources()
        server.shutdown()
        // Each URL maps to its own HTTP status, the 404 included, so one failing source does not
        // stop the others from loading.
        assertEquals(mapOf(elements[0] to 200, elements[1] to 404, radios[0] to 200), repository.sourceState.sourceStatus.value)
        assertEquals(2, dao.countSatellites())
        // Of the two records for 25544, only one comes back from the store, the one with uuid
        // iss-fm; the record with an empty uuid is not among them.
        val radio = (repository.catalogStore.findRadioEntries(25544) as List<*>).single() as Radio
        assertEquals("iss-fm" to 145800000L, radio.id to radio.downlinkLow)
        assertTrue(repository.sourceState.updates.value.lastUpdated > 0)
    }

    @Test
    fun readsAlpha5CatalogNumbers() {
        val parser = repository.elementParser
        assertEquals(25544, parser.parseCatnum(" 25544"))
        assertEquals(100001, parser.parseCatnum("A0001"))
        assertEquals(339999, parser.parseCatnum("Z9999"))
        assertThrows(IllegalArgumentException::class.java) { parser.parseCatnum("I0001") }
    }

    @Test
    fun convertsEpochs() {
        // An ISO time becomes the two-digit year times 1000 plus the day of year with its
        // fraction: midday on day 61 of 2024 is 24061.5, and 06:00 on day 60 of 2023 is 23060.25;
        // a time without Z still parses.
        assertEquals(24061.5, ElementParser.parseTleEpoch("2024-03-01T12:00:00.000Z"), 1e-9)
        assertEquals(23060.25, ElementParser.parseTleEpoch("2023-03-01T06:00:00"), 1e-9)
        // toEpochDays counts day 1 of 1980 as 1.0. 99365.0, the last day of 1999, is 7305 (19
        // years of 365 days plus 5 leap days, then 365). 00001.0 is the next day, 7306, so 80 to
        // 99 read as the 1900s and 00 as the 2000s.
        assertEquals(1.5, toEpochDays(80001.5), 1e-9)
        assertEquals(7305.0, toEpochDays(99365.0), 1e-9)
        assertEquals(7306.0, toEpochDays(1.0), 1e-9)
    }

    @Test
    fun newerElementsReplaceOlderOnesAndNamesFollow() = runBlocking {
        val iss = SatelliteEntry("ISS", 24061.5, 15.5, 0.0006, 51.6, 247.4, 130.5, 325.0, 25544, 3e-4, 1e-4)
        repository.refreshSatellites(arrayListOf(iss))
        // The second set has an earlier epoch (24060 against 24061.5) and a different name.
        repository.refreshSatellites(arrayListOf(iss.copy(epochDay = 24060.0, meanMotion = 1.0, name = "ISS (ZARYA)")))
        // An older set only renames.
        assertEquals(mapOf(25544 to 24061.5), dao.latestUpdates())
        assertEquals(mapOf(25544 to "ISS (ZARYA)"), dao.latestNames())
        // A newer epoch replaces both the elements and the name, so the name goes back to ISS.
        repository.refreshSatellites(arrayListOf(iss.copy(epochDay = 24062.0)))
        assertEquals(mapOf(25544 to 24062.0), dao.latestUpdates())
        assertEquals(mapOf(25544 to "ISS"), dao.latestNames())
    }

    @Test
    fun prunesElementsOlderThanThirtyDays() = runBlocking {
        // Catalog 1 is 31 days old and catalog 2 is 29, so keeping only 2 places the cut between
        // 29 and 31 days.
        val entry = SatelliteEntry("OLD", epochDaysAgo(31), 15.0, 0.001, 51.0, 10.0, 20.0, 30.0, 1, 0.0, 0.0)
        repository.refreshSatellites(arrayListOf(entry, entry.copy(name = "FRESH", catnum = 2, epochDay = epochDaysAgo(29))))
        repository.pruneStale()
        assertEquals(setOf(2), dao.latestUpdates().keys)
    }

    /**
     * epochDaysAgo computes year % 100 * 1000 + dayOfYear, so day 45 of a year ending in 26 gives
     * 26045.0; freshTle pads this to five digits, so year 05 day 3 becomes 05003 in place of the
     * file's 26349.
     */
    companion object {
        /** The TLE epoch of 00:00 UTC [days] days ago. */
        fun epochDaysAgo(days: Long) = LocalDate.now(ZoneOffset.UTC).minusDays(days).let { it.year % 100 * 1000.0 + it.dayOfYear }

        /** The stub server's element file: ISS (ZARYA) and NOAA 19, epochs on day 26349. */
        val TLE = File("stubs/data/elements.tle").readText()

        /** [TLE] with epochs of yesterday, so that no update drops it as stale. */
        fun freshTle() = TLE.replace("26349", "%05d".format(epochDaysAgo(1).toInt()))

        /**
         * The second row's catalog number is the invalid Alpha-5 value I0001; the first row uses
         * decimals with a leading dot and E exponents.
         */
        val CSV = """
            OBJECT_NAME,OBJECT_ID,EPOCH,MEAN_MOTION,ECCENTRICITY,INCLINATION,RA_OF_ASC_NODE,ARG_OF_PERICENTER,MEAN_ANOMALY,NORAD_CAT_ID,BSTAR,MEAN_MOTION_DOT
            ISS (ZARYA),1998-067A,2024-03-01T12:00:00.000000,15.49815308,.0006703,51.6416,247.4627,130.5360,325.0288,25544,.30306E-3,.16717E-3
            BAD,2099-001A,2024-03-01T12:00:00,15.0,.001,51.0,10.0,20.0,30.0,I0001,0,0
        """.trimIndent()

        /**
         * The second record has an empty uuid and only a catalog number, so loadSources must leave
         * it out of the store.
         */
        val RADIOS = """
            [{"uuid": "iss-fm", "description": "FM voice", "downlink_low": 145800000, "downlink_high": null,
              "mode": "FM", "uplink_low": 145990000, "uplink_high": null, "uplink_mode": "FM", "invert": false,
              "norad_cat_id": 25544},
             {"uuid": "", "description": "no id", "norad_cat_id": 25544}]
        """.trimIndent()
    }
}
