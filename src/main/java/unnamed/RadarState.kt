/*
 * Holds the radar screen's immutable state classes, the events the screen sends to RadarViewModel,
 * two number formatters and the tasks the view model launches. Each task is a class implementing a
 * suspend function of CoroutineScope, so it can be passed as the block of launch or withContext. A
 * task carries its inputs as constructor fields and either returns its result or writes it into
 * RadarViewModel.uiState. Tasks share state only through the view model: its uiState flow,
 * decoder, orientation provider and radio controller. OrientationProvider feeds device angles into
 * a flow that a RadioControlTask collects after registering it with the sensor manager.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import com.github.amsacode.predict4java.SatPos
import java.io.File
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * The Radar's screen state: the pass, the countdown to AOS (or LOS), the sky view's settings and
 * the device's orientation (azimuth and elevation, degrees), the satellite's position and the
 * pass's track, sun and moon times, the transmitters, the radio links, the SSTV decoder, the note
 * of the selected transmitter.
 */
data class RadarState(
    val pass: OrbitalPass?,
    val countdown: String,
    val isCountingToAos: Boolean,
    val compassEnabled: Boolean,
    val orientation: Pair<Float, Float>,
    val position: SatPos?,
    val passTrack: List<SatPos>,
    val sweepEnabled: Boolean,
    val gridEnabled: Boolean,
    val showHorizon: Boolean,
    val solarTimes: SolarTimes?,
    val lunarTimes: LunarTimes?,
    val transmitterState: TransmitterState,
    val linkState: LinkState,
    val decoderState: DecoderState,
    val note: String,
)

/** The Doppler-corrected transmitters, the selected one's id and its downlink frequency (Hz). */
data class TransmitterState(val transmitters: List<Radio>, val selectedId: String?, val frequency: Long?)

/** One radio link row: label, on or off, the frequency (Hz), its text ("---" without one) and the radio's name. */
data class LinkStatus(
    val label: String,
    val enabled: Boolean = false,
    val frequency: Long? = null,
    val text: String = "---",
    val deviceName: String? = null,
)

/** The TX and RX rows, the radio's device name, when it last answered, its signal, connected or not, a message. */
data class LinkState(
    val tx: LinkStatus,
    val rx: LinkStatus,
    val deviceName: String?,
    val timestamp: Long?,
    val signal: Int?,
    val connected: Boolean,
    val message: String?,
)

/**
 * Idle until a StartRecording event and Recording until StopRecording; RadarViewModel sets it when
 * it starts or cancels the microphone job.
 */
enum class DecoderStatus { Idle, Recording }

/**
 * The SSTV decoder: recording or not, switched on, saving, the mode, the mode names to choose
 * from ([modeNames]), the decoded image and where it was last saved.
 */
data class DecoderState(
    val state: DecoderStatus,
    val isEnabled: Boolean,
    val isSaving: Boolean,
    val modeName: String,
    val modeNames: List<String>,
    val currentImage: DecodedImage?,
    val savedImage: String?,
)

/** A decoded picture: ARGB pixels, row by row. */
class DecodedImage(val pixels: IntArray?, val width: Int, val height: Int)

/** The Radar's title row: the satellite and the pass's times. */
class HeaderState(@JvmField val title: String, @JvmField val subtitle: String)

/**
 * Sealed, so the when in RadarViewModel.handleEvent covers every event below; events that carry
 * data are classes and the parameterless ones are singletons.
 */
sealed interface RadioEvent
class AddToCalendar(val title: String, val start: Long, val end: Long) : RadioEvent
class SelectTransmitter(val id: String) : RadioEvent
/**
 * delta is in hertz and is added to the radio controller's current frequency, so 145850000 plus
 * -500 gives 145849500; nothing happens while that frequency is null.
 */
class AdjustFrequency(val delta: Long) : RadioEvent
/**
 * tone is in hertz; handleEvent stores it in the controller state and then launches a ToneTask
 * with it.
 */
class SelectTone(val tone: Double) : RadioEvent
class SetDecoderEnabled(val enabled: Boolean) : RadioEvent
class SelectMode(val mode: String) : RadioEvent
class UpdateNote(val note: String) : RadioEvent
object SaveImage : RadioEvent
object ConnectRequested : RadioEvent
object DisconnectRequested : RadioEvent
object StartRecording : RadioEvent
object StopRecording : RadioEvent
object ClearImage : RadioEvent
/**
 * Stops tracking if the controller is tracking; otherwise starts it, but only when a pass and a
 * controller transmitter are both present.
 */
object ToggleTracking : RadioEvent

/** What the view model starts activities from. */
class ContextProvider(val context: Context)

/** Held by the view model, which calls nothing on it. */
class LifecycleHelper

/**
 * Rounds the angles that RadarViewModel.publishPosition sends to the radio clients.
 */
object Formatter {
    /** [value] rounded half up to [places] decimals: 28.6478 gives 28.65. */
    fun round(value: Double, places: Int): Double {
        // With places 2 the scale is 100: the value is scaled, rounded to a whole Long and scaled
        // back. roundToLong sends a .5 tie toward positive infinity, so -1.5 at 0 places gives
        // -1.0.
        val scale = Math.pow(10.0, places.toDouble())
        return (value * scale).roundToLong() / scale
    }
}

