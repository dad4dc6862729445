/*
 * Builds the Settings screen in Compose. SettingsContent collects the view model's state, turns
 * user actions into SettingsIntent values for the view model, and cross-fades the settings content
 * whenever the busy flag changes. The content keeps local editable copies of the location, source
 * lists, outputs and device, seeded from the values passed in, and sends them only when a save
 * button is pressed. Option switches map by index to both intent constructors and label resources,
 * so the option list, optionIntents and optionLabels must stay in the same order.
 */
@file:JvmName("SettingsViews")

package unnamed

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixrera.look4sat.R

/** The option intents, in the order of [AppState.optionKeys]. */
private val optionIntents = listOf(::UseUtc, ::KeepScreenOn, ::ShowFootprint, ::ShowGroundTrack, ::ShowCompass, ::ShowSweep, ::ShowGrid, ::ShowDeepSpace)

/**
 * These are the label resources for the option switches. Index i labels the switch whose change
 * goes through optionIntents[i], so both lists must match the options list in length and order.
 */
private val optionLabels = listOf(
    R.string.settings_utc, R.string.settings_screen_on, R.string.settings_footprint, R.string.settings_ground_track,
    R.string.settings_compass, R.string.settings_sweep, R.string.settings_grid, R.string.settings_deep_space,
)

/**
 * The Settings route: its message, the content (ScreenContentLambda 1) that fades while a
 * catalog job runs, and the radio card. The picker's file goes to Import, the created document
 * to Export.
 */
@Composable
fun SettingsContent(setup: SettingsViewModel) {
    // Collecting as state recomposes the screen each time the view model emits a new state.
    val state by setup.state.collectAsState()
    @Suppress("UNCHECKED_CAST")
    val onAction = remember(setup) {
        // The handler is built from the view model and the onIntent name and is remembered per
        // view model, so recomposition reuses one callback.
        ActionHandler(1, setup, SettingsViewModel::class.java, "onIntent", "onIntent(Lunnamed/SettingsIntent;)V", 0, 11) as (SettingsIntent) -> Unit
    }
    // Maps an option index and its new value to that option's intent. For example, index 0 with
    // true sends UseUtc(true). An index past the last entry of optionIntents throws.
    val onChange: (Int, Boolean) -> Unit = { index, value -> onAction(optionIntents[index](value)) }
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        // An id of 0 means there is no message. Tapping the message sends ClearMessage.
        if (state.message.id != 0) {
            TextButton({ onAction(ClearMessage) }) { Text(stringResource(state.message.id)) }
        }
        if (state.busy) LinearProgressIndicator(Modifier.fillMaxWidth())
        @Suppress("UNCHECKED_CAST")
        Crossfade(state.busy, content = ScreenContentLambda(state, onChange, onAction, 1) as @Composable (Boolean) -> Unit)
        // Drawn below the cross-faded content, so the busy fade does not cover it.
        RadioSettingsCard(setup.settings)
    }
}

