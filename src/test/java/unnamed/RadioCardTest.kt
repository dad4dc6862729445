/*
 * Checks the radio card on the Settings screen end to end. With Bluetooth connect permission
 * granted and two bonded shadow devices, it turns control on and picks a model. It then turns
 * split mode on, chooses a TX and an RX device and a baud rate, and compares every preference
 * whose key starts with "radio" against the expected map. The model chips stay disabled until the
 * first switch is on, so the clicks must come in this order.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixrera.look4sat.MainActivity
import com.ixrera.look4sat.MainApplication
import com.ixrera.look4sat.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

@RunWith(RobolectricTestRunner::class)
class RadioCardTest {
    /**
     * The name is set on the device's shadow, and the device pickers list the device by that name.
     */
    private fun device(address: String, name: String) = ShadowBluetoothDevice.newInstance(address).also { shadowOf(it).setName(name) }

    /** Clicks the [index]th switch of the card, the last two of the Settings route. */
    private fun toggle(activity: Activity, index: Int) {
        val switches = Screens.nodes(activity).filter { SemanticsProperties.ToggleableState in it.config }
        // The card's switches are the last two toggleable nodes on the route, so index 0 maps to
        // size - 2 and index 1 to the last. The click runs the node's OnClick action directly,
        // then lets the UI settle.
        switches[switches.size - 2 + index].config[SemanticsActions.OnClick].action!!()
        Screens.idle()
    }

    @Test
    fun cardStoresTheRadioSettings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        // These two bonded devices are the choices offered behind Select TX and Select RX.
        shadowOf(adapter).setBondedDevices(setOf(device("00:11:22:33:44:55", "Radio A"), device("66:77:88:99:AA:BB", "Radio B")))
        val prefs = (app as MainApplication).repository.app.prefs
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screens.idle()
        Screens.click(activity, "Settings")
        // Off: the chips show but are disabled.
        val chip = Screens.nodes(activity).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Yaesu FT-817" } }
        assertTrue(SemanticsProperties.Disabled in chip.config)
        toggle(activity, 0)
        Screens.click(activity, "Yaesu FT-817")
        toggle(activity, 1)
        Screens.click(activity, "Select TX")
        Screens.click(activity, "Radio A")
        Screens.click(activity, "Select RX")
        Screens.click(activity, "Radio B")
        Screens.click(activity, "38400")
        // The RX line shows the chosen device's name and address, joined by an em dash.
        assertTrue("RX: Radio B \u2014 66:77:88:99:AA:BB" in Screens.texts(activity))
        // Only keys starting with "radio" are compared, so other stored preferences don't matter.
        // The baud rate must be stored as an Int and the flags as Booleans.
        assertEquals(
            mapOf(
                "radioEnabled" to true, "radioModel" to "Yaesu FT-817", "radioSplitMode" to true,
                "radioTxAddress" to "00:11:22:33:44:55", "radioTxName" to "Radio A",
                "radioRxAddress" to "66:77:88:99:AA:BB", "radioRxName" to "Radio B", "radioBaudRate" to 38400,
            ),
            prefs.all.filterKeys { it.startsWith("radio") },
        )
    }
}
