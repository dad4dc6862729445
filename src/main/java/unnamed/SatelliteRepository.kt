package unnamed

import androidx.core.content.edit
import com.github.amsacode.predict4java.SatPos
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Calendar
import java.util.TimeZone
import java.util.zip.ZipInputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SatelliteRepository(
    val ioContext: CoroutineContext,
    val elementParser: ElementParser,
    val catalogStore: CatalogStore,
    val cache: ElementParser,
    val app: AppState,
) {
    /** The settings that hold the web sources, their fetch status and the update info. */
    val sourceState: AppState
        get() = app

    val transmitterParser = TransmitterParser(ioContext)

    private val http = OkHttpClient()

    /**
     * Fetches [url] whole. A response that is not 2xx gives its status code and no body; no
     * response at all (a bad URL, a refused connection) gives status 0.
     */
    suspend fun fetch(url: String): FetchResult = withContext(ioContext) {
        try {
            http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                FetchResult(response.code, if (response.isSuccessful) response.body!!.bytes().inputStream() else null)
            }
        } catch (e: IOException) {
            FetchResult(0, null)
        } catch (e: IllegalArgumentException) {
            FetchResult(0, null)
        }
    }

    /** Brings the stored catalog in step after new data: stale elements go. */
    suspend fun refreshSatellites() = pruneStale()

    /** Where predictions run. */
    val dispatcher: CoroutineContext = Dispatchers.Default

    /** The selected satellites of the last [calculatePasses]. */
    val satellites = MutableStateFlow<List<OrbitalObject>>(emptyList())

    /** The passes of the last [calculatePasses], sorted by start. */
    val passes = MutableStateFlow<List<OrbitalPass>>(emptyList())

    /** The pass last chosen on the Passes screen; [placeholderPass] (catalog number 0) until one is. */
    val selection = MutableStateFlow(placeholderPass)

    /** Where [pass]'s satellite is, seen from [location], at [time] (epoch milliseconds). */
    fun positionAt(pass: OrbitalObject, location: SavedLocation, time: Long): SatPos = pass.positionAt(location, time)

    /** [pass]'s satellite seen from [location] every 15 seconds from [start] to [end]. */
    fun track(pass: OrbitalObject, location: SavedLocation, start: Long, end: Long): List<SatPos> = pass.track(location, start, end)

    /**
     * Predicts the passes of the satellites in [selection] (catalog numbers) over the stored
     * location, from [now] to [hoursAhead] hours later. A pass stays when its maximum elevation
     * is at least [minElevation] and its start falls in the time-of-day window from
     * [aosStartMinute] to [aosEndMinute] (minutes from midnight, device time or UTC as the
     * settings say; a window that ends before it starts runs past midnight), or outside it when
     * [aosInvert] is set. Deep-space passes, which span the whole time, skip the window.
     */
    suspend fun calculatePasses(
        now: Long,
        hoursAhead: Int,
        minElevation: Double,
        aosStartMinute: Int,
        aosEndMinute: Int,
        aosInvert: Boolean,
        selection: List<*>,
    ) = withContext(dispatcher) {
        @Suppress("UNCHECKED_CAST")
        val objects = catalogStore.selectByCatnums(selection) as List<OrbitalObject>
        satellites.value = objects
        val location = app.location.value
        val zone = if (app.dataState.value.useUtc) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
        passes.value = objects.flatMap { it.passes(location, now, hoursAhead) }
            .filter { pass ->
                val minute = Calendar.getInstance(zone).apply { timeInMillis = pass.aosTime }
                    .let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
                val inWindow = if (aosStartMinute <= aosEndMinute) {
                    minute in aosStartMinute until aosEndMinute
                } else {
                    minute >= aosStartMinute || minute < aosEndMinute
                }
                pass.maxElevation >= minElevation && (pass.isDeepSpace || inWindow != aosInvert)
            }
            .sortedBy { it.aosTime }
    }

    suspend fun refreshSatellites(incoming: ArrayList<SatelliteEntry>) {
        val existing = catalogStore.dao.latestUpdates()
        val newEntries = mutableListOf<SatelliteEntry>()
        val updatedEntries = mutableListOf<SatelliteEntry>()
        for (entry in incoming) {
            val lastSeen = existing[entry.catnum]
            // Records missing from the store or newer than the stored epoch are rewritten in full.
            // All others only get a name check below.
            if (lastSeen == null || entry.updated > toEpochDays(lastSeen)) {
                updatedEntries.add(entry)
            } else {
                newEntries.add(entry)
            }
        }
        val records = updatedEntries.map {
            SatelliteRecord(
                name = it.name,
                inclination = it.inclination,
                raan = it.raan,
                eccentricity = it.eccentricity,
                argPerigee = it.argPerigee,
                meanAnomaly = it.meanAnomaly,
                meanMotion = it.meanMotion,
                bstar = it.bstar,
                catnum = it.catnum,
                epochDay = it.epochDay,
                revolutionNumber = it.meanMotionDot,
            )
        }
        catalogStore.dao.upsert(records)
        // With no unchanged entries left over, the name lookup is skipped.
        if (newEntries.isEmpty()) return
        // Update names for existing satellites if changed
        val currentNames = catalogStore.dao.latestNames()
        // Only names that differ from the stored ones are rewritten.
        val namesToChange = newEntries.filter { currentNames[it.catnum] != it.name }
        if (namesToChange.isNotEmpty()) {
            catalogStore.updateNames(namesToChange.associate { it.catnum to it.name })
        }
    }

    suspend fun pruneStale() {
        // Days elapsed since 1979-12-31
        val cutoff = (System.currentTimeMillis() - 315446400000L) / 86400000.0
        // Removes catnums whose latest update is more than 30 days behind the cutoff. With a
        // cutoff of 131.5 and a stored day of 100 the gap is 31.5, so it goes. A gap of exactly 30
        // stays.
        val stale = catalogStore.dao.latestUpdates()
            .filter { (_, epochDay) -> (cutoff - toEpochDays(epochDay)) > 30.0 }
            .keys.toList()
        if (stale.isNotEmpty()) catalogStore.deleteByCatnums(stale)
    }

    suspend fun saveUpdateInfo(timestamp: Long) {
        val r = catalogStore.dao.countRadios()
        val s = catalogStore.dao.countSatellites()
        val info = UpdateInfo(r, s, timestamp)
        app.prefs.edit {
            putInt("numberOfSatellites", s)
            putInt("numberOfRadios", r)
            putLong("updateTimestamp", timestamp)
            // Set inside the edit block, so it is published just before the preferences are
            // applied.
            app.updates.value = info
        }
    }

    suspend fun importStream(
        sourceName: String,
        input: InputStream,
    ): List<SatelliteEntry> {
        // mark/reset below needs a buffered stream.
        val stream = if (input is BufferedInputStream) input else BufferedInputStream(input, DEFAULT_BUFFER_SIZE)
        var isCsv = sourceName.contains("FORMAT=csv", ignoreCase = true) ||
            sourceName.endsWith(".csv", ignoreCase = true) ||
            sourceName.endsWith(".csv.zip", ignoreCase = true)
        // Without a hint in the name, look at the first line of the data
        if (!isCsv && stream.markSupported()) {
            // The mark limit equals the peek size, so reset stays valid after the read.
            stream.mark(4096)
            val buffer = ByteArray(4096)
            val read = stream.read(buffer)
            // Rewinds so the importer still sees the header line.
            stream.reset()
            if (read > 0) {
                val header = buffer.decodeToString(0, read).lineSequence().firstOrNull()?.trim() ?: ""
                // Either a known column name or at least four commas counts as CSV. For example,
                // "a,b,c,d,e" qualifies.
                isCsv = header.contains("OBJECT_NAME", ignoreCase = true) ||
                    header.contains("NORAD_CAT_ID", ignoreCase = true) ||
                    header.count { it == ',' } >= 4
            }
        }
        return if (isCsv) {
            withContext(elementParser.ioContext) { elementParser.importCsv(stream) }
        } else {
            withContext(elementParser.ioContext) { elementParser.importTle(stream) }
        }
    }

    companion object {
        @JvmStatic
        fun mergeEntries(sources: List<List<SatelliteEntry>>): ArrayList<SatelliteEntry> {
            // The first non-blank trimmed name seen for a catnum wins, in source order.
            val bestName = mutableMapOf<Int, String>()
            val entries = mutableMapOf<Int, SatelliteEntry>()
            for (source in sources) {
                for (entry in source) {
                    val trimmed = entry.name.trim()
                    if (trimmed.isNotBlank() && bestName[entry.catnum] == null) {
                        bestName[entry.catnum] = trimmed
                    }
                    val existing = entries[entry.catnum]
                    // The entry with the newest update wins. On a tie the earlier one is kept. The
                    // map keeps first-seen order.
                    if (existing == null || entry.updated > existing.updated) {
                        entries[entry.catnum] = entry
                    }
                }
            }
            return ArrayList(
                entries.values.map { entry ->
                    val name = bestName[entry.catnum]
                    // Copies the entry only when the chosen name differs.
                    if (name != null && name != entry.name) {
                        SatelliteEntry(
                            name = name,
                            inclination = entry.inclination,
                            raan = entry.raan,
                            eccentricity = entry.eccentricity,
                            argPerigee = entry.argPerigee,
                            meanAnomaly = entry.meanAnomaly,
                            meanMotion = entry.meanMotion,
                            bstar = entry.bstar,
                            catnum = entry.catnum,
                            epochDay = entry.epochDay,
                            meanMotionDot = entry.meanMotionDot,
                        )
                    } else entry
                },
            )
        }

        @JvmStatic
        fun openStream(name: String, stream: InputStream): InputStream {
            if (name.endsWith(".zip", ignoreCase = true)) {
                val zis = ZipInputStream(stream)
                // Only the first entry is read. If the archive is empty, reads return end of
                // stream.
                zis.nextEntry // move to first entry
                return zis
            }
            return stream
        }
    }
}

/** A fetched source: the HTTP status code and, for a 2xx response, the body. */
class FetchResult(val statusCode: Int, val body: InputStream?)
