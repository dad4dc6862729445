package com.ixrera.look4sat

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import unnamed.RigSettings
import unnamed.SavedLocation
import unnamed.Urls
import unnamed.loadSources
import kotlinx.coroutines.runBlocking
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
 * route named by -Droute, prints the screen's text and writes target/screen-ROUTE.png. With
 * -Delements (element URLs) or -Dtransmitters (transmitter URLs), comma-separated, the catalog is
 * first updated from those web sources and the data status printed. -Dselection (catalog
 * numbers, comma-separated) and -Dlocation (latitude,longitude) are stored as the Satellites and
 * Settings screens store them. -Dtaps (comma-separated) then clicks, in order, the nodes with
 * those texts or content descriptions. -Doutputs and -Dradio preset the radio outputs and a paired
 * radio; the bytes the app wrote to the radio are printed. -Dwav is what the microphone hears;
 * -Dscroll swipes the screen's content before the screenshot. The device has no network.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {
    @Test
    fun start() {
        val route = System.getProperty("route")?.takeIf { it.isNotBlank() } ?: "Map"
        val repository = (RuntimeEnvironment.getApplication() as MainApplication).repository
        val elements = urls("elements")
        val transmitters = urls("transmitters")
        if (elements.isNotEmpty() || transmitters.isNotEmpty()) {
            repository.sourceState.sources.value = Urls(elements, transmitters, emptyList(), emptyList())
            runBlocking { repository.loadSources() }
            println("sources: ${repository.sourceState.sourceStatus.value}")
            println("data: ${repository.sourceState.updates.value}")
        }
        urls("location").map { it.toDouble() }.takeIf { it.size == 2 }?.let { repository.app.setLocation(SavedLocation(it[0], it[1])) }
        urls("selection").takeIf { it.isNotEmpty() }?.let { list -> repository.app.update(list.map { it.trim().toInt() }) }
        // As the Settings screen stores them: network outputs on 127.0.0.1 (-Doutputs=ROTATOR_PORT,RIG_PORT)
        // and a paired radio (-Dradio=MODEL,ADDRESS), which the device lists as bonded.
        urls("outputs").takeIf { it.size == 2 }?.let { (rotator, rig) ->
            repository.app.rotatorFlow.value = repository.app.rotatorFlow.value.copy(rotatorState = true, rotatorPort = rotator, frequencyState = true, frequencyPort = rig)
        }
        val radio = urls("radio").takeIf { it.size == 2 }?.let { (model, address) ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
            val adapter = BluetoothAdapter.getDefaultAdapter()
            shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(address)))
            repository.app.rigSettings.value = RigSettings(true, model, false, address, "Radio", "", "")
            shadowOf(adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        }
        // The microphone hears -Dwav (16-bit mono PCM after a 44-byte header), then silence.
        System.getProperty("wav")?.takeIf { it.isNotBlank() }?.let { path ->
            val bytes = File(path).readBytes()
            val samples = ByteBuffer.wrap(bytes, 44, bytes.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(audioData: ShortArray, offset: Int, size: Int, blocking: Boolean) =
                    minOf(size, samples.remaining()).also { samples.get(audioData, offset, it) }
            })
        }
        Screens.offline()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Passes are predicted away from the main thread.
        settle()
        Screens.click(activity, route)
        settle()
        urls("taps").forEach { tap ->
            println("tap: $tap")
            Screens.click(activity, tap)
            settle()
        }
        // -Dscroll=PIXELS: a finger's swipe down the screen's scrolling content.
        System.getProperty("scroll")?.toFloatOrNull()?.let { pixels ->
            Screens.nodes(activity).first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }.config[SemanticsActions.ScrollBy].action!!(0f, pixels)
            settle()
        }
        // What another app was asked to do (the calendar's insert).
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { intent ->
            println("started: $intent ${intent.extras?.let { b -> b.keySet().associateWith { b.get(it) } }}")
        }
        radio?.let { sink -> println("bluetooth: " + ByteArray(sink.available()).also { sink.read(it) }.joinToString(" ") { "%02X".format(it) }) }
        println("== $route")
        Screens.texts(activity).forEach(::println)
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen-$route.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun settle() = repeat(20) {
        Thread.sleep(100)
        Screens.idle()
    }

    private fun urls(property: String) = System.getProperty(property).orEmpty().split(",").filter { it.isNotBlank() }
}
