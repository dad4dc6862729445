/*
 * Shows and stores the radio settings. The card reads each value from preferences into Compose
 * state once, passes the states to RadioSettingsContent for editing, and writes every change back.
 * One collector saves the preferences and also publishes a new RigSettings to
 * settings.rigSettings, which connect reads. The device list is filled from the bonded devices
 * only while a side is being picked and the connect permission is held.
 */
package unnamed

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit

/** The radios that the radio code drives: the IC-705 over CI-V, the FT-817 over CAT. */
object RadioCatalog {
    @JvmField
    val models = listOf("Icom IC-705", "Yaesu FT-817")

    /** The serial rates offered for the radio's link. */
    @JvmField
    val baudRates = listOf(4800, 9600, 19200, 38400, 57600, 115200)
}

/** The baud-rate chips' selection. */
class BaudRateSelection(private val baudRate: MutableState<Int>) {
    /**
     * The chips read and write the same state that the card's collector saves, so a chosen rate is
     * stored without any further call.
     */
    fun selected(): Int = baudRate.value

    fun select(rate: Int) {
        baudRate.value = rate
    }
}

/** A chip's label. */
fun chipLabel(text: String): @Composable () -> Unit = { Text(text) }

/** A paired device's row in the device list: its name over its address. */
fun deviceRow(name: String, address: String): @Composable () -> Unit = {
    Column(Modifier.padding(8.dp)) {
        Text(name)
        Text(address, fontSize = 13.sp)
    }
}

/** Android 12 and later ask the user before an app may read the paired devices. */
private fun connectGranted(context: Context) =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

/** The paired Bluetooth devices as (name, address); a device without a name shows its address. */
private fun pairedDevices(context: Context): List<Pair<String, String>> =
    context.getSystemService(BluetoothManager::class.java)?.adapter?.bondedDevices.orEmpty().map { (it.name ?: it.address) to it.address }

/**
 * The Settings screen's radio card over the preferences of [settings]. Each change is stored at
 * once under the keys that the radio code reads: radioEnabled, radioModel, radioSplitMode,
 * radioTxAddress, radioTxName, radioRxAddress, radioRxName, radioBaudRate. Without split mode one
 * radio does both, so the TX device is stored as the RX device too. Opening the device list asks
 * for the Bluetooth permission where Android needs it; without it the list is empty.
 */
@Composable
fun RadioSettingsCard(settings: AppState) {
    val prefs = settings.prefs
    // Each value is read from preferences only on the first composition. remember then keeps the
    // edits, so preference changes made elsewhere do not show while the card stays composed.
    val enabled = remember { mutableStateOf(prefs.getBoolean("radioEnabled", false)) }
    val model = remember { mutableStateOf(prefs.getString("radioModel", "")!!) }
    val split = remember { mutableStateOf(prefs.getBoolean("radioSplitMode", false)) }
    val txAddress = remember { mutableStateOf(prefs.getString("radioTxAddress", "")!!) }
    val txName = remember { mutableStateOf(prefs.getString("radioTxName", "")!!) }
    val rxAddress = remember { mutableStateOf(prefs.getString("radioRxAddress", "")!!) }
    val rxName = remember { mutableStateOf(prefs.getString("radioRxName", "")!!) }
    // 9600 is shown when no rate has been stored yet.
    val baudRate = remember { mutableStateOf(prefs.getInt("radioBaudRate", 9600)) }
    val callbacks = remember { BaudRateSelection(baudRate) }
    // "tx" or "rx" while the device list is open for that side, blank otherwise.
    val target = remember { mutableStateOf("") }
    val context = LocalContext.current
    // Checked once, then changed only by the permission request's result.
    val granted = remember { mutableStateOf(connectGranted(context)) }
    val request = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted.value = it }
    val picking = target.value.isNotBlank()
    // The request runs when a list opens, not when the card appears. Closing the list does not
    // launch it, because picking must be true.
    LaunchedEffect(picking) { if (picking && !granted.value) request.launch(Manifest.permission.BLUETOOTH_CONNECT) }
    // Recomputed when the list opens or closes and when permission changes, so a device paired
    // while the card is shown appears at the next opening.
    val paired = remember(picking, granted.value) { if (granted.value) pairedDevices(context) else emptyList() }
    LaunchedEffect(prefs) {
        // snapshotFlow first emits the current values, so opening the card writes the loaded
        // values back once. After that it emits only when the list differs from the last one.
        snapshotFlow { listOf(enabled.value, model.value, split.value, txAddress.value, txName.value, rxAddress.value, rxName.value, baudRate.value) }
            .collect {
                prefs.edit {
                    putBoolean("radioEnabled", enabled.value)
                    putString("radioModel", model.value)
                    putBoolean("radioSplitMode", split.value)
                    putString("radioTxAddress", txAddress.value)
                    putString("radioTxName", txName.value)
                    putString("radioRxAddress", rxAddress.value)
                    putString("radioRxName", rxName.value)
                    putInt("radioBaudRate", baudRate.value)
                }
                // Each change replaces the whole RigSettings. A link that is already open keeps
                // its device until the next connect reads these values.
                settings.rigSettings.value = RigSettings(enabled.value, model.value, split.value, txAddress.value, txName.value, rxAddress.value, rxName.value)
            }
    }
    // target lets the content open and close the device list for a side, and paired is what that
    // list shows.
    RadioSettingsContent(enabled, true, txAddress, txName, !split.value, rxAddress, rxName, target, paired, model, split, RadioCatalog.baudRates, callbacks)
        .invoke(currentComposer, 0)
}
