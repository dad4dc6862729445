/*
 * Drives a radio over Bluetooth serial links, and sends rotator and frequency lines to other
 * outputs. RadioController opens the TX link from the rig settings, and in split mode a second RX
 * link. TrackingTask and ToneTask use those links: they build frames with CivProtocol or
 * catFrequency and hand them to send. TrackingTask reads the pass and the tuned frequency from
 * mutableState every second and writes the shifted frequencies back to status. connect must run
 * before a task sends, because send returns false while no link is set. ControlClient subclasses
 * turn positions and frequencies into text lines and write them on one background thread.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** What the radio is set to: frequency (Hz), CTCSS tone (Hz), tracking or not, with which transmitter over which pass. */
data class ControllerState(
    val frequency: Long? = null,
    val tone: Double? = null,
    val isTracking: Boolean = false,
    val transmitter: Radio? = null,
    val pass: OrbitalPass? = null,
)

/** The radio links as the TX/RX rows show them: each side's frequency, on or off and device; the device, last send, connected or not, a message. */
data class RadioStatus(
    val txFrequency: Long? = null,
    val txEnabled: Boolean = false,
    val txName: String? = null,
    val rxFrequency: Long? = null,
    val rxEnabled: Boolean = false,
    val rxName: String? = null,
    val device: BluetoothDevice? = null,
    val timestamp: Long? = null,
    val signalValue: Int? = null,
    val connected: Boolean = false,
    val message: String? = null,
)

/**
 * A paired radio over its Bluetooth serial (SPP) socket. [commandMutex] keeps one command's bytes
 * together; a failed send marks it disconnected (SuspendBlock 0x11).
 */
class RadioLink(val device: BluetoothDevice) {
    /**
     * The socket is made with the link but connects only in open, so a RadioLink cannot send
     * anything until open returns without throwing.
     */
    private val socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
    var outputStream: OutputStream? = null
    var connected = false
    /**
     * send holds this lock around each sendCommand. Without split mode one link serves both TX and
     * RX, and the lock keeps frames from the two sides from interleaving on it.
     */
    val commandMutex = Mutex()

    fun open() {
        // connect blocks until the link is up or throws an IOException. connected turns true only
        // after it returns, so a failed open leaves the link marked disconnected.
        socket.connect()
        outputStream = socket.outputStream
        connected = true
    }

    fun close() {
        // The flag and the stream are cleared before the socket closes. An IOException from
        // socket.close then reaches the caller with the link already marked down.
        connected = false
        outputStream = null
        socket.close()
    }

    /** Writes [frame]; true when it went out. */
    suspend fun sendCommand(frame: ByteArray): Boolean =
        suspendCoroutineUninterceptedOrReturn<Any?> { SuspendBlock(this, frame, null, 0x11).invoke(null, it) } as Boolean
}

/** CI-V frames: FE FE, the radio's address (A4), the controller's (E0), command, sub-command, data, FD. */
object CivProtocol {
    /**
     * buildFrame(5, null, 0x01) gives FE FE A4 E0 05 01 FD. A null subCommand adds no byte, and
     * toByte keeps only the low byte of each Int.
     */
    fun buildFrame(command: Int, subCommand: Int?, vararg data: Byte): ByteArray =
        byteArrayOf(0xFE.toByte(), 0xFE.toByte(), 0xA4.toByte(), 0xE0.toByte(), command.toByte()) +
            (subCommand?.let { byteArrayOf(it.toByte()) } ?: byteArrayOf()) + data + 0xFD.toByte()

    /**
     * Gives each byte as two upper-case hex digits, separated by spaces: FE FE A4 E0 05 01 FD.
     */
    fun toHex(frame: ByteArray) = frame.joinToString(" ") { "%02X".format(it) }

    /** [value]'s decimal digits packed two to a byte in [size] bytes, most significant first: 885 in 3 gives 00 08 85. */
    fun bcd(value: Long, size: Int) = ByteArray(size) { i ->
        val pair = value / Math.pow(100.0, (size - 1 - i).toDouble()).toLong() % 100
        (pair / 10 * 16 + pair % 10).toByte()
    }
}

/**
 * The CAT radio: its links (TX and RX are one radio unless split mode names a second), the
 * tuned frequency and tone, the tracking job.
 */
class RadioController(val settings: AppState, private val context: Context) {
    /**
     * Holds what the tasks read on each tick; state is the same flow, exposed read-only.
     */
    val mutableState = MutableStateFlow(ControllerState())
    val state: StateFlow<ControllerState> = mutableState
    val status = MutableStateFlow(RadioStatus())
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the IO dispatcher suits
     * the blocking socket calls.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var trackingJob: Job? = null
    /**
     * txLink and rxLink hold the same object unless split mode opened a second link. TrackingTask
     * and disconnect tell the two cases apart by reference identity.
     */
    var txLink: RadioLink? = null
    var rxLink: RadioLink? = null

    /** Tunes to [transmitter]'s downlink. */
    fun selectTransmitter(transmitter: Radio) = mutableState.update { it.copy(transmitter = transmitter, frequency = transmitter.downlinkLow) }

