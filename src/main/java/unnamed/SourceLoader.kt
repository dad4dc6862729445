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
        // A missing enabled flag counts as enabled.
        val primaryUrls = sources.satellitesUrls.filterIndexed { index, url ->
            url.isNotBlank() && sources.satellitesUrlsEnabled.getOrElse(index) { true }
        }
        val secondaryUrls = sources.transceiversUrls.filterIndexed { index, url ->
            url.isNotBlank() && sources.transceiversUrlsEnabled.getOrElse(index) { true }
        }

        // All requests start before any result is awaited, so they run concurrently; one failure
        // cancels the rest.
        val primaryRequests = primaryUrls.map { url -> async { url to fetch(url) } }
        val secondaryRequests = secondaryUrls.map { url -> async { url to fetch(url) } }
        val primaryResults = primaryRequests.awaitAll()
        val secondaryResults = secondaryRequests.awaitAll()

        // A URL listed twice keeps the status of its last result.
        sourceState.sourceStatus.value =
            (primaryResults + secondaryResults).associate { (url, result) -> url to result.statusCode }

        // One list per primary URL; a missing body or a null parse gives an empty list.
        val parsedSources = primaryResults.map { (url, result) ->
            val body = result.body
            (if (body != null) {
                val resolvedUrl = withScheme(url)
                val stream = SatelliteRepository.openStream(resolvedUrl, body)
                importStream(resolvedUrl, stream)
            } else {
                null
            }) ?: emptyList()
        }

        val allEntries = secondaryResults.flatMap { (url, result) ->
            val body = result.body
            (if (body != null) {
                val resolvedUrl = withScheme(url)
                val parser = entryParser
                val stream = SatelliteRepository.openStream(resolvedUrl, body)
                withContext(parser.dispatcher) { parser.readEntries(stream) }
            } else {
                null
            }) ?: emptyList()
        }

        val catalogEntries = allEntries.filter { it.id.isNotBlank() }.distinctBy { it.id }

        refreshSatellites(SatelliteRepository.mergeEntries(parsedSources))

        // The catalog is replaced only when entries arrived, so failed fetches keep the old one.
        if (catalogEntries.isNotEmpty()) {
            catalogStore.dao.deleteAll()
            catalogStore.updateAlive(catalogEntries, true)
        }

        val updated = parsedSources.any { it.isNotEmpty() } || catalogEntries.isNotEmpty()
        val lastUpdated = sourceState.updates.value.lastUpdated
        if (updated) {
            refreshSatellites()
        }
        // Without new data, the previous timestamp is kept.
        saveUpdateInfo(if (updated) System.currentTimeMillis() else lastUpdated)
    }
}