object FrequencyFormat {
    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the device locale; 145850000 Hz
     * formats as 145.850000 MHz.
     */
    fun format(hz: Long): String = String.format(Locale.ROOT, "%.6f MHz", hz / 1e6)
}

/**
 * The device's azimuth and elevation (degrees) from the rotation vector sensor, while registered
 * as its listener.
 */
class OrientationProvider(val sensorManager: SensorManager) : SensorEventListener {
    /**
     * Reads 0 azimuth and 0 elevation until the first sensor event; RadioControlTask kind 6
     * collects it into the screen state.
     */
    val orientation = MutableStateFlow(0f to 0f)

    override fun onSensorChanged(event: SensorEvent) {
        // A fresh 3x3 matrix and angle array are made for each event; getOrientation fills
        // azimuth, pitch and roll in radians.
        val matrix = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(matrix, event.values)
        val angles = SensorManager.getOrientation(matrix, FloatArray(3))
        // Adding 360 before the modulo moves the -180..180 azimuth into 0..360, so -90 degrees
        // becomes 270; the pitch's sign is flipped to give the elevation.
        orientation.value = (Math.toDegrees(angles[0].toDouble()).toFloat() + 360f) % 360f to -Math.toDegrees(angles[1].toDouble()).toFloat()
    }

    /**
     * Accuracy changes are ignored; only new readings matter.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    /**
     * declination uses altitude 0 and the current clock; the view model calls it once, in its init
     * block.
     */
    companion object {
        /** The magnetic declination (degrees, east positive) at [location] now, by the world magnetic model. */
        fun declination(provider: OrientationProvider, location: SavedLocation): Float =
            GeomagneticField(location.latitude.toFloat(), location.longitude.toFloat(), 0f, System.currentTimeMillis()).declination
    }
}

/** The satellite's positions over the pass, every 15 seconds from [start] to [end]. */
class PassTrackTask(
    private val end: Long,
    private val start: Long,
    private val satellite: OrbitalObject,
    private val location: SavedLocation,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> List<SatPos> {
    /**
     * track takes start before end, while this constructor takes end first, so loadPasses passes
     * LOS and then AOS.
     */
    override suspend fun invoke(scope: CoroutineScope) = satellite.track(location, start, end)
}

/**
 * The transmitters as heard and worked at [time]: a satellite closing in (negative range rate)
 * raises the downlink, f(1 - v/c), and the uplink is sent lower, f(1 + v/c), so that it arrives
 * on its frequency.
 */
class DopplerTask(
    private val satellite: OrbitalObject,
    private val location: SavedLocation,
    private val time: Long,
    private val transmitters: List<Radio>,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> List<Radio> {
    override suspend fun invoke(scope: CoroutineScope): List<Radio> {
        // One range rate, taken at time, is applied to every transmitter and to both band edges,
        // so the whole list matches that instant.
        val rangeRate = satellite.positionAt(location, time).rangeRate
        // Null edges stay null. Downlinks use sign 1 and uplinks -1; for example, a 145800000 Hz
        // downlink at a range rate of -7 km/s gives 145800000 × (1 + 7/299792.458), which rounds
        // to 145803404.
        fun shift(hz: Long?, sign: Int) = hz?.let { dopplerShift(it, rangeRate, sign) }
        return transmitters.map {
            // copy keeps every other field, including id, which refreshSchedule uses to find the
            // selected transmitter.
            it.copy(
                downlinkLow = shift(it.downlinkLow, 1), downlinkHigh = shift(it.downlinkHigh, 1),
                uplinkLow = shift(it.uplinkLow, -1), uplinkHigh = shift(it.uplinkHigh, -1),
            )
        }
    }
}

/**
 * [hz] with the Doppler shift of a satellite whose range changes at [rangeRate] km/s: a downlink
 * ([sign] 1) is heard lower while the satellite recedes, an uplink ([sign] -1) is sent higher.
 */
fun dopplerShift(hz: Long, rangeRate: Double, sign: Int) = (hz * (1 - sign * rangeRate / 299_792.458)).roundToLong()

/** Stores the selected SSTV mode ([kind] 25, the only kind) in the display settings. */
class SettingsEdit(private val event: SelectMode, private val kind: Byte) : (SkyViewSettings) -> SkyViewSettings {
    // Only decoderMode changes; every other setting is copied as it was.
    override fun invoke(settings: SkyViewSettings) = settings.copy(decoderMode = event.mode)
}

/**
 * The view model's jobs by [kind]: 1 the observer location, 2 the radio status, 3 the sky view
 * settings, each into its collector; 4 connect and 5 disconnect the radio; 6 the orientation
 * sensor while the compass is on; 7 the microphone into the decoder while recording.
 */
class RadioControlTask(
    private val viewModel: RadarViewModel,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        // kind chooses the job, and any value outside 1..6 falls through to recording; the view
        // model passes 7 for that.
        when (kind.toInt()) {
            // collect does not return while the flow lives, so jobs 1, 2, 3 and 6 run until
            // viewModelScope is cancelled.
            1 -> vm.settings.location.collect(RadarCollector(vm, 2))
            2 -> vm.passTracker.status.collect(RadarCollector(vm, 0))
            3 -> vm.settings.displaySettings.collect(RadarCollector(vm, 1))
            // Connect and disconnect each run as a short separate job on the view model's scope.
            4 -> vm.passTracker.connect()
            5 -> vm.passTracker.disconnect()
            6 -> {
                val sensors = vm.orientationSensor.sensorManager
                // Without a rotation vector sensor no listener is registered, and the collector
                // below keeps seeing the last value.
                sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
                    // SENSOR_DELAY_UI paces updates for display. The listener stays registered
                    // until onCleared unregisters it.
                    sensors.registerListener(vm.orientationSensor, it, SensorManager.SENSOR_DELAY_UI)
                }
                vm.orientationSensor.orientation.collect(RadarCollector(vm, 3))
            }
            else -> withContext(Dispatchers.IO) { record(vm, scope) }
        }
    }

    /**
     * Reads the microphone at 44.1 kHz, 16-bit mono, into the decoder until cancelled; each read
     * that completes image lines sends the picture so far.
     */
    private suspend fun record(vm: RadarViewModel, scope: CoroutineScope) {
        // Recording needs a decoder. The StartRecording handler creates one before launching this
        // job; without one, the job ends at once.
        val decoder = vm.decoder ?: return
        // 4410 samples is a tenth of a second at 44.1 kHz, which is the lower bound for one read.
        val size = maxOf(AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4410)
        // The recorder's buffer is size*2 bytes, the byte length of one full samples array of
        // 16-bit values.
        val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2)
        recorder.startRecording()
        try {
            val samples = ShortArray(size)
            // isActive is checked on each pass and delay also throws on cancellation, so
            // cancelling the job ends the loop.
            while (scope.isActive) {
                val read = recorder.read(samples, 0, samples.size)
                // A zero or negative (error) read waits 20 ms instead of spinning.
                if (read <= 0) delay(20)
                // Only the read count of valid samples goes to process; a picture is emitted only
                // when process returns true.
                if (read > 0 && decoder.engine.process(samples, read)) {
                    val buffer = decoder.outputBuffer
                    // copyOf gives the emitted image its own pixels, so later decoding into the
                    // shared buffer, or ClearImage zeroing it, cannot change an image already in
                    // the state.
                    decoder.events.tryEmit(DecodedImage(buffer.data.copyOf(), buffer.width, buffer.height))
                }
            }
        } finally {
            // finally also runs on cancellation, so the microphone is stopped and released however
            // the job ends.
            recorder.stop()
            recorder.release()
        }
    }
}

