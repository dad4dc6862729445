/*
 * Exercises antenna and radio control against real and shadowed endpoints. Rotator and rig output
 * goes to local rotctld and rigctld processes that each test starts and stop() destroys, and their
 * replies are read back over plain sockets. Bluetooth radios are shadowed: pairRadio stores the
 * rig settings and returns the pipe receiving what the shadow socket is given, and written()
 * drains that pipe. issPass() loads the catalog and places the observer so that a pass is in
 * progress now, so most tests call it before building the view model.
 */
package unnamed

import android.Manifest
import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.ixrera.look4sat.MainApplication
import java.io.IOException
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RadioTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val repository = app.repository
    private val settings = repository.app
    private val fm = Radio("iss-fm", "FM voice", 145800000, null, "FM", 145990000, null, "FM", false, 25544, null)
    /**
     * Every started daemon is kept here so that stop() can destroy it after each test, even when
     * an assertion fails.
     */
    private val daemons = mutableListOf<Process>()

    @After
    fun stop() = daemons.forEach { it.destroy() }

    /** The ISS overhead-ish: the observer 8° south and 2° west of the point below it, the pass in progress. */
    private fun issPass(): OrbitalPass = runBlocking {
        repository.refreshSatellites(ArrayList(repository.importStream("two.tle", CatalogTest.freshTle().byteInputStream())))
        repository.catalogStore.insertRadios(listOf(fm), true)
        val iss = repository.catalogStore.selectByCatnums(listOf(25544)).single() as OrbitalObject
        val now = System.currentTimeMillis()
        // The position is computed for an observer at 0, 0, but only its latitude and longitude,
        // in radians, are used.
        val below = iss.positionAt(SavedLocation(0.0, 0.0), now)
        // The observer sits 8 degrees south and 2 west of that point. normalizeLongitude brings
        // the longitude back into range when subtracting 2 crosses -180.
        settings.setLocation(SavedLocation(Math.toDegrees(below.latitude) - 8, normalizeLongitude(Math.toDegrees(below.longitude) - 2)))
        // A pass built by hand that runs from a minute ago to five minutes ahead, so now falls
        // inside it.
        OrbitalPass(now - 60_000, 0.0, now + 300_000, 0.0, 420, 40.0, iss, false, 0)
    }

    private fun viewModel() = app.viewModels.create(RadarViewModel::class.java, MutableCreationExtras())

    /** Starts hamlib's rotctld or rigctld with the dummy model on a free port of 127.0.0.1. */
    private fun daemon(name: String): Int {
        // Binding port 0 lets the system pick a free port, which is closed again before the daemon
        // binds it.
        val port = ServerSocket(0).use { it.localPort }
        daemons += ProcessBuilder(name, "-m", "1", "-T", "127.0.0.1", "-t", "$port").start()
        // Tries to connect up to 50 times, 100 ms apart, about five seconds. The port is returned
        // even if the daemon never answered, and ask() then fails on it.
        repeat(50) { if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return port; Thread.sleep(100) }
        return port
    }

    /** The first [lines] lines of the daemon's answer to [command], asked again when the daemon drops the connection. */
    private fun ask(port: Int, command: String, lines: Int): List<String> {
        // Each try opens a new connection. A try that times out after 5 s, throws, or reaches end
        // of stream before the wanted number of lines is retried after 100 ms, up to ten tries.
        repeat(10) {
            runCatching {
                Socket("127.0.0.1", port).use {
                    it.soTimeout = 5000
                    it.getOutputStream().write("$command\n".toByteArray())
                    val reader = it.getInputStream().bufferedReader()
                    return List(lines) { reader.readLine() ?: throw IOException("dropped") }
                }
            }
            Thread.sleep(100)
        }
        throw IOException("$command: no answer")
    }

    /** A paired radio: control on, [model], the TX device (and the RX one in split mode). */
    private fun pairRadio(model: String, split: Boolean = false): java.io.PipedInputStream {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // Control is enabled with the given model. The RX address is filled in only in split mode
        // and is empty otherwise.
        settings.rigSettings.value = RigSettings(true, model, split, "00:11:22:33:44:55", "Radio TX", if (split) "00:11:22:33:44:66" else "", "Radio RX")
        // The test reads the app's Bluetooth writes from the sink of this shadow RFCOMM socket for
        // the TX device.
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID())
        return shadowOf(socket).outputStreamSink
    }

    private fun written(sink: java.io.PipedInputStream, count: Int): ByteArray {
        // Waits up to about five seconds for at least count bytes, then reads all that is
        // available, so more than count can come back. With count 0 it drains the pipe at once.
        repeat(50) { if (sink.available() >= count) return ByteArray(sink.available()).also { sink.read(it) }; Thread.sleep(100) }
        return ByteArray(sink.available()).also { sink.read(it) }
    }

    @Test
    fun trackedPassMovesTheRotatorAndTunesTheRig() = runBlocking {
        val rotator = daemon("rotctld")
        val rig = daemon("rigctld")
        val pass = issPass()
        settings.rotatorFlow.value = settings.rotatorFlow.value.copy(
            rotatorState = true, rotatorPort = "$rotator", frequencyState = true, frequencyPort = "$rig", frequencyOffsetHz = 1000,
        )
        val vm = viewModel()
        // loadPasses returns what updateCountdown takes as its second argument. This call is
        // expected to publish the position and frequency to both enabled ports.
        vm.updateCountdown(pass, vm.loadPasses(pass))
        val position = vm.uiState.value.position!!
        // Azimuth and elevation are converted to degrees and rounded to two places, the form the
        // rotator's "p" answer is compared in.
        val sent = listOf(position.azimuth, position.elevation).map { Formatter.round(Math.toDegrees(it), 2) }
        var read = emptyList<Double>()
        // The dummy rotator turns a few degrees a second.
        for (attempt in 1..150) { read = ask(rotator, "p", 2).map { it.toDouble() }; if (read == sent) break; Thread.sleep(200) }
        assertEquals(sent, read)
        // The rig's "f" answer must be the tuned frequency plus the 1000 Hz offset set above.
        assertEquals("${vm.uiState.value.transmitterState.frequency!! + 1000}", ask(rig, "f", 1)[0])
    }

    @Test
    fun civTrackingWritesBandAndDopplerFrequency() = runBlocking {
        val sink = pairRadio("Icom IC-705")
        val vm = viewModel()
        vm.loadPasses(issPass())
        app.radio.connect()
        vm.handleEvent(ToggleTracking)
        // Waits for an 8-byte band command followed by a 5-byte header and the frequency bytes.
        val bytes = written(sink, 17)
        app.radio.stopTracking()
        val band = byteArrayOf(0xFE.toByte(), 0xFE.toByte(), 0xA4.toByte(), 0xE0.toByte(), 0x1A, 0x00, 0x11, 0xFD.toByte())
        assertArrayEquals(band, bytes.copyOfRange(0, 8))
        assertArrayEquals(band.copyOfRange(0, 4) + 0x05, bytes.copyOfRange(8, 13))
        // Reversing the five bytes from offset 13 and printing each as two hex digits yields the
        // decimal digits. Bytes 00 12 80 45 01 read as 0145801200, which is 145801200 Hz.
        val hz = bytes.copyOfRange(13, 18).reversed().joinToString("") { "%02X".format(it) }.toLong()
        // The written frequency must differ from the nominal downlink, but by less than 4 kHz.
        assertTrue(hz != 145800000L && abs(hz - 145800000L) < 4000)
    }

    @Test
    fun catTrackingAndToneWriteTheirBytes() = runBlocking {
        val sink = pairRadio("")
        val vm = viewModel()
        vm.loadPasses(issPass())
        vm.handleEvent(ConnectRequested)
        // Polls up to 50 times, idling the main looper, until the link reports connected. With no
        // split mode, TX and RX are then both expected enabled.
        repeat(50) { if (vm.uiState.value.linkState.connected) return@repeat; Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle() }
        assertEquals(listOf(true, true), vm.uiState.value.linkState.let { listOf(it.tx.enabled, it.rx.enabled) })
        vm.handleEvent(ToggleTracking)
        val cat = written(sink, 5)
        app.radio.stopTracking()
        assertEquals(0x01.toByte(), cat[4])
        // The first four bytes, printed as hex digits, give the frequency in tens of hertz. Bytes
        // 14 58 01 20 give 14580120 × 10 = 145801200.
        val hz = cat.copyOfRange(0, 4).joinToString("") { "%02X".format(it) }.toLong() * 10
        assertTrue(abs(hz - 145800000L) < 4000)
        // Draining the tracking bytes already written means the tone check reads only what the
        // tone selection sends.
        written(sink, 0)
        vm.handleEvent(SelectTone(88.5))
        // For 88.5 the expected bytes hold the digits 0885 twice, followed by one more byte.
        assertArrayEquals(byteArrayOf(0x08, 0x85.toByte(), 0x08, 0x85.toByte(), 0x0B), written(sink, 5))
        vm.handleEvent(DisconnectRequested)
        repeat(50) { if (!vm.uiState.value.linkState.connected) return@repeat; Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle() }
        assertEquals(listOf(false, false), vm.uiState.value.linkState.let { listOf(it.tx.enabled, it.rx.enabled) })
    }

    @Test
    fun bandTableEdgesAndNoBand() = runBlocking {
        // The link is never connected. Replacing its outputStream captures every byte
        // SetBandCommand writes.
        val link = RadioLink(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"))
        val sent = mutableListOf<Byte>()
        link.outputStream = object : OutputStream() {
            override fun write(b: Int) { sent += b.toByte() }
        }
        // Each pair is a frequency and the band byte expected at index 6. The pairs hit both ends
        // of the lowest range and the top of the table.
        for ((hz, band) in listOf(1800000L to 0x01, 1999999L to 0x01, 144000000L to 0x11, 1299999999L to 0x13)) {
            sent.clear()
            assertTrue(SetBandCommand(hz, link).run())
            assertEquals(band.toByte(), sent[6])
        }
        sent.clear()
        // 2 MHz falls past the lowest range and in no band, so run() returns false and writes
        // nothing.
        assertFalse(SetBandCommand(2000000L, link).run())
        assertTrue(sent.isEmpty())
    }

    @Test
    fun positionIsSentOnlyAboveTheHorizon() = runBlocking {
        val lines = mutableListOf<String>()
        // The client only records lines, under the list's lock, so that writes coming from another
        // thread are seen by the polling loop.
        val client = object : ControlClient(settings) {
            override fun positionFormat() = "P %.2f %.2f"
            override fun frequencyFormat() = "F %d"
            override fun write(target: String, line: String) { synchronized(lines) { lines += line } }
        }
        val pass = issPass()
        val vm = viewModel()
        val now = System.currentTimeMillis()
        val above = pass.orbitalObject.positionAt(settings.location.value, now)
        // Negating the latitude and adding 180 to the longitude puts this observer at the antipode
        // of the point below the satellite.
        val below = pass.orbitalObject.positionAt(SavedLocation(-Math.toDegrees(above.latitude), Math.toDegrees(above.longitude) + 180), now)
        // Publishing from below the horizon first, then from above, must yield exactly one line,
        // the one from above.
        vm.publishPosition(client, below, true, "rotator", false, "")
        vm.publishPosition(client, above, true, "rotator", false, "")
        // Waits up to about five seconds for the first line to arrive.
        repeat(50) { if (synchronized(lines) { lines.isEmpty() }) Thread.sleep(100) }
        assertEquals(listOf("P %.2f %.2f\n".format(Formatter.round(Math.toDegrees(above.azimuth), 2), Formatter.round(Math.toDegrees(above.elevation), 2))), lines)
    }

    @Test
    fun sendErrorMarksTheLinkDisconnected() = runBlocking {
        pairRadio("")
        app.radio.connect()
        val link = app.radio.txLink!!
        link.outputStream = object : OutputStream() {
            // Every write throws, as on a dropped connection.
            override fun write(b: Int) = throw IOException("gone")
        }
        // send returns false, and both the link and the shared status must drop to disconnected.
        assertFalse(app.radio.send(true, catFrequency(145800000)))
        assertFalse(link.connected || app.radio.status.value.connected)
    }

    @Test
    fun splitModeUsesSeparateRadios() = runBlocking {
        pairRadio("", split = true)
        app.radio.connect()
        // In split mode TX and RX are separate links with separate devices. After re-pairing
        // without split, one link object serves both.
        assertNotEquals(app.radio.txLink!!.device.address, app.radio.rxLink!!.device.address)
        assertEquals("00:11:22:33:44:66" to "Radio RX", app.radio.rxLink!!.device.address to app.radio.status.value.rxName)
        app.radio.disconnect()
        pairRadio("")
        app.radio.connect()
        assertTrue(app.radio.txLink === app.radio.rxLink)
    }
}
