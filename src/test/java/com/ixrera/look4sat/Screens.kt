/*
 * Test helpers that stand in for the device and the finger. offline and gpsFix set Robolectric
 * shadows of system services. nodes, texts, click and type work on the Compose semantics trees
 * gathered from every window. Every action ends in idle, so callers read the screen after pending
 * frames have run. Each lookup calls nodes again, so it sees the current tree, and uses first,
 * which throws when nothing matches.
 */
package com.ixrera.look4sat

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reads and drives the Compose screen of a Robolectric activity through its semantics. */
object Screens {
    /** The device has no network, so the map fetches no tiles (osmdroid checks the network state). */
    fun offline() {
        val app = RuntimeEnvironment.getApplication()
        // The permission is granted so that a check of the network state is allowed and finds no
        // active network.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /** The device's location service has a fix from [time] (with the permission to read it). */
    fun gpsFix(latitude: Double, longitude: Double, time: Long) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setLocationEnabled(true)
        // The location comes from GPS_PROVIDER and carries the caller's time, so whoever reads the
        // last GPS fix gets these coordinates and this age.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            this.time = time
        })
    }

    /** Lets the main looper run frames and posted work for a while. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The merged semantics nodes of the Compose roots in each window the app shows (a dialog's too), the topmost first, depth first. */
    fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out += node
            node.children.forEach(::walk)
        }
        fun find(view: View) {
            // Robolectric may not draw a window again after a dialog, so the nodes are laid out here as a draw would.
            if (view is ViewRootForTest) walk(view.also { it.measureAndLayoutForTest() }.semanticsOwner.rootSemanticsNode)
            if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it)) }
        }
        // windowViews lists windows in the order they were added; reversing it puts a dialog
        // opened last ahead of the activity beneath it, so first() finds the dialog's nodes before
        // the screen's.
        WindowManagerGlobal.getInstance().windowViews.reversed().forEach(::find)
        return out
    }

    /** Every text shown, in screen order. */
    fun texts(activity: Activity): List<String> =
        nodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the node whose text or content description is [label], or else the switch or check box in its row. */
    fun click(activity: Activity, label: String) {
        // The match is exact and whole, against any Text value or content description: "Save" does
        // not match "Save all".
        val labelled = nodes(activity).filter { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == label }
        }
        // A clickable labelled node wins. Otherwise the sibling that is clicked is the first
        // clickable one whose vertical span holds the label's vertical midpoint: a label spanning
        // y 100..140 has its midpoint at 120, so it picks a switch that covers y 120. first and
        // parent!! throw when nothing fits.
        val node = labelled.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: labelled.first().let { text ->
                fun span(node: SemanticsNode) = node.positionInRoot.y..node.positionInRoot.y + node.size.height
                text.parent!!.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null && span(text).run { (start + endInclusive) / 2 } in span(it) }
            }
        // The click action is invoked directly, without touch events, and its Boolean result is
        // ignored.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the text field labelled [label], as its whole text. */
    fun type(activity: Activity, label: String, value: String) {
        // A field matches when one of its merged Text values equals the label, so the label shown
        // inside the field counts.
        val node = nodes(activity).first { node ->
            node.config.getOrNull(SemanticsActions.SetText) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label }
        }
        // SetText replaces the field's whole content and does not append to it.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
