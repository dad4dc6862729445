/*
 * Computes sun and moon timing and positions from epoch milliseconds and a SavedLocation's
 * latitude and longitude in degrees. nightWindow and Astronomy.computeSolarTimes both choose a
 * whole day number counted from J2000 and pass it to sunTime, which solves the sunrise equation
 * for one event. Astronomy turns ecliptic positions into right ascension and declination through
 * equatorial, then subtracts sidereal time to find the point on Earth where a body is overhead.
 * horizontal converts that point into azimuth and elevation for an observer, and computeLunarTimes
 * samples that elevation across a day.
 */
package unnamed

import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/** A night: sunset to the next sunrise, in epoch milliseconds; 0 where the sun does not set or rise. */
class NightWindow(val start: Long, val end: Long)

/**
 * The night after the solar day of [time] at [location]: that day's sunset and the next
 * sunrise, by the sunrise equation (the sun's upper limb at the horizon, refraction included).
 */
fun nightWindow(location: SavedLocation, time: Long): NightWindow {
    /**
     * Milliseconds become days since J2000, since the Unix epoch is Julian date 2 440 587.5 and
     * J2000 is 2 451 545.0. The 0.0008 day correction is added and the result rounded up, so time
     * 0 gives -10957.5 + 0.0008 = -10957.4992, which rounds up to -10957.
     */
    val day = ceil(time / 86_400_000.0 + 2_440_587.5 - 2_451_545.0 + 0.0008)
    /**
     * Sunset is taken on day and sunrise on day + 1, so the window spans the night that follows;
     * either end is 0 when sunTime finds no crossing.
     */
    return NightWindow(sunTime(location, day, rising = false), sunTime(location, day + 1, rising = true))
}

/**
 * Longitude shifts the day to local mean solar time, east positive, so longitude 90 subtracts a
 * quarter day. The mean anomaly, the equation of centre and the ecliptic longitude then give the
 * solar transit and the sun's declination.
 */
private fun sunTime(location: SavedLocation, day: Double, rising: Boolean): Long {
    val meanSolarTime = day - location.longitude / 360.0
    val anomaly = Math.toRadians((357.5291 + 0.98560028 * meanSolarTime) % 360.0)
    val center = 1.9148 * sin(anomaly) + 0.02 * sin(2 * anomaly) + 0.0003 * sin(3 * anomaly)
    val eclipticLongitude = Math.toRadians((Math.toDegrees(anomaly) + center + 180.0 + 102.9372) % 360.0)
    // transit is the Julian date of local solar noon; the two sine terms correct for the equation
    // of time.
    val transit = 2_451_545.0 + meanSolarTime + 0.0053 * sin(anomaly) - 0.0069 * sin(2 * eclipticLongitude)
    val declination = asin(sin(eclipticLongitude) * sin(Math.toRadians(23.4397)))
    val latitude = Math.toRadians(location.latitude)
    // This is the cosine of the hour angle at which the sun reaches the rise altitude. A value
    // outside -1 to 1 means the sun stays above or below that altitude all day, and the method
    // then returns 0.
    val cosHourAngle = (sin(Math.toRadians(-0.833)) - sin(latitude) * sin(declination)) / (cos(latitude) * cos(declination))
    if (cosHourAngle !in -1.0..1.0) return 0L
    // Degrees become a fraction of a day, so an hour angle of 90 degrees is 0.25 day, putting rise
    // and set six hours either side of transit.
    val hourAngle = Math.toDegrees(acos(cosHourAngle)) / 360.0
    val julian = if (rising) transit - hourAngle else transit + hourAngle
    // Converts the Julian date back to epoch milliseconds; toLong drops any fraction of a
    // millisecond.
    return ((julian - 2_440_587.5) * 86_400_000.0).toLong()
}

/** The sun's rise and set (epoch milliseconds) on a day; 0 where it does not rise or set. */
class SolarTimes(val rise: Long, val set: Long)

/** The moon's next rise and set (epoch milliseconds) within a day; 0 where none comes. */
class LunarTimes(val rise: Long, val set: Long)

/** A span of milliseconds as HH:mm:ss; hours may pass 24. */
fun Long.formatCountdown(): String {
    /**
     * Negative spans clamp to zero and sub-second remainders are dropped, so 3 723 999 ms prints
     * 01:02:03.
     */
    val seconds = coerceAtLeast(0L) / 1000
    return "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
}

/** [longitude] in degrees brought into -180 to 180. */
fun normalizeLongitude(longitude: Double): Double = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0

/** The sun's declination and its local hour angle (0 to 360, westward from the meridian), in degrees. */
class SolarAngles(val declination: Double, val hourAngle: Double)

/**
 * Sun and moon places by the low-precision formulas of the astronomical almanac: about 0.01° for
 * the sun, about 1° for the moon.
 */
object Astronomy {
    fun solarAngles(location: SavedLocation, time: Long): SolarAngles {
        // 10 957.5 is 2 451 545.0 less 2 440 587.5, the same J2000 offset that nightWindow uses,
        // so days is measured from J2000.
        val days = time / 86_400_000.0 - 10_957.5
        val anomaly = Math.toRadians(357.529 + 0.98560028 * days)
        val longitude = Math.toRadians(280.459 + 0.98564736 * days + 1.915 * sin(anomaly) + 0.020 * sin(2 * anomaly))
        val (rightAscension, declination) = equatorial(longitude, 0.0, days)
        // The local hour angle is sidereal time plus the observer's longitude less right
        // ascension. The second modulo makes negative results positive, so -30 becomes 330.
        return SolarAngles(declination, ((siderealTime(days) + location.longitude - rightAscension) % 360.0 + 360.0) % 360.0)
    }

