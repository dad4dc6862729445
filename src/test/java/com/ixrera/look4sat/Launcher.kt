/*
 * Drives the whole app once per run under Robolectric, configured entirely from system properties.
 * start first presets repository state, GPS, Bluetooth, the microphone and the network, so that
 * they are in place when the activity is built. It then navigates, replays the taps and optionally
 * scrolls. Last, it prints state and draws the decor view to a PNG. settle runs after every step
 * so that background work and recomposition finish before the screen is read, and handOver answers
 * any activity that the previous tap started.
 */
package com.ixrera.look4sat

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import unnamed.RigSettings
import unnamed.Urls
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord

/**
 * The start command (see README): launches MainActivity under Robolectric, opens the bottom-bar
 * route named by -Droute, plays -Dtaps=A,B,... (clicks, in order, the node whose text or content
 * description is A, B ...; an item Label=value types value into the text field labelled Label),
 * prints the screen's text and the data status, and writes target/screen-ROUTE.png. The device
 * has no network; -Delements and -Dtransmitters (comma-separated URLs) preset the stored web
 * sources, -Dgps=latitude,longitude a GPS fix, -Dfile the file that the system file picker
 * returns, -Doutputs and -Dradio the radio outputs and a paired radio, -Dwav what the microphone
 * hears. Activities that the app starts and the bytes the app wrote to the radio are printed;
 * -Dscroll swipes the screen's content before the screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {
    @Test
    fun start() {
        // With -Droute absent or blank, the Map route opens; the value is also the bar label that
        // is clicked and the suffix of the screenshot's name.
        val route = System.getProperty("route")?.takeIf { it.isNotBlank() } ?: "Map"
        val repository = (RuntimeEnvironment.getApplication() as MainApplication).repository
        // What the device or an earlier session holds: stored source URLs, a GPS fix.
        val elements = urls("elements")
        val transmitters = urls("transmitters")
        // The sources are overwritten only when at least one list is given, so absent properties
        // leave the repository's own value; the two trailing lists stay empty.
        if (elements.isNotEmpty() || transmitters.isNotEmpty()) {
            repository.sourceState.sources.value = Urls(elements, transmitters, emptyList(), emptyList())
        }
        urls("gps").map { it.toDouble() }.takeIf { it.size == 2 }?.let { Screens.gpsFix(it[0], it[1], System.currentTimeMillis()) }
        // As the Settings screen stores them: network outputs on 127.0.0.1 (-Doutputs=ROTATOR_PORT,RIG_PORT)
        // and a paired radio (-Dradio=MODEL,ADDRESS), which the device lists as bonded.
        urls("outputs").takeIf { it.size == 2 }?.let { (rotator, rig) ->
            repository.app.rotatorFlow.value = repository.app.rotatorFlow.value.copy(rotatorState = true, rotatorPort = rotator, frequencyState = true, frequencyPort = rig)
        }
        // Evaluates to the shadow socket's output sink when -Dradio has exactly two parts, and to
        // null otherwise; the end of start reads the bytes the app wrote from this sink.
        val radio = urls("radio").takeIf { it.size == 2 }?.let { (model, address) ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
            val adapter = BluetoothAdapter.getDefaultAdapter()
            shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(address)))
            // The radio is written both to the preferences and to the live rigSettings flow, so
            // that readers of either one see the same paired radio.
            repository.app.prefs.edit().putBoolean("radioEnabled", true).putString("radioModel", model)
                .putString("radioTxAddress", address).putString("radioTxName", "Radio").apply()
            repository.app.rigSettings.value = RigSettings(true, model, false, address, "Radio", "", "")
            shadowOf(adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        }
        // The microphone hears -Dwav (16-bit mono PCM after a 44-byte header), then silence.
        System.getProperty("wav")?.takeIf { it.isNotBlank() }?.let { path ->
            val bytes = File(path).readBytes()
            // Skips the 44-byte header and views the rest as little-endian 16-bit samples; a file
            // shorter than 44 bytes makes wrap throw.
            val samples = ByteBuffer.wrap(bytes, 44, bytes.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
                // Copies as many samples as both the request and the remaining file allow, and
                // returns that count; once the file is used up, every read returns 0.
                override fun readInShortArray(audioData: ShortArray, offset: Int, size: Int, blocking: Boolean) =
                    minOf(size, samples.remaining()).also { samples.get(audioData, offset, it) }
            })
        }
        // Runs before the activity is built, so the map never sees a network.
        Screens.offline()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Passes are predicted away from the main thread.
        settle()
        // The route name is clicked as a bottom-bar label.
        Screens.click(activity, route)
        settle()
        urls("taps").forEach { tap ->
            println("tap: $tap")
            // A tap is split at its first "=": "Hours ahead=6" types 6 into the field labelled
            // Hours ahead, and a tap without "=" is a click by label.
            if ("=" in tap) Screens.type(activity, tap.substringBefore("="), tap.substringAfter("=")) else Screens.click(activity, tap)
            settle()
            // Checked after every tap, because any tap may start a file picker or another
            // activity.
            handOver(activity)
        }
        // -Dscroll=PIXELS: a finger's swipe down the screen's scrolling content.
        System.getProperty("scroll")?.toFloatOrNull()?.let { pixels ->
            Screens.nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!(0f, pixels)
            settle()
        }
        // Prints every byte waiting in the sink as two hex digits separated by spaces; bytes 10
        // and 255 print as 0A FF.
        radio?.let { sink -> println("bluetooth: " + ByteArray(sink.available()).also { sink.read(it) }.joinToString(" ") { "%02X".format(it) }) }
        println("sources: ${repository.sourceState.sourceStatus.value}")
        println("data: ${repository.sourceState.updates.value}")
        println("location: ${repository.app.location.value}")
        println("== $route")
        Screens.texts(activity).forEach(::println)
        val view = activity.window.decorView
        // At xxhdpi (3 pixels per dp), a full-screen decor view of 411 by 891 dp gives a bitmap of
        // 1233 by 2673 pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // or outputStream throws.
        val file = File("target/screen-$route.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /**
     * Prints the activity that the app started; a file picker (open or create) gets -Dfile's
     * file back.
     */
    private fun handOver(activity: MainActivity) {
        val shadow = shadowOf(activity)
        // Read before nextStartedActivity; it is null when the started activity expects no result,
        // and then the reply below is skipped.
        val forResult = shadow.nextStartedActivityForResult
        val intent = shadow.nextStartedActivity ?: return
        println("started: $intent ${intent.dataString.orEmpty()} ${intent.extras?.let { b -> b.keySet().associateWith { b.get(it) } }.orEmpty()}")
        val file = System.getProperty("file")
        // Only a start that expects a result, with -Dfile set, gets a reply; any other intent is
        // only printed.
        if (forResult == null || file == null) return
        // Replies with RESULT_OK and a file URI of the absolute path, the shape in which a
        // document picker hands back a chosen file.
        shadow.receiveResult(forResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(file).absoluteFile)))
        settle()
        println("data: ${(activity.application as MainApplication).repository.sourceState.updates.value}")
    }

    /**
     * Twenty rounds of 100 ms real sleep, each followed by 500 ms of main-looper time: about 2 s
     * of wall clock for background threads and 10 s of simulated main-thread time.
     */
    private fun settle() = repeat(20) {
        Thread.sleep(100)
        Screens.idle()
    }

    /**
     * Splits on commas and drops blank parts without trimming: an absent property gives an empty
     * list, "a,,b" gives [a, b], and "a, b" keeps the leading space of " b".
     */
    private fun urls(property: String) = System.getProperty(property).orEmpty().split(",").filter { it.isNotBlank() }
}
