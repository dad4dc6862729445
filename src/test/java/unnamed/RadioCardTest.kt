package unnamed

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
    private fun device(address: String, name: String) = ShadowBluetoothDevice.newInstance(address).also { shadowOf(it).setName(name) }

    /** Clicks the [index]th switch of the card. */
    private fun toggle(activity: Activity, index: Int) {
        Screens.nodes(activity).filter { SemanticsProperties.ToggleableState in it.config }[index].config[SemanticsActions.OnClick].action!!()
        Screens.idle()
    }

    @Test
    fun cardStoresTheRadioSettings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setBondedDevices(setOf(device("00:11:22:33:44:55", "Radio A"), device("66:77:88:99:AA:BB", "Radio B")))
        val prefs = app.getSharedPreferences("radio", Context.MODE_PRIVATE)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { RadioSettingsCard(AppState(prefs)) }
        Screens.idle()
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
        assertTrue("RX: Radio B \u2014 66:77:88:99:AA:BB" in Screens.texts(activity))
        assertEquals(
            mapOf(
                "radioEnabled" to true, "radioModel" to "Yaesu FT-817", "radioSplitMode" to true,
                "radioTxAddress" to "00:11:22:33:44:55", "radioTxName" to "Radio A",
                "radioRxAddress" to "66:77:88:99:AA:BB", "radioRxName" to "Radio B", "radioBaudRate" to 38400,
            ),
            prefs.all,
        )
    }
}
