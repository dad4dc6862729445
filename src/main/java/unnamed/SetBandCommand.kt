/*
 * Turns a frequency in hertz into a one-byte band code, builds a command frame around it and sends
 * that frame over radioLink while holding the link's command mutex, returning the send result. A
 * frequency outside every range is logged and gives false, with nothing sent.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.sync.withLock

class SetBandCommand(
    private val frequencyHz: Long,
    private val radioLink: RadioLink,
) {

    /**
     * Both ends of each range are inclusive: 14,200,000 Hz gives 0x05, while 2,000,000 Hz matches
     * no range.
     */
    suspend fun run(): Boolean {
        // Map frequency to its band code
        val bandData: Byte? = when (frequencyHz) {
            in 1800000..1999999 -> 0x01
            in 3500000..3999999 -> 0x02
            in 7000000..7299999 -> 0x03
            in 10100000..10149999 -> 0x04
            in 14000000..14349999 -> 0x05
            in 18068000..18167999 -> 0x06
            in 21000000..21449999 -> 0x07
            in 24890000..24989999 -> 0x08
            in 28000000..29699999 -> 0x09
            in 50000000..53999999 -> 0x10
            in 144000000..147999999 -> 0x11
            in 420000000..449999999 -> 0x12
            in 1240000000..1299999999 -> 0x13
            else -> null
        }

        val frame = bandData?.let { CivProtocol.buildFrame(26, 0, it) }
        if (frame == null) {
            Log.w("IC705", "setBand: no band code for ${frequencyHz}Hz — skipping")
            return false
        }
        Log.d("IC705", "CMD setBand ($frequencyHz" + "Hz) → ${CivProtocol.toHex(frame)}")
        return radioLink.commandMutex.withLock { radioLink.sendCommand(frame) }
    }
}
