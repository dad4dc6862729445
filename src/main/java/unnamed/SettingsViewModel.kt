package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrera.look4sat.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the user does on the settings screen; ActionHandler 11 carries each out. */
sealed interface SettingsIntent

/** Locate by GPS. */
data object Locate : SettingsIntent

data class Coords(@JvmField val latitude: Double, @JvmField val longitude: Double) : SettingsIntent

/** Locate by a six-character Maidenhead locator. */
data class Grid(@JvmField val locator: String) : SettingsIntent

/** The message read. */
data object ClearMessage : SettingsIntent

/** Update the catalog from the web sources. */
data object UpdateCatalog : SettingsIntent

/** Import an element file (TLE, CSV or zip) from a content or file URI. */
data class Import(@JvmField val path: String) : SettingsIntent

/** Export the catalog's elements as TLE text to a content or file URI. */
data class Export(@JvmField val path: String) : SettingsIntent

/** Empty the catalog. */
data object Reset : SettingsIntent

/** The option switches, in the order of [AppState.optionKeys]. */
data class UseUtc(@JvmField val value: Boolean) : SettingsIntent
data class KeepScreenOn(@JvmField val value: Boolean) : SettingsIntent
data class ShowFootprint(@JvmField val value: Boolean) : SettingsIntent
data class ShowGroundTrack(@JvmField val value: Boolean) : SettingsIntent
data class ShowCompass(@JvmField val value: Boolean) : SettingsIntent
data class ShowSweep(@JvmField val value: Boolean) : SettingsIntent
data class ShowGrid(@JvmField val value: Boolean) : SettingsIntent
data class ShowDeepSpace(@JvmField val value: Boolean) : SettingsIntent

data class SaveOutputs(@JvmField val state: OutputSettings) : SettingsIntent

data class Transceiver(@JvmField val device: Device) : SettingsIntent

data class UrlsChange(@JvmField val urls: Urls) : SettingsIntent

data class ShowToast(@JvmField val message: String) : SettingsIntent

/** Option switch number [kind] (0 to 7) set as the option [intent] says. */
class OptionChange(val intent: SettingsIntent, val kind: Byte) {
    val value: Boolean
        get() = when (intent) {
            is UseUtc -> intent.value
            is KeepScreenOn -> intent.value
            is ShowFootprint -> intent.value
            is ShowGroundTrack -> intent.value
            is ShowCompass -> intent.value
            is ShowSweep -> intent.value
            is ShowGrid -> intent.value
            is ShowDeepSpace -> intent.value
            else -> false
        }
}

/** A result for the user: [id] is its string resource (0 for none). */
data class Message(val success: Boolean, val detail: String?, val id: Int) {
    companion object {
        /** A copy; bit i of [mask] keeps field i. */
        @JvmStatic
        fun copy(old: Message, success: Boolean, detail: String?, id: Int, mask: Int) =
            Message(if (mask and 1 != 0) old.success else success, if (mask and 2 != 0) old.detail else detail, if (mask and 4 != 0) old.id else id)
    }
}

/**
 * The network outputs (rotator and frequency: address, port, a format for String.format with
 * the values, and the frequency offset in Hz) and the Bluetooth outputs (format, device name and
 * address).
 */
data class OutputSettings(
    @JvmField val rotatorState: Boolean,
    @JvmField val rotatorAddress: String,
    @JvmField val rotatorPort: String,
    @JvmField val rotatorFormat: String,
    @JvmField val frequencyState: Boolean,
    @JvmField val frequencyAddress: String,
    @JvmField val frequencyPort: String,
    @JvmField val frequencyFormat: String,
    @JvmField val frequencyOffsetHz: Long,
    @JvmField val bluetoothState: Boolean,
    @JvmField val bluetoothFormat: String,
    @JvmField val bluetoothName: String,
    @JvmField val bluetoothAddress: String,
    @JvmField val bluetoothFrequencyState: Boolean,
    @JvmField val bluetoothFrequencyFormat: String,
    @JvmField val bluetoothFrequencyAddress: String,
) {
    companion object {
        /** A copy that takes [offset] as its frequency offset. */
        @JvmStatic
        fun withOffset(state: OutputSettings, offset: Long) = state.copy(frequencyOffsetHz = offset)
    }
}

/** The radio device: on or off, its name and Bluetooth address or network host and port, its format, number and automatic mode. */
data class Device(
    @JvmField val enabled: Boolean,
    @JvmField val name: String,
    @JvmField val address: String,
    @JvmField val host: String,
    @JvmField val port: String,
    @JvmField val format: String,
    @JvmField val number: Int,
    @JvmField val automatic: Boolean,
)

