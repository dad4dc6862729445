package unnamed

import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/** A night: sunset to the next sunrise, in epoch milliseconds; 0 where the sun does not set or rise. */
class NightWindow(val start: Long, val end: Long)

/**
 * The night after the solar day of [time] at [location]: that day's sunset and the next
 * sunrise, by the sunrise equation (the sun's upper limb at the horizon, refraction included).
 */
fun nightWindow(location: SavedLocation, time: Long): NightWindow {
    val day = ceil(time / 86_400_000.0 + 2_440_587.5 - 2_451_545.0 + 0.0008)
    return NightWindow(sunTime(location, day, rising = false), sunTime(location, day + 1, rising = true))
}

private fun sunTime(location: SavedLocation, day: Double, rising: Boolean): Long {
    val meanSolarTime = day - location.longitude / 360.0
    val anomaly = Math.toRadians((357.5291 + 0.98560028 * meanSolarTime) % 360.0)
    val center = 1.9148 * sin(anomaly) + 0.02 * sin(2 * anomaly) + 0.0003 * sin(3 * anomaly)
    val eclipticLongitude = Math.toRadians((Math.toDegrees(anomaly) + center + 180.0 + 102.9372) % 360.0)
    val transit = 2_451_545.0 + meanSolarTime + 0.0053 * sin(anomaly) - 0.0069 * sin(2 * eclipticLongitude)
    val declination = asin(sin(eclipticLongitude) * sin(Math.toRadians(23.4397)))
    val latitude = Math.toRadians(location.latitude)
    val cosHourAngle = (sin(Math.toRadians(-0.833)) - sin(latitude) * sin(declination)) / (cos(latitude) * cos(declination))
    if (cosHourAngle !in -1.0..1.0) return 0L
    val hourAngle = Math.toDegrees(acos(cosHourAngle)) / 360.0
    val julian = if (rising) transit - hourAngle else transit + hourAngle
    return ((julian - 2_440_587.5) * 86_400_000.0).toLong()
}

/** A span of milliseconds as HH:mm:ss; hours may pass 24. */
fun Long.formatCountdown(): String {
    val seconds = coerceAtLeast(0L) / 1000
    return "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
}
