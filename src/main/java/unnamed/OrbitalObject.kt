/*
 * Turns a stored satellite entry into TLE text for predict4java and uses it to answer position,
 * track and pass questions. tleLines and exponential rebuild the fixed-column lines. OrbitalObject
 * parses those lines lazily, once, and builds a fresh predictor object for each question.
 * placeholderPass supplies an empty entry for screens that have nothing to show.
 */
package unnamed

import com.github.amsacode.predict4java.GroundStationPosition
import com.github.amsacode.predict4java.PassPredictor
import com.github.amsacode.predict4java.SatNotFoundException
import com.github.amsacode.predict4java.SatPos
import com.github.amsacode.predict4java.SatelliteFactory
import com.github.amsacode.predict4java.TLE
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.roundToLong

/**
 * A selected satellite with its elements, predicted by SGP4 (near earth) or SDP4 (deep space,
 * [SatelliteEntry.isDeepSpace]).
 */
class OrbitalObject(@JvmField val data: SatelliteEntry) {
    /**
     * Parsed on first use and then kept, so the lines are formatted at most once per object.
     */
    private val tle by lazy { TLE(data.tleLines()) }

    /** Where the satellite is, seen from [location], at [time] (epoch milliseconds). */
    fun positionAt(location: SavedLocation, time: Long): SatPos =
        SatelliteFactory.createSatellite(tle).getPosition(GroundStationPosition(location.latitude, location.longitude, 0.0), Date(time))

    /** The satellite seen from [location] every 15 seconds from [start] to [end]. */
    fun track(location: SavedLocation, start: Long, end: Long): List<SatPos> = (start..end step 15_000L).map { positionAt(location, it) }

    /**
     * The passes over [location] from [now] to [hoursAhead] hours later, a pass in progress
     * included. A deep-space satellite gets one pass over the whole span, at its position now,
     * when it is above the horizon now. A pass whose altitude at its middle is at or below the
     * ground marks the elements as decayed.
     */
    fun passes(location: SavedLocation, now: Long, hoursAhead: Int): List<OrbitalPass> {
        val station = GroundStationPosition(location.latitude, location.longitude, 0.0)
        // The hour factor is a Long, so the product cannot overflow Int: 24 hours gives 86,400,000
        // ms.
        val end = now + hoursAhead * 3_600_000L
        if (data.isDeepSpace) {
            val position = positionAt(location, now)
            val elevation = Math.toDegrees(position.elevation)
            // A deep-space satellite at or below the horizon now has no pass in the span.
            if (elevation <= 0.0) return emptyList()
            val azimuth = Math.toDegrees(position.azimuth)
            // The single pass runs from now to end, with the current azimuth at both ends and the
            // current elevation as its maximum.
            return listOf(OrbitalPass(now, azimuth, end, azimuth, position.altitude.toInt(), elevation, this, position.altitude <= 0.0, 0))
        }
        val predictor = try {
            PassPredictor(tle, station)
        } catch (e: SatNotFoundException) {
            // When the predictor cannot be built for these elements, the satellite simply has no
            // passes.
            return emptyList()
        }
        // predict4java ends its list with the first pass that starts after the span.
        return predictor.getPasses(Date(now), hoursAhead, true).filter { it.startTime.time < end }.map { pass ->
            val altitude = predictor.getSatPos(pass.tca).altitude
            OrbitalPass(
                pass.startTime.time, pass.aosAzimuth.toDouble(), pass.endTime.time, pass.losAzimuth.toDouble(),
                altitude.toInt(), pass.maxEl, this, altitude <= 0.0, 0,
            )
        }
    }
}

/** The pass shown while there is none. */
val placeholderPass = OrbitalPass(
    0L, 0.0, 0L, 0.0, 0, 0.0, OrbitalObject(SatelliteEntry("", 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0.0, 0.0)), false, 256,
)

/**
 * The elements as the TLE lines (name, line 1, line 2) that predict4java reads, by their columns.
 * Catalog numbers past 99999 keep their last five digits there.
 */
fun SatelliteEntry.tleLines(): Array<String> {
    val catalog = "%05d".format(catnum % 100_000)
    // epochDay holds the year of century times 1000 plus the day, so 24123.5 gives 24 and the
    // epoch text 24123.50000000.
    val yearOfCentury = floor(epochDay / 1000).toInt()
    val epoch = String.format(Locale.ROOT, "%02d%012.8f", yearOfCentury, epochDay - yearOfCentury * 1000)
    // -0.00001234 loses its leading zero to become -.00001234, which already fills ten columns; a
    // positive value gets a leading space instead.
    val drag = String.format(Locale.ROOT, "%.8f", meanMotionDot).replace("0.", ".").padStart(10)
    val line1 = "1 ${catalog}U          $epoch $drag  00000-0 ${exponential(bstar)} 0  999"
    // Eccentricity is written with its point implied, so 0.0001234 becomes 0001234.
    val line2 = String.format(
        Locale.ROOT, "2 %s %8.4f %8.4f %07d %8.4f %8.4f %11.8f    0",
        catalog, inclination, raan, (eccentricity * 1e7).roundToLong(), argPerigee, meanAnomaly, meanMotion,
    )
    return arrayOf(name, line1 + "0", line2 + "0")
}

/** A TLE decimal with an implied point and a negative exponent: 3.0306e-4 gives " 30306-3". */
private fun exponential(value: Double): String {
    if (value == 0.0) return " 00000-0"
    var exponent = floor(-log10(abs(value))).toInt()
    var mantissa = (abs(value) * Math.pow(10.0, exponent + 5.0)).roundToLong()
    // 9.999996e-4 gets exponent 3 and rounds to a mantissa of 100000, so it is cut to 10000 with
    // exponent 2 to keep five digits.
    if (mantissa >= 100_000) {
        mantissa /= 10
        exponent--
    }
    val sign = if (value < 0) "-" else " "
    // The exponent is clamped to 0..9 so that it stays one character.
    return "$sign${"%05d".format(mantissa)}-${exponent.coerceIn(0, 9)}"
}