/** Follows the selected pass: its transmitters and track, then the countdown every second. */
class SelectionTask(private val kind: Int, continuation: Continuation<*>?, private val viewModel: RadarViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels the previous pass's block when a new selection arrives, which is
        // what ends the endless loop below.
        viewModel.repository.selection.collectLatest { pass ->
            // The placeholder stands for no pass: there is nothing to follow.
            if (pass === placeholderPass) return@collectLatest
            viewModel.loadPasses(pass)
            // delay is the loop's cancellation point; each one-second tick passes the view model's
            // downlink-only passes list.
            while (true) {
                viewModel.updateCountdown(pass, viewModel.passes)
                delay(1000)
            }
        }
    }
}

/** The decoder's pictures into the screen state ([kind] 29, the only kind). */
class DecoderTask(
    private val decoder: SstvReceiver,
    private val viewModel: RadarViewModel,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs as long as viewModelScope. Each picture replaces currentImage, and the cast expects
        // every element to be a DecodedImage.
        decoder.sharedEvents.collect { image ->
            viewModel.uiState.update { it.copy(decoderState = it.decoderState.copy(currentImage = image as DecodedImage)) }
        }
    }
}

/**
 * Saves [image] as a PNG in the app's pictures folder, named by the time; the saving flag goes
 * down and the file's path is kept once it is written.
 */
class ImageSaveTask(
    private val viewModel: RadarViewModel,
    private val pixels: IntArray,
    private val image: DecodedImage,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The disk work runs on Dispatchers.IO; the state update after it runs back on the
        // caller's dispatcher.
        val path = withContext(Dispatchers.IO) {
            // mkdirs does nothing harmful when the folder already exists.
            val folder = viewModel.activityLauncher.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
            // The millisecond clock in the name keeps successive saves apart.
            val file = File(folder, "sstv-${System.currentTimeMillis()}.png")
            // createBitmap reads width*height ARGB values from pixels, the array taken from image
            // when SaveImage was handled.
            val bitmap = Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
            // use closes the stream even if compress throws; PNG is lossless, so the quality of
            // 100 changes nothing.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.path
        }
        // The saving flag is cleared only after the file is written, together with the new path.
        viewModel.uiState.update { it.copy(decoderState = it.decoderState.copy(isSaving = false, savedImage = path)) }
    }
}
