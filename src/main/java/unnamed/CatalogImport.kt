package unnamed

import java.io.BufferedInputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The context that element imports run in. */
val AppInitializer.ioContext: CoroutineContext
    get() = Dispatchers.IO

/** Elements from CSV text with OMM column names in its header line (TleParser kind 0). */
suspend fun AppInitializer.importCsv(stream: BufferedInputStream): List<SatelliteEntry> = parse(stream, 0)

/** Elements from three-line TLE sets (TleParser kind 1). */
suspend fun AppInitializer.importTle(stream: BufferedInputStream): List<SatelliteEntry> = parse(stream, 1)

@Suppress("UNCHECKED_CAST")
private suspend fun AppInitializer.parse(stream: BufferedInputStream, kind: Byte): List<SatelliteEntry> =
    withContext(ioContext, TleParser(stream, this, null, kind) as suspend CoroutineScope.() -> List<SatelliteEntry>)
