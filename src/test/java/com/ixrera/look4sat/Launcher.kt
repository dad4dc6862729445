package com.ixrera.look4sat

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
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

/**
 * The start command (see README): launches MainActivity under Robolectric, opens the bottom-bar
 * route named by -Droute, prints the screen's text and writes target/screen-ROUTE.png. With
 * -Delements (element URLs) or -Dtransmitters (transmitter URLs), comma-separated, the catalog is
 * first updated from those web sources and the data status printed. -Dselection (catalog
 * numbers, comma-separated) and -Dlocation (latitude,longitude) are stored as the Satellites and
 * Settings screens store them. -Dtaps (comma-separated) then clicks, in order, the nodes with
 * those texts or content descriptions. The device has no network.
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
        // What another app was asked to do (the calendar's insert).
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { intent ->
            println("started: $intent ${intent.extras?.let { b -> b.keySet().associateWith { b.get(it) } }}")
        }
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
