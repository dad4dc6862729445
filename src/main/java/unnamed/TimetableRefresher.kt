/*
 * Builds a suspend handler that takes passes plus UTC and deep-space flags and publishes a live
 * timetable into stateFlow. Night windows are computed once per call: one shared window for
 * deep-space passes and one per AOS date for the rest. The handler then loops once a second until
 * the scope is inactive, recomputing progress, date groups, the shown pass and its countdown. It
 * therefore returns only when the scope stops or the delay is cancelled.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

fun PassesViewModel.refreshTimetable(
    scope: CoroutineScope
): suspend (Triple<List<OrbitalPass>, Boolean, Boolean>) -> Unit = { (allPasses, useUtc, showDeepSpace) ->
    var filteredPasses = allPasses

    if (!showDeepSpace) {
        // When showDeepSpace is false, only passes with isDeepSpace false are kept.
        filteredPasses = allPasses.filter { !it.isDeepSpace }
    }

    val location = settings.location.value
    val timeZone = if (useUtc) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
    val sdf = PassesViewModel.createDateFormat(timeZone)

    var localeObj = Locale.getDefault()
    if (localeObj.language != Locale.CHINESE.language) {
        // The HH:mm format uses English for every locale whose language is not Chinese.
        localeObj = Locale.ENGLISH
    }

    val timeFormat = SimpleDateFormat("HH:mm", localeObj)

    timeFormat.timeZone = timeZone

    val nightWindows = mutableMapOf<String, Pair<String, String>>()
    if (filteredPasses.any { it.isDeepSpace }) {
        // Deep-space passes share one window computed for the current time under a fixed key, not
        // one per date.
        val window = nightWindow(location, System.currentTimeMillis())
        // A non-positive start or end is shown as "--:--".
        val startTime = if (window.start > 0L) timeFormat.format(Date(window.start)) else "--:--"
        val endTime = if (window.end > 0L) timeFormat.format(Date(window.end)) else "--:--"
        nightWindows["DeepSpace (period >225min)"] = Pair(startTime, endTime)
    }

    filteredPasses.forEach { pass ->
        val deepSpace = pass.isDeepSpace
        val starts = pass.aosTime
        if (!deepSpace) {
            val date = sdf.format(Date(starts))
            // Only the first pass on each formatted date triggers a nightWindow call.
            if (!nightWindows.containsKey(date)) {
                val window = nightWindow(location, starts)
                val windowStart = if (window.start > 0L) timeFormat.format(Date(window.start)) else "--:--"
                val windowEnd = if (window.end > 0L) timeFormat.format(Date(window.end)) else "--:--"
                nightWindows[date] = Pair(windowStart, windowEnd)
            }
        }
    }

    stateFlow.update { it.copy(nightWindows = nightWindows) }

    while (scope.isActive) {
        val now = System.currentTimeMillis()
        val updatedFilteredPasses = ArrayList<OrbitalPass>(filteredPasses.size)
        // Each tick starts again from filteredPasses, not from the previous tick's results, so
        // progress is compared against the input passes.
        for (i in filteredPasses.indices) {
            val p = filteredPasses[i]
            val deepSpace = p.isDeepSpace
            // Deep-space passes skip progress tracking and are always kept.
            if (deepSpace) {
                updatedFilteredPasses.add(p)
                continue
            }
            val starts = p.aosTime
            // Passes that have not started are kept unchanged.
            if (now <= starts) {
                updatedFilteredPasses.add(p)
                continue
            }
            val total = p.losTime - starts
            val elapsed = now - starts
            // E.g. AOS 0, LOS 600000 and now 150000 give ratio 0.25, and factor 100 turns that
            // into rint(25)/100 = 0.25.
            val ratio = elapsed.toFloat() / total.toFloat()
            // Round the progress to two decimals
            var factor = 1f
            repeat(2) { factor *= 10f }
            // Math.rint rounds halves to even, so a ratio of 0.125 becomes 0.12.
            val value = Math.rint((ratio * factor).toDouble()).toFloat() / factor
            // A pass drops out of the live list once its ratio rounds to 1, i.e. from 0.995. A
            // zero-length pass gives an infinite ratio and drops out as well.
            if (value >= 1f) {
                continue
            }
            // An unchanged progress reuses the same object instead of allocating a copy.
            if (value == p.progress) {
                updatedFilteredPasses.add(p)
                continue
            }
            val updatedPass = OrbitalPass(
                p.aosTime,
                p.aosAzimuth,
                p.losTime,
                p.losAzimuth,
                p.altitude,
                p.maxElevation,
                p.orbitalObject,
                value,
                p.hasDecayed
            )
            updatedFilteredPasses.add(updatedPass)
        }

        // The zone is re-read each tick, so a change to the default zone alters the date keys.
        val newTimeZone = if (useUtc) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
        val newSdf = PassesViewModel.createDateFormat(newTimeZone)
        val groupedPasses = mutableMapOf<String, List<OrbitalPass>>()

        val newDeepSpacePasses = updatedFilteredPasses.filter { it.isDeepSpace }
        if (newDeepSpacePasses.isNotEmpty()) {
            groupedPasses["DeepSpace (period >225min)"] = newDeepSpacePasses
        }

        // groupBy keeps first-seen order, so the date groups follow list order after the
        // deep-space group.
        updatedFilteredPasses.filter { !it.isDeepSpace }.groupBy { newSdf.format(Date(it.aosTime)) }.forEach { (date, list) ->
            groupedPasses[date] = list
        }

        // This is the first pass in list order, deep-space passes included, whose AOS is still
        // ahead.
        val nextPass = updatedFilteredPasses
            .firstOrNull { it.aosTime > now }

        val (shownPass, countdown, selectedPassIsNext) = if (nextPass != null) {
            Triple(nextPass, (nextPass.aosTime - now).formatCountdown(), true)
        } else if (updatedFilteredPasses.isNotEmpty()) {
            val last = updatedFilteredPasses.last()
            Triple(last, (last.losTime - now).formatCountdown(), false)
        } else {
            // With an empty list, placeholderPass is shown with a zero countdown.
            Triple(placeholderPass, "00:00:00", true)
        }

        stateFlow.update {
            it.copy(
                shownPass = shownPass,
                countdown = countdown,
                selectedPassIsNext = selectedPassIsNext,
                livePasses = updatedFilteredPasses,
                groupedPasses = groupedPasses
            )
        }

        delay(1_000.milliseconds)
    }
}
