// Stand-in for the SSTV decoding engine (Decoder, DecoderMode and the modes' settings), which no
// served package provides. It decodes no real SSTV signal: it turns the samples it is given into
// image lines by a rule of its own. Each line takes the current mode's line time of samples
// (44.1 kHz); the line's 320 pixels are its equal slices, each grey by the slice's mean absolute
// amplitude (full scale white). A slice below 1/64 of full scale counts as a sync pulse. Lines
// fill the output buffer from the top and wrap at its end.
package unnamed

import kotlin.math.abs

/** The mode a new decoder starts in: the first primary mode. */
enum class SstvMode { Robot36Compatible }

class SampleClock(val rate: Double)

/** Pixels (ARGB) of [width] by [height]; [cursor] is the last row written, -1 for none. */
class ImageBuffer(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var cursor = -1
    @JvmField val data = IntArray(width * height)
}

class ModeSettings(val lineMillis: Int)

class DecoderMode(val name: String, private val lineMillis: Int) {
    fun settings() = ModeSettings(lineMillis)
}

class Tracker {
    @JvmField var row = -1
}

class SyncDetector {
    @JvmField var lastSync = 0
    @JvmField var syncCount = 0
    @JvmField var lineCount = 0
    @JvmField var sampleCount = 0
    @JvmField var pulseStart = 0
    @JvmField var pulseLength = 0
}

class Decoder(input: ImageBuffer, private val output: ImageBuffer, mode: SstvMode) {
    @JvmField val primaryModes = listOf(DecoderMode("Robot 36", 150), DecoderMode("Robot 72", 300))
    @JvmField val secondaryModes = listOf(DecoderMode("Martin 1", 446), DecoderMode("Scottie 1", 428), DecoderMode("PD 120", 508))
    @JvmField val extraModes = listOf(DecoderMode("Raw", 100))
    @JvmField var currentMode: DecoderMode? = primaryModes[0]
    @JvmField var activeSettings = primaryModes[0].settings()
    @JvmField var modeSelected = false
    @JvmField val tracker = Tracker()
    @JvmField val syncDetector = SyncDetector()
    private var line = ShortArray(0)
    private var filled = 0

    /** Takes [count] samples; true when they completed at least one line. */
    fun process(samples: ShortArray, count: Int): Boolean {
        val size = 44100 * activeSettings.lineMillis / 1000
        if (line.size != size) {
            line = ShortArray(size)
            filled = 0
        }
        var done = false
        for (i in 0 until count) {
            line[filled++] = samples[i]
            syncDetector.sampleCount++
            if (filled == size) {
                writeLine(size)
                filled = 0
                done = true
            }
        }
        return done
    }

    private fun writeLine(size: Int) {
        val row = (tracker.row + 1) % output.height
        val slice = size / output.width
        val sync = syncDetector
        for (x in 0 until output.width) {
            var sum = 0L
            for (i in x * slice until (x + 1) * slice) sum += abs(line[i].toInt())
            val level = (sum / slice).toInt()
            if (level < 512) {
                sync.syncCount++
                sync.pulseStart = sync.sampleCount - size + x * slice
                sync.pulseLength = slice
                sync.lastSync = sync.pulseStart
            }
            val grey = minOf(255, level * 255 / 32767)
            output.data[row * output.width + x] = (0xFF shl 24) or (grey shl 16) or (grey shl 8) or grey
        }
        tracker.row = row
        output.cursor = row
        sync.lineCount++
    }
}
