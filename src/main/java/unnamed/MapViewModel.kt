/*
 * Holds the map screen's state and keeps it current for one selected satellite. At construction it
 * reads the location, passes and satellites once, copies the footprint and ground-track flags from
 * the settings flow, and picks a first selection. Every selection, whether from an event or from
 * the init block, goes through selectPass, which records the satellite and starts a coroutine that
 * replaces the previous ticker. Both loadGroundTrack and refreshPassDetails publish by copying
 * fields into uiState, which displayState exposes read-only.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.amsacode.predict4java.SatPos
import com.github.amsacode.predict4java.Satellite
import java.util.Date
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapViewModel(
    val repository: SatelliteRepository,
    val environment: AppState
) : ViewModel() {

    /** Ticker job of the currently selected pass. */
    var passJob: Job? = null

    /** Currently selected pass; null until one has been selected. */
    var currentPass: OrbitalObject? = null

    /** Home location, read once from [AppState]. */
    val homeLocation: SavedLocation = environment.location.value

    /** Entry shown when the selected satellite has no matching entry in [passes]. */
    val fallbackPass: OrbitalPass = placeholderPass

    /**
     * Sun values stay 0.0 until the first refresh.
     */
    val uiState: MutableStateFlow<MapUiState> =
        MutableStateFlow(
            MapUiState(
                null,
                environment.mapSettings.value.showFootprint,
                environment.mapSettings.value.showGroundTrack,
                null,
                fallbackPass,
                null,
                null,
                null,
                0.0,
                0.0,
                0.0,
                0.0,
            )
        )

    /** Passes of the repository, read once. */
    val passes: List<OrbitalPass> = repository.passes.value

    /** Satellites of the repository, read once. */
    val satellites: List<OrbitalObject> = repository.satellites.value

    /** Tick interval (ms) of the pass ticker. */
    val updateIntervalMs: Long = 1000

    /**
     * Changed only by FollowToggled events, and starts enabled.
     */
    val followEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /** Whether the map is on screen; the ticker waits while it is not. */
    val isVisible: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * This is the same flow as uiState under a read-only type, so its collectors see every update
     * made here.
     */
    val displayState: StateFlow<MapUiState> = uiState

    /**
     * Runs after every property initializer above it, so passes, satellites and updateIntervalMs
     * are already set when selectPass is called here. A property moved below this block would
     * still be unset when this block runs.
     */
    init {
        viewModelScope.launch {
            // Runs for the life of the view model, so later settings changes update only the two
            // flags.
            environment.mapSettings.collect { settings ->
                uiState.update {
                    it.copy(
                        showFootprint = settings.showFootprint,
                        showGroundTrack = settings.showGroundTrack,
                    )
                }
            }
        }
        // A stored id of 0 means no satellite was selected before
        var satelliteId = repository.selection.value.catalogNumber
        if (satelliteId == 0) {
            satelliteId = -1
        }
        // An empty satellite list skips selection entirely, even when passes is not empty.
        if (satellites.isNotEmpty()) {
            // With no stored selection, the first entry that is neither finished nor continuous is
            // picked; if there is none, nothing is selected.
            if (satelliteId == -1) {
                passes
                    .firstOrNull { it.progress < 100f && !it.isDeepSpace }
                    ?.let { selectPass(it.orbitalObject) }
            } else {
                // A stored id with no matching pass leaves nothing selected.
                satellites.firstOrNull { it.data.catnum == satelliteId }?.let { selectPass(it) }
            }
        }
    }

    /** Builds the ground track over 2.4 orbital periods, split where it crosses the antimeridian. */
    suspend fun loadGroundTrack(pass: OrbitalObject, location: SavedLocation, start: Date) {
        // Holds the finished segments; each crossing of the antimeridian closes one.
        val segments = ArrayList<List<SavedLocation>>()
        // The working segment is reused across crossings, which is why a closed one is copied
        // before it is cleared.
        val segment = ArrayList<SavedLocation>()
        // The window is 2.4 periods in ms; a 90-minute period gives 216 minutes, or 12,960,000 ms.
        val end = Date(start.time + (pass.data.periodMinutes * 2.4 * 60000.0).toLong())
        // Starts at 0, so the first point never causes a split.
        var previousLongitude = 0.0
        val startMs = start.time
        val endMs = end.time
        // The positions are computed on the repository's dispatcher, and the loop below continues
        // on the caller's context.
        val track = withContext(repository.dispatcher) {
            repository.track(pass, location, startMs, endMs)
        }
        for (position in track) {
            val point = PositionUtils.subPoint(position)
            val latitude = point.latitude
            val longitude = point.longitude
            // A jump from below -170 to above 170 means the track crossed the antimeridian. The
            // segment is closed at the map edge so no line spans the whole map, and the current
            // point opens the next segment.
            if (previousLongitude < -170.0 && longitude > 170.0) {
                segment.add(SavedLocation(latitude, -180.0))
                // The copy is needed because adding segment itself and then clearing it would
                // empty the stored list.
                val closed = ArrayList<SavedLocation>()
                closed.addAll(segment)
                segments.add(closed)
                segment.clear()
            } else if (previousLongitude > 170.0 && longitude < -170.0) {
                segment.add(SavedLocation(latitude, 180.0))
                val closed = ArrayList<SavedLocation>()
                closed.addAll(segment)
                segments.add(closed)
                segment.clear()
            }
            previousLongitude = longitude
            segment.add(point)
        }
        // The open segment is always added, even when the track is empty.
        segments.add(segment)
        // The whole track is replaced at once, so observers never see a partly built one.
        uiState.update { it.copy(groundTrack = segments) }
    }

    /**
     * Previous and next map to the two directions of navigatePass, and a selection goes straight
     * to selectPass.
     */
    fun handleEvent(event: MapEvent) {
        when (event) {
            MapEvent.PreviousPass -> navigatePass(true)
            MapEvent.NextPass -> navigatePass(false)
            is MapEvent.PassSelected -> selectPass(event.pass)
            is MapEvent.FollowToggled -> followEnabled.value = event.enabled
        }
    }

    /**
     * Steps to the previous or next pass, wrapping around at both ends.
     */
    fun navigatePass(previous: Boolean) {
        // Steps through satellites, not passes, so the order is that of the repository's satellite
        // list.
        val p = satellites
        if (p.isNotEmpty()) {
            // indexOf gives -1 when nothing is selected, so previous lands on the last pass and
            // next on the first.
            val step =
                p.indexOf(currentPass)
                    .let {
                        // With three satellites, previous from index 0 gives 2 and next from index
                        // 2 gives 0.
                        if (previous) {
                            if (it > 0) it - 1 else p.size - 1
                        } else if (it < p.size - 1) it + 1 else 0
                    }
            selectPass(p[step])
        }
    }

    /**
     * Makes [pass] the current pass and starts its ticker.
     */
    fun selectPass(pass: OrbitalObject) {
        val interval = updateIntervalMs
        // Set before the coroutine starts, so a navigatePass call right after this one already
        // sees the new selection.
        currentPass = pass
        viewModelScope.launch {
            // The earlier ticker is cancelled from inside the new coroutine, which then records
            // its own job, so the newest selection replaces the old ticker.
            passJob?.cancel()
            passJob = coroutineContext[Job]
            // The ground track is built once per selection; only the details refresh on every
            // tick.
            with(RefreshLoop(this@MapViewModel, pass, interval)) { this@launch() }
        }
    }

    /** Recomputes positions, coverage footprint, countdown and sun data for [time]. */
    suspend fun refreshPassDetails(
        pass: OrbitalObject,
        others: List<OrbitalObject>,
        location: SavedLocation,
        time: Date,
    ) {
        // Children may run on several threads, so writes are synchronized; coroutineScope returns
        // only after all of them finish.
        val positions = HashMap<Int, SavedLocation>(others.size)
        // Written by the child whose satellite is pass, and it stays null when there is none.
        var selected: SatPos? = null
        coroutineScope {
            for (other in others) {
                // Starts one child per satellite in others, so the positions are computed
                // concurrently.
                launch {
                    val position = repository.positionAt(other, location, time.time)
                    synchronized(positions) {
                        // Keyed by catalog number, so when two satellites share a number only the
                        // position written last remains.
                        positions[other.data.catnum] = PositionUtils.subPoint(position)
                    }
                    // OrbitalObject defines no equals, so this compares references. Only the very
                    // instance passed as pass matches, not another object with the same catalog
                    // number.
                    if (other == pass) {
                        selected = position
                    }
                }
            }
        }
        // Falls back to a direct lookup when [pass] is not among [others].
        val position = selected ?: repository.positionAt(pass, location, time.time)

        // Coverage circle around the sub-satellite point, from the horizon angle at this altitude
        val footprint = ArrayList<SavedLocation>(721)
        // Earth's equatorial radius in km; at 400 km altitude this is acos(6378.137 / 6778.137),
        // about 0.346 rad or 19.8°. Position latitude and longitude are taken as radians here.
        val horizonAngle = acos(Satellite.EARTH_RADIUS_KM / (position.altitude + Satellite.EARTH_RADIUS_KM))
        // Values that do not change with bearing are computed once, outside the loop.
        val sinLatitude = sin(position.latitude)
        val cosLatitude = cos(position.latitude)
        val cosHorizon = cos(horizonAngle)
        val sinHorizon = sin(horizonAngle)
        // 721 bearings in 1° steps (π/180 rad) run from 0° to 720°, and results are turned into
        // degrees with 180/π.
        for (i in 0 until 721) {
            val bearing = i * 0.017453292519943295
            // This is the spherical destination-point formula: it gives the point at angular
            // distance horizonAngle from the sub-satellite point along the given bearing.
            val latitude = asin(cos(bearing) * (cosLatitude * sinHorizon) + sinLatitude * cosHorizon)
            val baseLongitude = position.longitude
            val longitude =
                atan2(sin(bearing) * sinHorizon * cosLatitude, cosHorizon - sin(latitude) * sinLatitude) +
                    baseLongitude
            footprint.add(SavedLocation(latitude * 57.29577951308232, longitude * 57.29577951308232))
        }

        // The countdown stays zero with no matching entry, a continuous entry, or a pass that has
        // ended.
        var countdown = 0L.formatCountdown()
        // The first entry for this satellite with progress below 1 wins, and later entries are
        // never looked at.
        val match = passes.firstOrNull { it.catalogNumber == pass.data.catnum && it.progress < 1f }
        val shownEntry: OrbitalPass
        val upcoming: Boolean
        if (match != null) {
            shownEntry = match
            if (!match.isDeepSpace) {
                val start = match.aosTime
                // Before the start it counts to the start; during the pass it counts to the end
                // and is not upcoming.
                if (time.time < start) {
                    // For example, a start 90,000 ms after time gives a countdown of 90,000 ms and
                    // marks the entry upcoming.
                    countdown = (start - time.time).formatCountdown()
                    upcoming = true
                } else {
                    val end = match.losTime
                    if (time.time < end) {
                        countdown = (end - time.time).formatCountdown()
                        upcoming = false
                    } else {
                        // A match whose end has passed keeps the zero countdown and counts as
                        // upcoming.
                        upcoming = true
                    }
                }
            } else {
                upcoming = true
            }
        } else {
            // With no match, the placeholder entry is shown.
            shownEntry = fallbackPass
            upcoming = true
        }

        val azimuth = position.azimuth * 57.29577951308232
        val elevation = position.elevation * 57.29577951308232
        val subPoint = PositionUtils.subPoint(position)
        // Maidenhead.locator may return null, and the placeholder text is shown in that case.
        val locator = Maidenhead.locator(subPoint.latitude, subPoint.longitude) ?: "-- --"
        // Circular orbital velocity in km/s
        val velocity = sqrt(3.986004418E14 / (position.altitude * 1000.0 + 6.37E06)) / 1000.0
        val phaseAngle = position.phase * 57.29577951308232
        val visible = position.isAboveHorizon
        val satellite = pass.data
        val details =
            PassDetails(
                satellite.catnum,
                satellite.name,
                countdown,
                upcoming,
                azimuth,
                elevation,
                position.range,
                position.altitude,
                velocity,
                locator,
                subPoint,
                satellite.periodMinutes,
                phaseAngle,
                visible,
            )
        // The sun values are for homeLocation, read at construction, not for the location
        // argument.
        val sun = Astronomy.subSolarPoint(homeLocation, time.time)
        val angles = Astronomy.solarAngles(homeLocation, time.time)
        // A single update writes every field, so collectors see details, footprint and positions
        // from the same tick.
        uiState.update {
            // The hour angle is turned into a signed value: 90 becomes -90 and 270 becomes 90.
            it.copy(
                details = details,
                selectedEntry = shownEntry,
                footprint = footprint,
                satellitePositions = positions,
                sunLatitude = sun.latitude,
                sunLongitude = sun.longitude,
                solarDeclination = angles.declination,
                solarHourAngle = if (angles.hourAngle <= 180.0) -angles.hourAngle else 360.0 - angles.hourAngle,
            )
        }
    }

    /**
     * WORKER_COUNT gives 8 on a 16-processor machine and 2 on a single-processor one.
     */
    companion object {
        /** Number of workers: the available processors, kept within 2..8. */
        val WORKER_COUNT: Int = Runtime.getRuntime().availableProcessors().coerceIn(2, 8)
    }
}
