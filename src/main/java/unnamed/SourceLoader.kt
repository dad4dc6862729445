/*
 * Fetches every enabled element and transmitter URL concurrently, records each URL's status code,
 * and parses the bodies that arrived. Element results stay one list per URL and are merged into
 * the satellite refresh. Transmitter results are flattened into radios and deduplicated by id. The
 * update timestamp moves forward only when something new was parsed.
 */
package unnamed

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

private fun withScheme(url: String): String =
    if (url.startsWith("http")) url else "https://$url"

suspend fun SatelliteRepository.loadSources() {
    coroutineScope {
        val sources = sourceState.sources.value
        // A flag list shorter than the URL list counts missing flags as enabled; e.g. three URLs
        // with flags [false] keep only the second and third, if non-blank.
        val elementUrls = sources.satellitesUrls.filterIndexed { index, url ->
            url.isNotBlank() && sources.satellitesUrlsEnabled.getOrElse(index) { true }
        }
        val transmitterUrls = sources.transceiversUrls.filterIndexed { index, url ->
            url.isNotBlank() && sources.transceiversUrlsEnabled.getOrElse(index) { true }
        }

        // Both request lists are started before either await, so element and transmitter fetches
        // overlap; if any fetch throws, awaitAll fails the whole scope.
        val elementRequests = elementUrls.map { url -> async { url to fetch(url) } }
        val transmitterRequests = transmitterUrls.map { url -> async { url to fetch(url) } }
        val elementResults = elementRequests.awaitAll()
        val transmitterResults = transmitterRequests.awaitAll()

        // Keyed by the raw URL, so a URL listed twice keeps only its later status.
        sourceState.sourceStatus.value =
            (elementResults + transmitterResults).associate { (url, result) -> url to result.statusCode }

        // One list per element URL; a missing body or a null parse gives an empty list.
        val parsedSources = elementResults.map { (url, result) ->
            val body = result.body
            (if (body != null) {
                val resolvedUrl = withScheme(url)
                val stream = SatelliteRepository.openStream(resolvedUrl, body)
                importStream(resolvedUrl, stream)
            } else {
                null
            }) ?: emptyList()
        }

        val radios = transmitterResults.flatMap { (url, result) ->
            val body = result.body
            (if (body != null) {
                val resolvedUrl = withScheme(url)
                val parser = transmitterParser
                val stream = SatelliteRepository.openStream(resolvedUrl, body)
                withContext(parser.dispatcher) { parser.readRadios(stream) }
            } else {
                null
            }) ?: emptyList()
        }

        // Radios with a blank id are dropped; for a repeated id the first one, in transmitter-URL
        // order, is kept.
        val uniqueRadios = radios.filter { it.id.isNotBlank() }.distinctBy { it.id }

        refreshSatellites(SatelliteRepository.mergeEntries(parsedSources))

        // Stored radios are replaced only when the new set is non-empty, so a round where every
        // fetch failed leaves the previous radios in place.
        if (uniqueRadios.isNotEmpty()) {
            catalogStore.dao.deleteRadios()
            catalogStore.insertRadios(uniqueRadios, true)
        }

        val updated = parsedSources.any { it.isNotEmpty() } || uniqueRadios.isNotEmpty()
        // Read before saving so that an empty round rewrites the previous timestamp unchanged.
        val lastUpdated = sourceState.updates.value.lastUpdated
        if (updated) {
            refreshSatellites()
        }
        saveUpdateInfo(if (updated) System.currentTimeMillis() else lastUpdated)
    }
}
