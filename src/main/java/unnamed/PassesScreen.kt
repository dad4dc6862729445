/*
 * Draws the Passes route from PassesViewModel.uiState and writes back only through that flow. The
 * header and the list read the collected state. The filter button and the dialog only flip
 * isFilterShown. Saving hides the dialog, then launches SaveFilterSettingsAction on the view
 * model's scope with the dialog's parsed values. FilterDialog keeps its texts and checkboxes in
 * remembered states until Save, when it builds a new PassFilter and SavedLocation from them.
 * PassRow and SectionHeaderRow draw the list's items.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.ixrera.look4sat.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The Passes route: the next pass with its countdown, the passes by day, and their filter. */
@Composable
fun PassesContent(viewModel: PassesViewModel, onPass: (OrbitalPass) -> Unit) {
    // collectAsState recomposes the route on each new PassesUiState, and the delegate always reads
    // the latest one.
    val state by viewModel.uiState.collectAsState()
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // A missing pass and a blank name both show "-": ifBlank turns a blank name into
                // null so that the elvis applies.
                Text(state.shownPass?.satelliteName?.ifBlank { null } ?: "-", style = MaterialTheme.typography.titleMedium)
                // The label follows the same flag that decides whether countdown counts to the
                // pass's start or its end, so the text and the value agree.
                val countdown = if (state.selectedPassIsNext) R.string.passes_aos_in else R.string.passes_los_in
                Text(stringResource(countdown, state.countdown))
            }
            // Only the flag changes here; the dialog further down appears from it on the next
            // composition.
            TextButton(onClick = { viewModel.uiState.update { it.copy(isFilterShown = true) } }) {
                Text(stringResource(R.string.passes_filter))
            }
        }
        // An empty map, as in the initial state the view model builds, shows the empty text
        // instead of a list.
        if (state.groupedPasses.isEmpty()) {
            Text(stringResource(R.string.passes_empty), Modifier.padding(12.dp))
        } else {
            @Suppress("UNCHECKED_CAST")
            val sections = SectionListContent(state.groupedPasses, null, state.nightWindows, onPass, null, state.isUtc, false)
            // The list uses the state's listState, which the view model creates once, so the
            // scroll position outlives recomposition and leaving the screen.
            LazyColumn(state = state.listState, content = sections as LazyListScope.() -> Unit)
        }
    }
    // The dialog is in the composition only while isFilterShown is true; both dismiss and save
    // clear that flag.
    if (state.isFilterShown) {
        // The dialog opens on the stored filter and location, which other screens may have changed.
        FilterDialog(
            viewModel.settings.currentFilter.value, viewModel.settings.location.value,
            onDismiss = { viewModel.uiState.update { it.copy(isFilterShown = false) } },
        ) { filter, location ->
            viewModel.uiState.update { it.copy(isFilterShown = false) }
            // The save is launched on viewModelScope rather than a composition scope, so it still
            // runs after the dialog has left the composition; the flag is cleared first.
            viewModel.viewModelScope.launch(
                block = SaveFilterSettingsAction(
                    viewModel, filter.showDeepSpace, filter.hoursAhead, filter.minElevation, filter.aosStartMinute,
                    filter.aosEndMinute, filter.aosInvert, location.latitude, location.longitude,
                ),
            )
        }
    }
}

/** A day's header (or the deep-space group's) with its night window, sunset to sunrise. */
@Composable
fun SectionHeaderRow(title: String, night: Pair<String, String>?) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        // With no night window for the group, only the title is shown.
        if (night != null) Text(stringResource(R.string.passes_night, night.first, night.second))
    }
}