    /** Where the sun is overhead: [location]'s longitude less the sun's hour angle there. */
    fun subSolarPoint(location: SavedLocation, time: Long): SavedLocation {
        val angles = solarAngles(location, time)
        // Declination serves as the latitude, because the sun is overhead where the latitude
        // equals its declination.
        return SavedLocation(angles.declination, normalizeLongitude(location.longitude - angles.hourAngle))
    }

    /** Where the moon is overhead. */
    fun subLunarPoint(time: Long): SavedLocation {
        val days = time / 86_400_000.0 - 10_957.5
        // The moon's mean longitude plus the main term from its mean anomaly; the latitude comes
        // from its argument of latitude scaled by the 5.128 degree tilt of its orbit.
        val longitude = Math.toRadians(218.316 + 13.176396 * days + 6.289 * sin(Math.toRadians(134.963 + 13.064993 * days)))
        val latitude = Math.toRadians(5.128 * sin(Math.toRadians(93.272 + 13.229350 * days)))
        val (rightAscension, declination) = equatorial(longitude, latitude, days)
        // The longitude below the body is right ascension less Greenwich sidereal time, so a body
        // on the Greenwich meridian gives sub-point longitude 0.
        return SavedLocation(declination, normalizeLongitude(rightAscension - siderealTime(days)))
    }

    /** Sunrise and sunset round the solar noon nearest [time] at [location], by the night window's equation. */
    fun computeSolarTimes(location: SavedLocation, time: Long): SolarTimes {
        // Unlike nightWindow, this rounds to the nearest whole day after adding longitude/360.
        // sunTime removes the same shift again, so the chosen transit is the local noon nearest
        // time, and rise and set both come from that one transit.
        val day = Math.round(time / 86_400_000.0 + 2_440_587.5 - 2_451_545.0 + location.longitude / 360.0).toDouble()
        return SolarTimes(sunTime(location, day, rising = true), sunTime(location, day, rising = false))
    }

    /**
     * The moon's next rise and set at [location] in the 24 hours from [time]: where its altitude,
     * sampled every 5 minutes and interpolated, crosses +0.125° (parallax less refraction and
     * half its disc).
     */
    fun computeLunarTimes(location: SavedLocation, time: Long): LunarTimes {
        // The value is positive while the moon is above the threshold, so a change of sign between
        // two samples marks an event.
        fun altitude(t: Long) = horizontal(location, subLunarPoint(t)).second - 0.125
        var rise = 0L
        var set = 0L
        var before = altitude(time)
        // 288 steps of 300 000 ms (five minutes each) cover exactly 24 hours. Only the first rise
        // and the first set are kept; later ones are ignored.
        for (step in 1..288) {
            val t = time + step * 300_000L
            val after = altitude(t)
            // This interpolates linearly back from t: with before = -1 and after = 3 the crossing
            // lies 300 000 * 3 / 4 = 225 000 ms before t. It is used only where the sign changes,
            // and there after - before is nonzero.
            val crossing = t - (300_000L * after / (after - before)).toLong()
            if (before < 0 && after >= 0 && rise == 0L) rise = crossing
            if (before >= 0 && after < 0 && set == 0L) set = crossing
            before = after
        }
        // Either value stays 0 when no crossing of that kind falls within the 24 hours.
        return LunarTimes(rise, set)
    }

    /** Azimuth (0 to 360, clockwise from north) and elevation, in degrees, of a body overhead at [sub], seen from [location]. */
    fun horizontal(location: SavedLocation, sub: SavedLocation): Pair<Double, Double> {
        val latitude = Math.toRadians(location.latitude)
        val declination = Math.toRadians(sub.latitude)
        // The hour angle is the difference in longitude, positive when the observer lies east of
        // the sub-point.
        val hourAngle = Math.toRadians(location.longitude - sub.longitude)
        val elevation = asin(sin(latitude) * sin(declination) + cos(latitude) * cos(declination) * cos(hourAngle))
        // atan2 with the negated east component measures azimuth clockwise from north; adding 360
        // and taking the modulo maps -90 to 270.
        val azimuth = atan2(-cos(declination) * sin(hourAngle), cos(latitude) * sin(declination) - sin(latitude) * cos(declination) * cos(hourAngle))
        return (Math.toDegrees(azimuth) + 360) % 360 to Math.toDegrees(elevation)
    }

    /** Greenwich mean sidereal time in degrees, [days] from J2000. */
    private fun siderealTime(days: Double) = 280.46061837 + 360.98564736629 * days

    /** Ecliptic longitude and latitude (radians) as right ascension and declination (degrees). */
    private fun equatorial(longitude: Double, latitude: Double, days: Double): Pair<Double, Double> {
        // The obliquity of the ecliptic shrinks slowly as days grows.
        val obliquity = Math.toRadians(23.439 - 0.00000036 * days)
        // atan2 places right ascension in the correct quadrant over the whole circle, giving -180
        // to 180 degrees.
        val rightAscension = atan2(sin(longitude) * cos(obliquity) - tan(latitude) * sin(obliquity), cos(longitude))
        val declination = asin(sin(latitude) * cos(obliquity) + cos(latitude) * sin(obliquity) * sin(longitude))
        return Math.toDegrees(rightAscension) to Math.toDegrees(declination)
    }
}