/**
 * The settings screen's state: its [message], whether the catalog is [busy] being updated,
 * imported or exported, and the stored settings it shows.
 */
data class SettingsUiState(
    val message: Message,
    val busy: Boolean,
    val location: SavedLocation,
    val urls: Urls,
    val rotator: OutputSettings,
    val device: Device,
    val options: List<Boolean>,
) {
    companion object {
        /** A copy; bit i of [mask] keeps field i. */
        @JvmStatic
        fun copy(old: SettingsUiState, message: Message?, busy: Boolean?, location: SavedLocation?, urls: Urls?, rotator: OutputSettings?, device: Device?, options: List<Boolean>?, mask: Int) =
            SettingsUiState(
                if (mask and 1 != 0) old.message else message!!, if (mask and 2 != 0) old.busy else busy!!,
                if (mask and 4 != 0) old.location else location!!, if (mask and 8 != 0) old.urls else urls!!,
                if (mask and 16 != 0) old.rotator else rotator!!, if (mask and 32 != 0) old.device else device!!,
                if (mask and 64 != 0) old.options else options!!,
            )
    }
}

class Toaster(@JvmField val context: Context)

/**
 * The settings screen's view model: [state] follows the stored settings; [SettingsUiState.busy] is
 * set while a catalog job runs, and a job that succeeds ends with the passes of the selection
 * predicted again over the new catalog, and its message.
 */
class SettingsViewModel(val settings: AppState, val repository: SatelliteRepository, val toaster: Toaster) : ViewModel() {
    val state = MutableStateFlow(
        SettingsUiState(
            Message(false, null, 0), false, settings.location.value, settings.sources.value,
            settings.rotatorFlow.value, settings.deviceFlow.value, emptyList(),
        ),
    )

    init {
        viewModelScope.launch { settings.location.collect { value -> state.update { it.copy(location = value) } } }
        viewModelScope.launch { settings.sources.collect { value -> state.update { it.copy(urls = value) } } }
        viewModelScope.launch { settings.rotatorFlow.collect { value -> state.update { it.copy(rotator = value) } } }
        viewModelScope.launch { settings.deviceFlow.collect { value -> state.update { it.copy(device = value) } } }
        viewModelScope.launch { settings.options.collect { value -> state.update { it.copy(options = value) } } }
    }

    fun update() = job(R.string.prefs_update_done) { repository.loadSources() }

    /** Imports the element file at [path] into the catalog; stale elements go after it. */
    fun importFile(path: String) = job(R.string.prefs_import_done) {
        val input = toaster.context.contentResolver.openInputStream(Uri.parse(path)) ?: return@job
        val entries = input.use { repository.importStream(path, SatelliteRepository.openStream(path, it)) }
        repository.refreshSatellites(ArrayList(entries))
        repository.refreshSatellites()
        repository.saveUpdateInfo(System.currentTimeMillis())
    }

    /** Writes every satellite of the catalog as a three-line TLE set to [path]. */
    fun exportFile(path: String) = job(R.string.prefs_export_done) {
        @Suppress("UNCHECKED_CAST")
        val objects = repository.catalogStore.selectByCatnums(repository.catalogStore.dao.latestUpdates().keys.toList()) as List<OrbitalObject>
        withContext(repository.ioContext) {
            toaster.context.contentResolver.openOutputStream(Uri.parse(path))?.bufferedWriter()?.use { out ->
                objects.forEach { out.write(it.data.tleLines().joinToString("\n", postfix = "\n")) }
            }
        }
    }

    /** Empties the catalog: satellites and their transmitters. */
    fun reset() = job(R.string.prefs_reset_done) {
        repository.catalogStore.deleteByCatnums(repository.catalogStore.dao.latestUpdates().keys.toList())
        repository.catalogStore.dao.deleteRadios()
        repository.saveUpdateInfo(0L)
    }

    /** Runs [work] with [SettingsUiState.busy] set (CoroutineLambda 8, which clears it on a failure). */
    private fun job(done: Int, work: suspend () -> Unit) {
        val action: suspend () -> Unit = {
            work()
            // The passes of the selection follow the new catalog.
            val filter = settings.currentFilter.value
            repository.calculatePasses(
                System.currentTimeMillis(), filter.hoursAhead, filter.minElevation, filter.aosStartMinute,
                filter.aosEndMinute, filter.aosInvert, settings.selection.value,
            )
            state.update { it.copy(busy = false, message = Message(true, null, done)) }
        }
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = CoroutineLambda(this, action, null, 8) as suspend CoroutineScope.() -> Unit)
    }
}
