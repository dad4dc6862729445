/*
 * Draws the Radar route from RadarViewModel.uiState and turns every tap and edit into a RadioEvent
 * passed to handleEvent. SkyView converts the track, satellite, sun and moon into polar points and
 * hands them, with colours, animation values and remembered caches, to SkyViewDrawer. The wrappers
 * below give that drawer access to DrawScope through plain types. Sizes, centres and offsets
 * travel as one Long holding two Float bit patterns, x in the high half and y in the low, built by
 * pack and read back by offset. RingDrawing turns an azimuth and a distance into such an offset
 * from the centre.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixrera.look4sat.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The Radar route: the pass's header, countdown, sky view, sun and moon times, transmitters with
 * their note, the radio links and controls, and the SSTV decoder.
 */
@Composable
fun RadarContent(viewModel: RadarViewModel, onBack: () -> Unit) {
    // collectAsState recomposes the route with each new RadarState.
    val state by viewModel.uiState.collectAsState()
    val pass = state.pass
    // A fresh formatter on each recomposition; no time zone is set, so times show in the device's
    // default zone.
    val clock = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    // A time of 0 shows "-" instead of the clock time of the epoch's start.
    fun time(millis: Long) = if (millis == 0L) "-" else clock.format(Date(millis))
    // Every control sends its event through this, so all of them reach the view model's
    // handleEvent the same way.
    fun event(event: RadioEvent) = viewModel.handleEvent(event)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
        // Without a pass, the title is "-" and the subtitle empty. With one, a maximum elevation
        // of 45.678 shows as "max 45.7°".
        val header = HeaderState(
            pass?.satelliteName ?: "-",
            pass?.let { "#${it.catalogNumber}  ${time(it.aosTime)} - ${time(it.losTime)}, max ${"%.1f".format(it.maxElevation)}°" }.orEmpty(),
        )
        // With no pass the calendar action does nothing; with one it sends the pass's name, AOS
        // and LOS.
        val onCalendar = { pass?.let { event(AddToCalendar(it.satelliteName, it.aosTime, it.losTime)) } ?: Unit }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The header content is called as a plain function with this Row's scope and the
            // current composer, so it composes inside this Row.
            ScreenContentLambda(onBack, header, onCalendar, 2).invoke(this, currentComposer, 0)
        }
        // isCountingToAos only picks the label; countdown is the text the state already holds.
        Text("${if (state.isCountingToAos) "AOS" else "LOS"} in ${state.countdown}", style = MaterialTheme.typography.titleLarge)
        // position holds radians, which are shown in degrees, for example an azimuth of π/2 as
        // 90.0°.
        state.position?.let { Text("Azimuth %.1f°, elevation %.1f°".format(Math.toDegrees(it.azimuth), Math.toDegrees(it.elevation))) }
        // The view model's location is used to place the sun and the moon.
        SkyView(state, viewModel.location)
        Text("Track: ${state.passTrack.size} points")
        state.solarTimes?.let { Text("Sun: rise ${time(it.rise)}, set ${time(it.set)}") }
        state.lunarTimes?.let { Text("Moon: rise ${time(it.rise)}, set ${time(it.set)}") }
        val transmitters = state.transmitterState
        // A row is selected when its id equals selectedId; tapping any row, the selected one
        // included, sends its id.
        for (radio in transmitters.transmitters) {
            val selected = radio.id == transmitters.selectedId
            Column(Modifier.fillMaxWidth().clickable { event(SelectTransmitter(radio.id)) }.padding(vertical = 4.dp)) {
                Text((if (selected) "● " else "") + radio.info, style = MaterialTheme.typography.titleSmall)
                // A frequency line appears only when its low frequency is set; a missing mode
                // prints as nothing.
                radio.downlinkLow?.let { Text("Downlink ${FrequencyFormat.format(it)} ${radio.downlinkMode.orEmpty()}") }
                radio.uplinkLow?.let { Text("Uplink ${FrequencyFormat.format(it)} ${radio.uplinkMode.orEmpty()}") }
            }
        }
        // The note field appears only with a transmitter selected. It shows state.note and each
        // edit only sends UpdateNote, so typed text appears once the view model has put it into
        // the state.
        if (transmitters.selectedId != null) {
            OutlinedTextField(state.note, { event(UpdateNote(it)) }, Modifier.fillMaxWidth(), label = { Text("Note") })
        }
        for (link in listOf(state.linkState.tx, state.linkState.rx)) {
            // An enabled link shows its device name in brackets, empty when null; a disabled link
            // is marked off.
            Text("${link.label}: ${link.text}" + (if (link.enabled) " (${link.deviceName.orEmpty()})" else " off"))
        }
        state.linkState.message?.let { Text(it) }
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            listOf("Connect" to ConnectRequested, "Disconnect" to DisconnectRequested, "Track" to ToggleTracking).forEach { (label, e) ->
                TextButton({ event(e) }) { Text(label) }
            }
            TextButton({ event(AdjustFrequency(-100)) }) { Text("-100 Hz") }
            TextButton({ event(AdjustFrequency(100)) }) { Text("+100 Hz") }
        }
        Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
            Text("CTCSS")
            // One button per tone in the view model's list, each labelled with the tone's own
            // string form.
            RadarViewModel.ctcssTones.forEach { tone -> TextButton({ event(SelectTone(tone)) }) { Text("$tone") } }
        }
        // Passing the local sender keeps the decoder's events on the same path as the rest of the
        // route.
        DecoderPanel(state.decoderState, ::event)
    }
}

