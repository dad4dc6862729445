package unnamed

import java.io.BufferedInputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The context that element imports run in. */
val ElementParser.ioContext: CoroutineContext
    get() = Dispatchers.IO

/** Elements from CSV text with OMM column names in its header line (ElementReader kind 0). */
suspend fun ElementParser.importCsv(stream: BufferedInputStream): List<SatelliteEntry> = parse(stream, 0)

/** Elements from three-line TLE sets (ElementReader kind 1). */
suspend fun ElementParser.importTle(stream: BufferedInputStream): List<SatelliteEntry> = parse(stream, 1)

@Suppress("UNCHECKED_CAST")
private suspend fun ElementParser.parse(stream: BufferedInputStream, kind: Byte): List<SatelliteEntry> =
    withContext(ioContext, ElementReader(stream, this, null, kind) as suspend CoroutineScope.() -> List<SatelliteEntry>)
