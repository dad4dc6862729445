/*
 * Runs the radar view model's SSTV decoder end to end under Robolectric, with the shadowed
 * AudioRecord reading a fixed WAV. The first test records Robot 36 until twenty lines are decoded.
 * It then checks the published image, saves it, and clears both the image and the sync counters.
 * The second test drives SstvReceiver directly to see how mode selection moves the tracker row and
 * the line time. The third checks that saving needs an image and that a second StartRecording
 * leaves the first job running.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.ixrera.look4sat.MainApplication
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class SstvTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    private fun viewModel() = app.viewModels.create(RadarViewModel::class.java, MutableCreationExtras())

    /** The microphone hears the stub WAV (44.1 kHz, 16-bit mono), then silence. */
    private fun microphone() {
        // Skips the first 44 bytes and reads the next 264600. That is 132300 little-endian 16-bit
        // samples, exactly 3 seconds at 44.1 kHz.
        val samples = ByteBuffer.wrap(File("stubs/data/tones.wav").readBytes(), 44, 264600).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Each read takes at most what is left, so once all 132300 samples are gone every
                // call returns 0 and no more audio arrives.
                val count = minOf(size, samples.remaining())
                samples.get(audioData, offset, count)
                return count
            }
        })
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and idling the main looper after each failed check,
     * about 5 seconds in all. It never fails by itself, so a condition that is never met shows
     * only in the assertions after it.
     */
    private fun waitFor(check: () -> Boolean) = repeat(100) { if (!check()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }

    @Test
    fun recordingDecodesSavesAndClears() {
        microphone()
        val vm = viewModel()
        vm.handleEvent(SetDecoderEnabled(true))
        assertEquals(listOf("Robot 36", "Robot 72", "Martin 1", "Scottie 1", "PD 120", "Raw"), vm.uiState.value.decoderState.modeNames)
        vm.handleEvent(SelectMode("Robot 36"))
        vm.handleEvent(StartRecording)
        // In the stub a Robot 36 line is 150 ms, which is 44100 × 150 / 1000 = 6615 samples, so
        // the 132300 WAV samples give exactly 20 lines.
        waitFor { vm.decoder!!.engine.syncDetector.lineCount == 20 }
        vm.handleEvent(StopRecording)
        // Index 6230 is row 19, column 150. The stub writes every pixel with full alpha, so a
        // nonzero value there means that row has reached the UI state.
        waitFor { vm.uiState.value.decoderState.currentImage?.pixels?.get(320 * 19 + 150) != 0 }
        val image = vm.uiState.value.decoderState.currentImage!!
        assertEquals(320 to 256, image.width to image.height)
        // Line 19 ramps from its start up to white, then wraps.
        assertTrue(image.pixels!![320 * 19 + 150] and 0xFF > image.pixels!![320 * 19 + 10] and 0xFF)
        vm.handleEvent(SaveImage)
        assertTrue(vm.uiState.value.decoderState.isSaving)
        waitFor { vm.uiState.value.decoderState.savedImage != null }
        assertTrue(File(vm.uiState.value.decoderState.savedImage!!).length() > 0)
        assertFalse(vm.uiState.value.decoderState.isSaving)
        vm.handleEvent(ClearImage)
        val decoder = vm.decoder!!
        assertNull(vm.uiState.value.decoderState.currentImage)
        assertEquals(-1, decoder.outputBuffer.cursor)
        assertEquals(listOf(0, 0, 0, 0, 0, 0), decoder.engine.syncDetector.let { listOf(it.lastSync, it.syncCount, it.lineCount, it.sampleCount, it.pulseStart, it.pulseLength) })
    }

    @Test
    fun modeSelection() {
        val audio = SstvReceiver(SstvMode.Robot36Compatible)
        val engine = audio.engine
        engine.tracker.row = 7
        // Selecting the mode that is already current keeps the tracker row at 7, whereas switching
        // to PD 120 below resets it to -1.
        audio.selectMode("Robot 36")
        assertTrue(engine.modeSelected && engine.tracker.row == 7)
        audio.selectMode("Nothing")
        assertFalse(engine.modeSelected)
        assertEquals("Robot 36", engine.currentMode!!.name)
        audio.selectMode("PD 120")
        assertTrue(engine.modeSelected && engine.tracker.row == -1)
        assertEquals(508, engine.activeSettings.lineMillis)
    }

    @Test
    fun oneRecordingAtATimeAndNothingSavedWithoutImage() {
        microphone()
        val vm = viewModel()
        vm.handleEvent(SaveImage)
        assertFalse(vm.uiState.value.decoderState.isSaving)
        vm.handleEvent(StartRecording)
        val job = vm.recordingJob
        vm.handleEvent(StartRecording)
        assertSame(job, vm.recordingJob)
        assertNotNull(job)
        vm.handleEvent(StopRecording)
    }
}