/** The SSTV decoder: on or off, its modes, record, clear, save, and the picture. */
@Composable
fun DecoderPanel(decoder: DecoderState, event: (RadioEvent) -> Unit) {
    // The toggle sends the opposite of the current state; the rest of the panel is drawn only
    // while the decoder is enabled.
    TextButton({ event(SetDecoderEnabled(!decoder.isEnabled)) }) { Text(if (decoder.isEnabled) "SSTV decoder on" else "SSTV decoder off") }
    if (!decoder.isEnabled) return
    Row(Modifier.horizontalScroll(rememberScrollState())) {
        // The current mode is marked with a dot; tapping any mode, the current one included, sends
        // SelectMode.
        decoder.modeNames.forEach { mode -> TextButton({ event(SelectMode(mode)) }) { Text((if (mode == decoder.modeName) "● " else "") + mode) } }
    }
    Row {
        // One button both starts and stops recording, chosen by the decoder's status.
        val recording = decoder.state == DecoderStatus.Recording
        TextButton({ event(if (recording) StopRecording else StartRecording) }) { Text(if (recording) "Stop" else "Record") }
        TextButton({ event(ClearImage) }) { Text("Clear") }
        TextButton({ event(SaveImage) }) { Text(if (decoder.isSaving) "Saving" else "Save") }
    }
    // The picture is drawn only when the current image has pixels.
    decoder.currentImage?.pixels?.let { pixels ->
        val image = decoder.currentImage
        // Keyed on the image, so the bitmap is rebuilt only when a different image arrives. The
        // pixels are read as ARGB_8888, so there must be at least width × height of them.
        val bitmap = remember(image) { Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888).asImageBitmap() }
        // The aspect ratio is width over height, for example 320 × 256 gives 1.25, so the picture
        // keeps its shape at full width.
        Image(bitmap, "SSTV image", Modifier.fillMaxWidth().aspectRatio(image.width / image.height.toFloat()).background(Color.Black))
    }
    // The saved image's value is shown as it is after "Saved".
    decoder.savedImage?.let { Text("Saved $it") }
}

/**
 * The polar sky view (SkyViewDrawer): the track with direction arrows, the satellite with its
 * growing halo, the sun and moon above the horizon, the sweep; with the compass on, turned by the
 * device's azimuth with its aim drawn.
 */
