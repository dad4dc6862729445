package unnamed

import java.time.LocalDate

/**
 * One satellite's orbital elements, as ElementReader reads them from a TLE set and SwitchLambda
 * (kind 12) from a CSV row. [epochDay] is the TLE epoch, year of century times 1000 plus the day
 * of the year with its fraction; [meanMotionDot] is the first derivative of the mean motion
 * (TLE line 1, MEAN_MOTION_DOT in CSV).
 */
data class SatelliteEntry(
    val name: String,
    val epochDay: Double,
    val meanMotion: Double,
    val eccentricity: Double,
    val inclination: Double,
    val raan: Double,
    val argPerigee: Double,
    val meanAnomaly: Double,
    val catnum: Int,
    val bstar: Double,
    val meanMotionDot: Double,
) {
    /** The epoch in days since 1979-12-31, the scale that the store compares epochs on. */
    val updated: Double
        get() = toEpochDays(epochDay)

    /** The orbital period in minutes. */
    val periodMinutes: Double
        get() = 1440.0 / meanMotion

    /**
     * The deep-space flag, as OrbitalPass.isDeepSpace carries it: an orbital period of 225 minutes
     * or more, which SDP4 predicts.
     */
    val isDeepSpace: Boolean
        get() = periodMinutes >= 225.0
}

/**
 * Turns a TLE epoch (YYDDD.DDDDDDDD) into days since 1979-12-31 00:00 UTC. Years of century below
 * 57 are 20YY, the others 19YY, as in the TLE format: 80001.5 gives 1.5.
 */
fun toEpochDays(epochDay: Double): Double {
    val yearOfCentury = (epochDay / 1000).toInt()
    val year = if (yearOfCentury < 57) 2000 + yearOfCentury else 1900 + yearOfCentury
    val daysBeforeYear = LocalDate.of(year, 1, 1).toEpochDay() - LocalDate.of(1980, 1, 1).toEpochDay()
    return daysBeforeYear + (epochDay - yearOfCentury * 1000)
}