/** The settings: location, web sources and catalog jobs, outputs, radio device, options. */
@Composable
fun content(
    busy: Boolean,
    location: SavedLocation,
    urls: Urls,
    rotator: OutputSettings,
    device: Device,
    options: List<Boolean>,
    onChange: (Int, Boolean) -> Unit,
    onAction: (SettingsIntent) -> Unit,
) {
    // Locate is sent once the permission dialog closes, whatever the user granted, since the
    // callback ignores the result map.
    val locate = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onAction(Locate) }
    // A cancelled pick gives null and sends nothing. A picked file's URI is sent as a string in
    // Import.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { onAction(Import(it.toString())) } }
    // As with the picker, cancelling sends nothing, and the created document's URI goes to Export.
    val create = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri -> uri?.let { onAction(Export(it.toString())) } }
    // Keyed on location, so a new saved location replaces the edited text, while edits survive
    // ordinary recomposition.
    var latitude by remember(location) { mutableStateOf(location.latitude.toString()) }
    var longitude by remember(location) { mutableStateOf(location.longitude.toString()) }
    // The locator has no key and starts empty, so it keeps its text until the composable leaves
    // composition.
    var locator by remember { mutableStateOf("") }
    // Each source URL takes its own line in the field, and the save button splits them back apart.
    var elements by remember(urls) { mutableStateOf(urls.satellitesUrls.joinToString("\n")) }
    var transmitters by remember(urls) { mutableStateOf(urls.transceiversUrls.joinToString("\n")) }
    // These are edited copies of the outputs and the device. Nothing is sent until the matching
    // save button is pressed.
    var outputs by remember(rotator) { mutableStateOf(rotator) }
    var radio by remember(device) { mutableStateOf(device) }
    Column {
        Title(R.string.settings_location)
        Field(R.string.settings_latitude, latitude) { latitude = it }
        Field(R.string.settings_longitude, longitude) { longitude = it }
        Row {
            // Unparsable text becomes NaN rather than being dropped, so Coords always gets two
            // values. For example, "abc" and "12.5" send Coords(NaN, 12.5).
            Action(R.string.settings_set_position) { onAction(Coords(latitude.toDoubleOrNull() ?: Double.NaN, longitude.toDoubleOrNull() ?: Double.NaN)) }
            Action(R.string.settings_gps) { locate.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) }
        }
        Field(R.string.settings_locator, locator) { locator = it }
        Action(R.string.settings_set_locator) { onAction(Grid(locator)) }

        Title(R.string.settings_data)
        Field(R.string.settings_element_sources, elements) { elements = it }
        Field(R.string.settings_transmitter_sources, transmitters) { transmitters = it }
        Action(R.string.settings_save_sources) {
            // Blank lines are dropped, so "a\n\nb\n" saves [a, b]. The two enabled flags are
            // carried over unchanged from urls.
            val satellites = elements.lines().filter { it.isNotBlank() }
            val transceivers = transmitters.lines().filter { it.isNotBlank() }
            onAction(UrlsChange(Urls(satellites, transceivers, urls.satellitesUrlsEnabled, urls.transceiversUrlsEnabled)))
        }
        Row {
            // All four catalog buttons are disabled while busy, so no second job can be started
            // from here while one is running.
            Action(R.string.settings_update, !busy) { onAction(UpdateCatalog) }
            Action(R.string.settings_import, !busy) { pick.launch("*/*") }
            // This is the suggested file name for the new document.
            Action(R.string.settings_export, !busy) { create.launch("elements.tle") }
            Action(R.string.settings_reset, !busy) { onAction(Reset) }
        }

        Title(R.string.settings_outputs)
        Toggle(R.string.settings_rotator, outputs.rotatorState) { outputs = outputs.copy(rotatorState = it) }
        Field(R.string.settings_rotator_address, outputs.rotatorAddress) { outputs = outputs.copy(rotatorAddress = it) }
        Field(R.string.settings_rotator_port, outputs.rotatorPort) { outputs = outputs.copy(rotatorPort = it) }
        Field(R.string.settings_rotator_format, outputs.rotatorFormat) { outputs = outputs.copy(rotatorFormat = it) }
        Toggle(R.string.settings_frequency, outputs.frequencyState) { outputs = outputs.copy(frequencyState = it) }
        Field(R.string.settings_frequency_address, outputs.frequencyAddress) { outputs = outputs.copy(frequencyAddress = it) }
        Field(R.string.settings_frequency_port, outputs.frequencyPort) { outputs = outputs.copy(frequencyPort = it) }
        Field(R.string.settings_frequency_format, outputs.frequencyFormat) { outputs = outputs.copy(frequencyFormat = it) }
        // Text that does not parse is ignored and the field keeps showing the last valid Long.
        // Typing "12x" after "12" leaves 12, and clearing the field also fails to parse, so the
        // old value comes back.
        Field(R.string.settings_frequency_offset, outputs.frequencyOffsetHz.toString()) { value ->
            value.toLongOrNull()?.let { outputs = outputs.copy(frequencyOffsetHz = it) }
        }
        Toggle(R.string.settings_bluetooth, outputs.bluetoothState) { outputs = outputs.copy(bluetoothState = it) }
        Field(R.string.settings_bluetooth_format, outputs.bluetoothFormat) { outputs = outputs.copy(bluetoothFormat = it) }
        Field(R.string.settings_bluetooth_name, outputs.bluetoothName) { outputs = outputs.copy(bluetoothName = it) }
        Field(R.string.settings_bluetooth_address, outputs.bluetoothAddress) { outputs = outputs.copy(bluetoothAddress = it) }
        Toggle(R.string.settings_bluetooth_frequency, outputs.bluetoothFrequencyState) { outputs = outputs.copy(bluetoothFrequencyState = it) }
        Field(R.string.settings_bluetooth_frequency_format, outputs.bluetoothFrequencyFormat) { outputs = outputs.copy(bluetoothFrequencyFormat = it) }
        Field(R.string.settings_bluetooth_frequency_address, outputs.bluetoothFrequencyAddress) { outputs = outputs.copy(bluetoothFrequencyAddress = it) }
        Action(R.string.settings_save_outputs) { onAction(SaveOutputs(outputs)) }

        Title(R.string.settings_device)
        Toggle(R.string.settings_device_enabled, radio.enabled) { radio = radio.copy(enabled = it) }
        Field(R.string.settings_device_name, radio.name) { radio = radio.copy(name = it) }
        Field(R.string.settings_device_address, radio.address) { radio = radio.copy(address = it) }
        Field(R.string.settings_device_host, radio.host) { radio = radio.copy(host = it) }
        Field(R.string.settings_device_port, radio.port) { radio = radio.copy(port = it) }
        Field(R.string.settings_device_format, radio.format) { radio = radio.copy(format = it) }
        // Same rule as the offset: only text that parses as an Int changes the number. Anything
        // else, including an empty field, keeps the previous value.
        Field(R.string.settings_device_number, radio.number.toString()) { value -> value.toIntOrNull()?.let { radio = radio.copy(number = it) } }
        Toggle(R.string.settings_device_automatic, radio.automatic) { radio = radio.copy(automatic = it) }
        Action(R.string.settings_save_device) { onAction(Transceiver(radio)) }

        Title(R.string.settings_options)
        // One switch is drawn per option, labelled by the same index in optionLabels.
        options.forEachIndexed { index, value -> Toggle(optionLabels[index], value) { onChange(index, it) } }
    }
}

@Composable
private fun Title(label: Int) =
    Text(stringResource(label), Modifier.padding(top = 16.dp, bottom = 4.dp), style = MaterialTheme.typography.titleMedium)

/**
 * A full-width text field labelled by a string resource. It shows value exactly as given, so each
 * caller decides whether an edit is kept.
 */
@Composable
private fun Field(label: Int, value: String, onValue: (String) -> Unit) =
    OutlinedTextField(value, onValue, Modifier.fillMaxWidth(), label = { Text(stringResource(label)) })

@Composable
private fun Toggle(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) =
    Row(Modifier.toggleable(checked, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(label), Modifier.weight(1f))
        // The switch has no handler of its own. The row's toggleable modifier handles taps, so
        // tapping either the label or the switch flips the value.
        Switch(checked, null)
    }

/**
 * enabled defaults to true; only the catalog buttons pass a value, which is !busy.
 */
@Composable
private fun Action(label: Int, enabled: Boolean = true, onClick: () -> Unit) =
    TextButton(onClick, enabled = enabled) { Text(stringResource(label)) }