@Composable
fun SkyView(state: RadarState, location: SavedLocation) {
    val colors = MaterialTheme.colorScheme
    // The track is converted only when passTrack changes; its radians become degrees before the
    // polar mapping.
    val track = remember(state.passTrack) { state.passTrack.map { polar(Math.toDegrees(it.azimuth), Math.toDegrees(it.elevation)) } }
    // The sweep turns and the halo grows with the state's tick, once a second.
    val second = System.currentTimeMillis() / 1000
    // The sweep angle steps 30° per second and wraps every 12 seconds: second 13 gives 13 % 12 ×
    // 30 = 30°.
    val sweep = rememberUpdatedState(second % 12 * 30f)
    // The halo radius cycles through 16, 32, 48 and 64 over four seconds: second 6 gives 16 + 2 ×
    // 16 = 48.
    val halo = rememberUpdatedState(16f + second % 4 * 16f)
    // A remembered float state handed to the drawer, starting at 0.
    val radius = remember { mutableFloatStateOf(0f) }
    // Five remembered slots, each starting null. remember inside List works only because the count
    // stays fixed at 5 on every composition.
    val caches = List(5) { remember { mutableStateOf<Any?>(null) } }
    val now = System.currentTimeMillis()
    // The sun and the moon are placed for the same instant; each is null while the body is below
    // the observer's horizon.
    val sun = sky(location, Astronomy.subSolarPoint(location, now))
    val moon = sky(location, Astronomy.subLunarPoint(now))
    // With no position, or one below the horizon, the satellite mark is a placeholder at the
    // centre (distance 0) with its halo hidden.
    val mark = state.position?.takeIf { it.isAboveHorizon }?.let { polar(Math.toDegrees(it.azimuth), Math.toDegrees(it.elevation)) }
        ?: PolarPoint(0.0, 0.0, true)
    val sunIcon = painterResource(R.drawable.ic_sun)
    val moonIcon = painterResource(R.drawable.ic_moon)
    Canvas(Modifier.fillMaxWidth().aspectRatio(1f)) {
        // The arguments are positional: the caches go in order 0 to 4, and every colour is passed
        // as a packed Long.
        SkyViewDrawer(
            track, colors.primary.packed(), state.compassEnabled, state.orientation, false, radius, caches[0], caches[1], caches[2],
            caches[3], caches[4], state.sweepEnabled, colors.secondary.packed(), Stroke(2f), sweep, colors.tertiary.packed(), mark, sun,
            moon, halo, Color(0xFFFFC107).packed(), sunIcon, moonIcon,
        ).invoke(DrawingScope(this))
    }
}

/**
 * The Color's raw 64-bit value as a Long; Color(value.toULong()) turns it back, as the wrappers
 * below do.
 */
private fun Color.packed() = value.toLong()

/** A sky direction as the sky view places it: 0 at the zenith, 1 on the horizon. */
private fun polar(azimuth: Double, elevation: Double) = PolarPoint(azimuth, (90.0 - elevation) / 90.0, false)

/** Where a body overhead at [sub] stands in [location]'s sky; null below the horizon. */
private fun sky(location: SavedLocation, sub: SavedLocation): PolarPoint? {
    val (azimuth, elevation) = Astronomy.horizontal(location, sub)
    // An elevation of exactly 0 still counts and lands on the ring, at distance 1.
    return if (elevation < 0) null else polar(azimuth, elevation)
}

/** A point of the sky view: azimuth [angle] (degrees), [distance] from the centre (1 the horizon), its halo hidden or not. */
class PolarPoint(@JvmField val angle: Double, @JvmField val distance: Double, @JvmField val haloHidden: Boolean)

/** The header's and the Java screen parts' small views. */
object CommonViews {
    /** An icon button described by its icon's name less "ic_" ("back", "calendar"). */
    @JvmStatic
    @Composable
    fun iconButton(onClick: () -> Unit, icon: Int, modifier: Modifier = Modifier, enabled: Boolean = true, tint: Long = Color.Unspecified.packed()) {
        // The description comes from the resource's entry name: an icon named ic_back is described
        // as "back", and a name without the prefix is used whole.
        val name = LocalContext.current.resources.getResourceEntryName(icon).removePrefix("ic_")
        // tint is a packed colour; the unspecified default becomes the scheme's onSurface through
        // takeOrElse.
        IconButton(onClick, modifier, enabled) { Icon(painterResource(icon), name, tint = Color(tint.toULong()).takeOrElse()) }
    }