/** One pass: satellite, start and end with their azimuths, highest elevation, altitude, progress. */
@Composable
fun PassRow(pass: OrbitalPass, onClick: (OrbitalPass) -> Unit, useUtc: Boolean) {
    // A new formatter is built on each recomposition; with useUtc off it keeps the device's
    // default time zone.
    val time = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).apply { if (useUtc) timeZone = TimeZone.getTimeZone("UTC") }
    // clickable comes before padding, so the padded area is part of the touch target too.
    Column(Modifier.fillMaxWidth().clickable { onClick(pass) }.padding(horizontal = 12.dp, vertical = 6.dp)) {
        Text("${pass.satelliteName} (${pass.catalogNumber})", style = MaterialTheme.typography.bodyLarge)
        // Both times are formatted from epoch milliseconds; azimuths, elevation and altitude go to
        // the string resource unchanged and in this order, which must match its placeholders.
        Text(
            stringResource(
                R.string.passes_row, time.format(Date(pass.aosTime)), pass.aosAzimuth, time.format(Date(pass.losTime)),
                pass.losAzimuth, pass.maxElevation, pass.altitude,
            ),
        )
        // The bar appears only for progress above 0; at 0 or below, the row has no bar.
        if (pass.progress > 0f) LinearProgressIndicator(progress = { pass.progress }, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * The filter and location fields: hours ahead, lowest maximum elevation, AOS window (HH:mm),
 * window inverted, deep space shown, latitude and longitude. A field that does not parse keeps
 * its value.
 */
@Composable
fun FilterDialog(filter: PassFilter, location: SavedLocation, onDismiss: () -> Unit, onSave: (PassFilter, SavedLocation) -> Unit) {
    // Minutes from midnight as HH:mm, for example 75 gives "01:15" and 1439 gives "23:59".
    fun clock(minute: Int) = "%02d:%02d".format(minute / 60, minute % 60)
    // Parses the field back to minutes: "7:30" gives 450, and "7" gives 420 because missing or
    // unparsable minutes count as 0. An unparsable hour returns old. The parts are taken as they
    // are, so "25:70" gives 1570.
    fun minute(text: String, old: Int) = text.split(":").let { parts ->
        val hours = parts[0].trim().toIntOrNull()
        val minutes = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
        if (hours == null) old else hours * 60 + minutes
    }
    // The save handler reads these texts by index 0 to 5 in exactly this order, so adding or
    // moving a field means changing those indexes. Each text state is remembered by its position
    // in this list.
    val fields = listOf(
        R.string.filter_hours to filter.hoursAhead.toString(),
        R.string.filter_elevation to filter.minElevation.toString(),
        R.string.filter_aos_from to clock(filter.aosStartMinute),
        R.string.filter_aos_to to clock(filter.aosEndMinute),
        R.string.filter_latitude to location.latitude.toString(),
        R.string.filter_longitude to location.longitude.toString(),
    ).map { (label, value) -> label to remember { mutableStateOf(value) } }
    // Both checkboxes start from the filter the dialog opened with and keep their own remembered
    // state until Save reads them.
    val invert = remember { mutableStateOf(filter.aosInvert) }
    val deepSpace = remember { mutableStateOf(filter.showDeepSpace) }
    // Save passes PassFilter's values positionally in its declared order and only calls onSave;
    // closing the dialog is left to the caller. Cancel and a tap outside both call onDismiss
    // without saving.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val text = fields.map { it.second.value }
                val saved = PassFilter(
                    deepSpace.value, text[0].trim().toIntOrNull() ?: filter.hoursAhead,
                    text[1].trim().toDoubleOrNull() ?: filter.minElevation, minute(text[2], filter.aosStartMinute),
                    minute(text[3], filter.aosEndMinute), invert.value,
                )
                onSave(saved, SavedLocation(text[4].trim().toDoubleOrNull() ?: location.latitude, text[5].trim().toDoubleOrNull() ?: location.longitude))
            }) { Text(stringResource(R.string.filter_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.filter_cancel)) } },
        title = { Text(stringResource(R.string.passes_filter)) },
        text = {
            Column {
                // The fields hold raw strings, and nothing is parsed until Save.
                fields.forEach { (label, value) ->
                    OutlinedTextField(value.value, { value.value = it }, label = { Text(stringResource(label)) }, singleLine = true)
                }
                // Each checkbox is paired with its own state, so a tap writes straight into the
                // value Save later reads.
                listOf(R.string.filter_invert to invert, R.string.filter_deep_space to deepSpace).forEach { (label, checked) ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked.value, { checked.value = it })
                        Text(stringResource(label))
                    }
                }
            }
        },
    )
}
