package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the Satellites screen asks of its view model. */
sealed interface SatellitesAction {
    data class Search(val query: String) : SatellitesAction

    /** Checks the entry [id] when [selected], else clears it. */
    data class Select(val id: Int, val selected: Boolean) : SatellitesAction

    data object SelectAll : SatellitesAction

    data object SelectNone : SatellitesAction

    /** Adds [mode] to the filter, or takes it out when it is in. */
    data class Mode(val mode: String) : SatellitesAction

    data object Save : SatellitesAction
}

/**
 * The Satellites screen's state: [items] are the entries that the search and the mode filter let
 * through; [selection] is the stored selection (catalog numbers); [modes] are the modes that the
 * filter offers.
 */
data class SatellitesUiState(val items: List<SelectableItem>, val selection: List<*>, val modes: List<String>)

/** The Satellites screen's view model. */
class SatellitesViewModel(val repository: ItemRepository) : ViewModel() {
    val uiState = MutableStateFlow(SatellitesUiState(emptyList(), repository.storage.selection.value, emptyList()))

    init {
        viewModelScope.launch {
            repository.load()
            val modes = repository.modeList()
            uiState.update { it.copy(modes = modes) }
        }
        viewModelScope.launch { repository.shown.collect { items -> uiState.update { it.copy(items = items) } } }
    }

    /**
     * Select all / none act on the shown entries only; Save stores every checked entry, shown or
     * not, as the selection.
     */
    fun onAction(action: SatellitesAction) {
        val block = when (action) {
            is SatellitesAction.Search -> CoroutineLambda(this, action.query, null, 3)
            is SatellitesAction.Select -> CoroutineLambda(listOf(action.id), repository, action.selected, null, 6)
            SatellitesAction.SelectAll, SatellitesAction.SelectNone ->
                CoroutineLambda(repository, HashSet(uiState.value.items.map { it.id }), action == SatellitesAction.SelectAll, null, 7)
            is SatellitesAction.Mode -> return repository.modes.update { if (action.mode in it) it - action.mode else it + action.mode }
            SatellitesAction.Save -> CoroutineLambda(this, repository.items.value.filter { it.isSelected }.map { it.id }, null, 4)
        }
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = block as suspend CoroutineScope.() -> Unit)
    }
}