    @JvmStatic
    @Composable
    fun headerText(scope: RowScope, title: String, subtitle: String) = with(scope) {
        // weight(1f) needs the RowScope, which is why the scope is passed in; it gives the texts
        // the width the row's other children leave.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun Color.takeOrElse() = if (this == Color.Unspecified) MaterialTheme.colorScheme.onSurface else this

/**
 * The raw bits of both floats: x goes to the high 32 bits and y is masked to the low 32 so that
 * its sign bit cannot spread into x. For example, (1f, 2f) gives 0x3F80000040000000.
 */
private fun pack(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

/**
 * Reverses pack: the high half is x, and toInt on the whole Long keeps the low 32 bits, which are
 * y.
 */
private fun offset(packed: Long) = Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))

/** DrawScope's members that the Java drawer calls, sizes and offsets packed as two float bit patterns (x high, y low). */
class DrawingScope(val scope: DrawScope) {
    fun getSize() = pack(scope.size.width, scope.size.height)

    fun getCenter() = pack(scope.center.x, scope.center.y)

    fun getDrawContext() = CanvasContext(scope.drawContext)

    // The centre arrives packed and is unpacked with offset before drawing.
    fun drawCircle(brush: Brush, radius: Float, center: Long, style: DrawStyle) = scope.drawCircle(brush, radius, offset(center), style = style)

    companion object {
        // Draws with the packed colour and the style only; alpha and mask do not change the
        // result.
        @JvmStatic
        fun drawPathDefault(scope: DrawingScope, path: PathWrapper, color: Long, alpha: Float, style: DrawStyle, mask: Int) =
            scope.scope.drawPath(path.path.asComposePath(), Color(color.toULong()), style = style)

        // Draws a filled circle, whatever style and mask say.
        @JvmStatic
        fun drawCircleDefault(scope: DrawingScope, color: Long, radius: Float, center: Long, style: DrawStyle?, mask: Int) =
            scope.scope.drawCircle(Color(color.toULong()), radius, offset(center))
    }
}

/** DrawContext for the Java drawer: size packed, canvas, transform. */
class CanvasContext(private val context: DrawContext) {
    /**
     * Created once with the context, so every caller shares this one transform wrapper.
     */
    @JvmField val transform = CanvasTransform(context.transform)

    fun getSize() = pack(context.size.width, context.size.height)

    /**
     * Takes the same packing as pack, with the width in the high half.
     */
    fun setSize(size: Long) {
        context.size = Size(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt()))
    }

    fun getCanvas() = context.canvas
}

/** DrawScope's rotate and translate, the pivot packed. */
class CanvasTransform(private val transform: DrawTransform) {
    /**
     * The pivot is unpacked from the same two-float format.
     */
    fun rotate(degrees: Float, pivot: Long) = transform.rotate(degrees, offset(pivot))

    fun translate(x: Float, y: Float) = transform.translate(x, y)
}

/** The end of withTransform: the canvas restored, the size put back. */
object CanvasState {
    /**
     * Restores the canvas first and then the packed size; a matching save on the same canvas has
     * to have been made before the transform, and size must be the one read then.
     */
    @JvmStatic
    fun restore(context: CanvasContext, size: Long) {
        context.getCanvas().restore()
        context.setSize(size)
    }
}

/**
 * The smaller side of a packed size, for example 1080 × 1920 gives 1080.
 */
object SizeUtils {
    @JvmStatic
    fun minDimension(size: Long) = min(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt()))
}

/** Stroke's constructor with its defaults (miter 4, butt cap, miter join) for the Java drawer, which passes them unset. */
object StrokeStyle {
    @JvmStatic
    fun create(width: Float, miter: Float, cap: Int, join: Int, effect: PathEffect?, mask: Int) = Stroke(width = width, pathEffect = effect)
}

