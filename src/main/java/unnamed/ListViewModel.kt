package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the Satellites screen asks of its view model. */
sealed interface ListAction {
    data class Search(val query: String) : ListAction

    /** Checks the entry [id] when [selected], else clears it. */
    data class Select(val id: Int, val selected: Boolean) : ListAction

    data object SelectAll : ListAction

    data object SelectNone : ListAction

    /** Adds [mode] to the filter, or takes it out when it is in. */
    data class Mode(val mode: String) : ListAction

    data object Save : ListAction
}

/**
 * The Satellites screen's state: [items] are the entries that the search and the mode filter let
 * through; [selection] is the stored selection (catalog numbers); [modes] are the modes that the
 * filter offers.
 */
data class ListUiState(val items: List<SelectableItem>, val selection: List<*>, val modes: List<String>)

/** The Satellites screen's view model. */
class ListViewModel(val repository: ItemRepository) : ViewModel() {
    val uiState = MutableStateFlow(ListUiState(emptyList(), repository.storage.entries.value, emptyList()))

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
    fun onAction(action: ListAction) {
        val block = when (action) {
            is ListAction.Search -> CoroutineLambda(this, action.query, null, 3)
            is ListAction.Select -> CoroutineLambda(listOf(action.id), repository, action.selected, null, 6)
            ListAction.SelectAll, ListAction.SelectNone ->
                CoroutineLambda(repository, HashSet(uiState.value.items.map { it.id }), action == ListAction.SelectAll, null, 7)
            is ListAction.Mode -> return repository.modes.update { if (action.mode in it) it - action.mode else it + action.mode }
            ListAction.Save -> CoroutineLambda(this, repository.items.value.filter { it.isSelected }.map { it.id }, null, 4)
        }
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = block as suspend CoroutineScope.() -> Unit)
    }
}
