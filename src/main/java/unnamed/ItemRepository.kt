package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/** A catalog entry as the Satellites screen lists it: catalog number, name, checked or not. */
data class SelectableItem(val id: Int, val name: String, val isSelected: Boolean)

/**
 * The catalog as the Satellites screen selects from it. The checks in [items] become the
 * selection only when saved to [storage], the store that Passes and Map read.
 */
class ItemRepository(val storage: AppState, private val catalog: CatalogStore) {
    /** Every entry of the catalog, sorted by name. */
    val items = MutableStateFlow<List<SelectableItem>>(emptyList())

    /** The search text; null or blank lets every entry through. */
    val queryState = MutableStateFlow<String?>(null)

    /** The transmitter modes of the filter; with none chosen, every entry passes it. */
    val modes = MutableStateFlow<Set<String>>(emptySet())

    /**
     * The entries shown: those whose name holds the search text (in any case) or whose catalog
     * number starts with it, and that have, when modes are chosen, an alive transmitter with its
     * downlink or uplink in one of them.
     */
    val shown: Flow<List<SelectableItem>> = combine(
        items,
        queryState,
        @Suppress("UNCHECKED_CAST")
        modes.map { if (it.isEmpty()) null else (catalog.queryRadiosByModes(it.toList()) as List<Int>).toSet() },
    ) { all, query, withModes ->
        val text = query.orEmpty().trim()
        all.filter { item ->
            (item.name.contains(text, ignoreCase = true) || item.id.toString().startsWith(text)) &&
                (withModes == null || item.id in withModes)
        }
    }

    /** Reads the catalog; an entry is checked when the stored selection holds it. */
    suspend fun load() {
        val selection = storage.selection.value.toSet()
        items.value = catalog.dao.latestNames().map { (id, name) -> SelectableItem(id, name, id in selection) }.sortedBy { it.name }
    }

    /** The modes that the filter offers: those of the catalog's alive transmitters. */
    suspend fun modeList() = catalog.dao.modes()
}