    fun stopTracking() {
        // Cancelling takes effect at the task's next delay or isActive check. isTracking turns
        // false even when no job was running.
        trackingJob?.cancel()
        trackingJob = null
        mutableState.update { it.copy(isTracking = false) }
    }

    /** Opens the TX device's link, and the RX device's in split mode; the rows say which. */
    suspend fun connect() = withContext(Dispatchers.IO) {
        val rig = settings.rigSettings.value
        // The BluetoothManager's adapter comes first and the default adapter is the fallback. With
        // neither, the method returns early with the status message.
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: BluetoothAdapter.getDefaultAdapter()
        if (!rig.isEnabled || !rig.useBluetooth || adapter == null) {
            status.update { it.copy(connected = false, message = "Radio control is off or has no device") }
            return@withContext
        }
        try {
            val tx = RadioLink(adapter.getRemoteDevice(rig.addressTx)).apply { open() }
            // A blank RX address turns split off, so both sides share the TX link and both rows
            // show the TX name.
            val split = rig.isSplitMode && rig.addressRx.isNotBlank()
            val rx = if (split) RadioLink(adapter.getRemoteDevice(rig.addressRx)).apply { open() } else tx
            txLink = tx
            rxLink = rx
            status.update {
                it.copy(txEnabled = true, txName = rig.nameTx, rxEnabled = true, rxName = if (split) rig.nameRx else rig.nameTx, device = tx.device, connected = true, message = null)
            }
        } catch (e: IOException) {
            // txLink and rxLink are assigned only after both opens succeed, so a failure here
            // leaves them as they were.
            status.update { it.copy(connected = false, message = e.message) }
        }
    }

    fun disconnect() {
        // Tracking is cancelled before the sockets close. At the end, status goes back to its
        // defaults, so the rows show nothing connected.
        stopTracking()
        txLink?.close()
        // Without split mode both fields hold one link, and this identity check keeps its socket
        // from being closed twice.
        if (rxLink !== txLink) rxLink?.close()
        txLink = null
        rxLink = null
        status.value = RadioStatus()
    }

    /** Sends [frame] to the TX ([uplink]) or RX radio; a failed send turns the rows off. */
    suspend fun send(uplink: Boolean, frame: ByteArray): Boolean {
        // With no link for that side, nothing is sent and false comes back.
        val link = (if (uplink) txLink else rxLink) ?: return false
        val sent = link.commandMutex.withLock { link.sendCommand(frame) }
        // connected is read after the lock is released, which catches a link that sendCommand
        // marked down. Both rows turn off, even when only one side failed.
        if (!link.connected) status.update { it.copy(txEnabled = false, rxEnabled = false, connected = false, message = "Send error") }
        return sent
    }

    /** Whether the radio speaks CI-V over Bluetooth; every other radio gets CAT. */
    val usesCiv: Boolean
        get() = settings.rigSettings.value.let { it.model == "Icom IC-705" && it.useBluetooth }
}

/** CAT frequency set: the frequency in tens of Hz as four BCD bytes, then opcode 01. */
fun catFrequency(hz: Long) = CivProtocol.bcd(hz / 10, 4) + 0x01

/**
 * Tracks the pass every second: the downlink (the tuned frequency) and [transmitter]'s uplink
 * with their Doppler shift. [kind] 0 sends CI-V frames (band, then frequency), 1 CAT commands.
 * Without split mode only the downlink is tuned; in split mode the uplink goes to the TX radio.
 */
class TrackingTask(
    private val controller: RadioController,
    private val transmitter: Radio,
    private val frequency: Long?,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each tick reads the latest state, so a new tuned frequency or pass takes effect within a
     * second. A null pass ends the task instead of waiting.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val c = controller
        while (scope.isActive) {
            val state = c.mutableState.value
            val pass = state.pass ?: return
            val now = System.currentTimeMillis()
            val rangeRate = pass.orbitalObject.positionAt(c.settings.location.value, now).rangeRate
            // Both sides use the same range rate at the same instant: the downlink with sign 1,
            // the uplink with -1.
            val rx = state.frequency?.let { dopplerShift(it, rangeRate, 1) }
            val split = c.rxLink !== c.txLink
            // tx stays null, and is skipped, unless the links are split and the transmitter has an
            // uplinkLow.
            val tx = transmitter.uplinkLow?.takeIf { split }?.let { dopplerShift(it, rangeRate, -1) }
            // The downlink goes to the RX side (uplink false) first, then the uplink goes to the
            // TX side.
            for ((uplink, hz) in listOf(false to rx, true to tx)) {
                if (hz == null) continue
                if (kind.toInt() == 0) {
                    val link = (if (uplink) c.txLink else c.rxLink) ?: continue
                    // The band command runs before the frequency frame, so the band is chosen
                    // before the frequency is set.
                    SetBandCommand(hz, link).run()
                    // The frequency goes least significant pair first: 145,800,000 packs as 01 45
                    // 80 00 00, which reversed gives the frame FE FE A4 E0 05 00 00 80 45 01 FD.
                    c.send(uplink, CivProtocol.buildFrame(5, null, *CivProtocol.bcd(hz, 5).reversedArray()))
                } else {
                    // send's result is not checked. A failed send only turns the status rows off,
                    // and the loop goes on.
                    c.send(uplink, catFrequency(hz))
                }
            }
            // Both frequencies are written even after a failed send, with null for a side that was
            // not tuned.
            c.status.update { it.copy(rxFrequency = rx, txFrequency = tx, timestamp = now) }
            delay(1000)
        }
    }
}