/** A platform path for the Java drawer. */
class PathWrapper {
    /**
     * A platform path, converted with asComposePath each time it is drawn.
     */
    @JvmField val path = android.graphics.Path()

    fun lineTo(x: Float, y: Float) = path.lineTo(x, y)
}

/** A packed colour kept in a state. */
class ColorValue(@JvmField val value: Long) {
    companion object {
        /**
         * Replaces only the alpha, so 0.4f keeps the hue at 40% opacity, and returns the result
         * packed again.
         */
        @JvmStatic
        fun withAlpha(alpha: Float, color: Long) = Color(color.toULong()).copy(alpha = alpha).packed()
    }
}

/** The sky view's parts, on a ring of the given radius; angles are azimuths, clockwise from north at the top. */
object RingDrawing {
    /** The point at [distance] (0 the centre, 1 the ring) along [angle], from the centre, packed. */
    @JvmStatic
    fun polarOffset(angle: Double, distance: Double, radius: Float): Long {
        // Angle 90, distance 0.5 and radius 200 give r = 100 and the point (100, 0), to the right.
        // Angle 0 gives (0, -100), upward, because screen y grows downward.
        val r = radius * distance
        val a = Math.toRadians(angle)
        return pack((r * sin(a)).toFloat(), (-r * cos(a)).toFloat())
    }

    /** The sweep: transparent to the colour at 40%, round [center]. */
    @JvmStatic
    fun createBrush(center: Long, color: Long): Brush =
        Brush.sweepGradient(0f to Color.Transparent, 1f to Color(color.toULong()).copy(alpha = 0.4f), center = offset(center))

    /** The sky disc, faintly filled, and the horizon. */
    @JvmStatic
    fun drawFill(scope: DrawingScope, radius: Float, color: Long) {
        val c = Color(color.toULong())
        // Both circles use DrawScope's default centre, the middle of the current draw area, not a
        // point passed in.
        scope.scope.drawCircle(c.copy(alpha = 0.1f), radius)
        scope.scope.drawCircle(c, radius, style = Stroke(2f))
    }

    /** The 30° and 60° elevation rings and the north-south and east-west lines in [style]. */
    @JvmStatic
    fun drawTicks(scope: DrawingScope, radius: Float, color: Long, style: DrawStyle) = with(scope.scope) {
        val c = Color(color.toULong()).copy(alpha = 0.5f)
        // Thirds of the radius are the elevation rings because distance is (90 - elevation) / 90:
        // 60° sits at 1/3 and 30° at 2/3.
        drawCircle(c, radius / 3, style = style)
        drawCircle(c, radius * 2 / 3, style = style)
        // Both lines span the full diameter through the draw area's centre.
        drawLine(c, center - Offset(radius, 0f), center + Offset(radius, 0f))
        drawLine(c, center - Offset(0f, radius), center + Offset(0f, radius))
    }

    /** A body's mark: a dot in [color] under its icon. */
    @JvmStatic
    fun drawMarker(scope: DrawingScope, angle: Double, distance: Double, radius: Float, color: Long, icon: Painter?) {
        val at = offset(polarOffset(angle, distance, radius))
        // The dot has a fixed radius of 10 pixels whatever the ring's size.
        scope.scope.drawCircle(Color(color.toULong()), 10f, at)
        // The icon is drawn at 48 × 48 and shifted back by half that size, so it is centred on the
        // point.
        if (icon != null) with(icon) { scope.scope.translate(at.x - 24f, at.y - 24f) { draw(Size(48f, 48f)) } }
    }

    /** Where the device points: a ring at its azimuth and elevation. */
    @JvmStatic
    fun drawRange(scope: DrawingScope, azimuth: Float, elevation: Float, radius: Float, color: Long) =
        scope.scope.drawCircle(Color(color.toULong()), 24f, offset(polarOffset(azimuth.toDouble(), (90.0 - elevation) / 90.0, radius)), style = Stroke(4f))
}