/** Sets the CTCSS tone ([kind] 4, the only kind) on the TX radio: CI-V 1B 00, or CAT opcode 0B. */
class ToneTask(private val controller: RadioController, private val tone: Double, continuation: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The tone in tenths of a hertz: 88.5 rounds to 885.
        val tenths = Math.round(tone * 10)
        val frame = if (controller.usesCiv) {
            // For 88.5 Hz this gives FE FE A4 E0 1B 00 00 08 85 FD.
            CivProtocol.buildFrame(0x1B, 0, *CivProtocol.bcd(tenths, 3))
        } else {
            // The two-byte value twice, then the opcode: 08 85 08 85 0B for 88.5 Hz.
            CivProtocol.bcd(tenths, 2) + CivProtocol.bcd(tenths, 2) + 0x0B
        }
        // The tone always goes to the TX side.
        controller.send(true, frame)
    }
}

/**
 * A rotator and frequency output: each position or frequency is one line, the format filled with
 * azimuth and elevation or with the frequency, written in order off the caller's thread.
 */
abstract class ControlClient(val settings: AppState) {
    /**
     * One thread takes every write, so lines leave in the order they were sent, and a slow write
     * holds back the ones behind it.
     */
    private val writer = Executors.newSingleThreadExecutor()

    abstract fun positionFormat(): String

    abstract fun frequencyFormat(): String

    /** The frequency as sent: [hz] with the output's offset. */
    open fun offset(hz: Long) = hz

    /** Writes [line] to [target]. */
    abstract fun write(target: String, line: String)

    fun sendPosition(target: String, azimuth: Double, elevation: Double) =
        send(target, String.format(Locale.ROOT, positionFormat(), azimuth, elevation))

    fun sendFrequency(target: String, hz: Long) = send(target, String.format(Locale.ROOT, frequencyFormat(), offset(hz)))

    private fun send(target: String, line: String) {
        // The caller returns at once; the line is written later, on the writer thread.
        writer.execute {
            try {
                // The newline is added here, so the formats need none. A failure is only logged
                // with its target, and the next queued line still runs.
                write(target, line + "\n")
            } catch (e: Exception) {
                Log.w("ControlClient", "$target: ${e.message}")
            }
        }
    }
}

/** The network outputs (a rotctld, a rigctld): [target] is address:port; each line gets the daemon's one-line reply. */
class NetworkControlClient(settings: AppState) : ControlClient(settings) {
    override fun positionFormat() = settings.rotatorFlow.value.rotatorFormat

    override fun frequencyFormat() = settings.rotatorFlow.value.frequencyFormat

    /**
     * For example, 145,800,000 Hz with an offset of -100 sends 145,799,900.
     */
    override fun offset(hz: Long) = hz + settings.rotatorFlow.value.frequencyOffsetHz

    override fun write(target: String, line: String) {
        // Each line opens a new connection, with 2 s to connect and 2 s to read, and then closes
        // it. The host is everything before the last colon and the port everything after it; a
        // timeout or a bad port throws, and send logs it.
        Socket().use { socket ->
            socket.connect(InetSocketAddress(target.substringBeforeLast(':'), target.substringAfterLast(':').toInt()), 2000)
            socket.soTimeout = 2000
            socket.getOutputStream().write(line.toByteArray())
            // The reply line is read and not kept. Reading it makes each write wait for the answer
            // or for the timeout.
            socket.getInputStream().bufferedReader().readLine()
        }
    }
}

/** The Bluetooth outputs: [target] is the paired device's address, a link kept open per device. */
class BluetoothControlClient(settings: AppState, private val context: Context) : ControlClient(settings) {
    /**
     * Keyed by device address, so each device's link opens once and is reused for every later
     * line.
     */
    private val links = mutableMapOf<String, RadioLink>()

    override fun positionFormat() = settings.rotatorFlow.value.bluetoothFormat

    override fun frequencyFormat() = settings.rotatorFlow.value.bluetoothFrequencyFormat

    override fun write(target: String, line: String) {
        // If open throws, getOrPut stores nothing, and the next line to that address tries to
        // connect again.
        val link = links.getOrPut(target) {
            val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            RadioLink(adapter.getRemoteDevice(target)).apply { open() }
        }
        // flush sends each line right away instead of leaving it in a buffer.
        link.outputStream!!.apply { write(line.toByteArray()); flush() }
    }
}
