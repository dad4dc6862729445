/*
 * Drives the radar screen. It builds the first RadarState from saved settings, then launches
 * collectors on viewModelScope for radio status, display settings, pass selection and location.
 * For each selected pass, the selection task calls loadPasses once and then updateCountdown every
 * second. Each tick sets the countdown, position and sun and moon times; refreshSchedule then
 * applies Doppler to the transmitters, and only after that does publishPosition send angles and
 * frequency to the network and Bluetooth clients. handleEvent turns screen events into state
 * updates, preference writes, an activity start and jobs on viewModelScope or the radio
 * controller's scope. The SSTV decoder is created at most once, on demand; the recording job feeds
 * it and DecoderTask reads it.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.CalendarContract
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.amsacode.predict4java.SatPos
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * activityLauncher's context starts the calendar insert and locates the pictures folder.
 * passTracker is the radio controller that transmitter selection, tone, frequency and tracking go
 * through.
 */
public class RadarViewModel(
    public val bluetoothOutput: BluetoothControlClient,
    public val networkOutput: NetworkControlClient,
    public val repository: SatelliteRepository,
    public val settings: AppState,
    public val orientationSensor: OrientationProvider,
    public val activityLauncher: ContextProvider,
    public val passTracker: RadioController,
    public val lifecycleHelper: LifecycleHelper,
    public val toaster: ContextProvider,
    public val notifier: ContextProvider
) : ViewModel() {
    /**
     * Created lazily by startDecoder and kept for the view model's life; recording, mode selection
     * and ClearImage all act on this one instance.
     */
    var decoder: SstvReceiver? = null
    /**
     * Held so StopRecording can cancel it and StartRecording can refuse to start a second one.
     */
    var recordingJob: Job? = null
    var trackingJob: Job? = null
    /**
     * Taken from settings at construction; the Doppler shift, pass track and sun and moon times
     * are all computed for this location.
     */
    var location: SavedLocation
    /**
     * Computed once, at construction, for the starting location and time.
     */
    var magneticDeclination: Float
    /**
     * The current pass's transmitters that have a downlink, with unshifted frequencies.
     * SelectionTask hands this list to updateCountdown every second, and event handlers look
     * transmitters up in it by id.
     */
    var passes: List<Radio>
    /**
     * Time of the last sun and moon computation.
     */
    var lastUpdateMillis: Long = 0
    var solarTimes: SolarTimes? = null
    var lunarTimes: LunarTimes? = null
    /**
     * Both offsets are read once from the display settings at construction.
     */
    var azimuthOffset: Float
    var elevationOffset: Float
    /** The orientation sensor's job while the compass is on. */
    var sensorJob: Job? = null
    /** What draws with the device's rotation matrix; the sky view draws from the state, so none is set. */
    var renderer: ((FloatArray) -> Unit)? = null
    
    /**
     * The one source of screen state. Tasks and handlers change it only through update, which
     * retries on conflict, so concurrent edits to different fields are not lost.
     */
    public val uiState: MutableStateFlow<RadarState>
    public val uiStateMirror: MutableStateFlow<RadarState>

    init {
        // location must be set before the declination, which is computed for it.
        this.location = settings.location.value
        this.magneticDeclination = OrientationProvider.declination(orientationSensor, location)
        val pp = settings.displaySettings.value
        this.azimuthOffset = pp.azimuthOffset
        this.elevationOffset = pp.elevationOffset
        this.passes = emptyList()
        
        // The starting state: countdown zero and counting to AOS, no pass, position or track,
        // horizon hidden, both link rows off with no frequency, and the decoder idle with the
        // saved mode name but no mode list until startDecoder runs.
        val initialUiState = RadarState(
            null,
            "00:00:00",
            true,
            pp.compassEnabled,
            orientationSensor.orientation.value,
            null,
            emptyList(),
            pp.sweepEnabled,
            pp.gridEnabled,
            false,
            null,
            null,
            TransmitterState(emptyList(), null, null),
            LinkState(LinkStatus("TX (Uplink)"), LinkStatus("RX (Downlink)"), null, null, null, false, null),
            DecoderState(DecoderStatus.Idle, false, false, pp.decoderMode, emptyList(), null, null),
            ""
        )
        
        this.uiState = MutableStateFlow(initialUiState)
        // Both properties reference the same flow, so an update through either is seen by both.
        this.uiStateMirror = this.uiState
        
        // These launches come after uiState is assigned because each task receives this and may
        // read the state.
        viewModelScope.launch(block = RadioControlTask(this, null, 2))
        // Kind 3 follows the display settings.
        viewModelScope.launch(block = RadioControlTask(this, null, 3))
        // Starts following the repository's pass selection; loadPasses and the one-second
        // countdown run from this job.
        viewModelScope.launch(block = SelectionTask(5, null, this))
        // Kind 1 follows the saved observer location.
        viewModelScope.launch(block = RadioControlTask(this, null, 1))
    }

    /**
     * The tracking job is cancelled and the sensor listener unregistered here. Other
     * viewModelScope jobs end with the scope.
     */
    protected override fun onCleared(): Unit {
        val job = trackingJob
        if (job != null) {
            job.cancel()
        }
        trackingJob = null
        // Called with no sensor argument, unregisterListener removes this listener from every
        // sensor, which undoes kind 6's registration.
        orientationSensor.sensorManager.unregisterListener(orientationSensor)
    }

    public fun startDecoder(): Unit {
        // Only one decoder is ever created; later calls are no-ops.
        if (decoder != null) return
        // The decoder starts in defaultMode and then switches to the mode name held in the state,
        // which came from the display settings.
        val newDecoder = SstvReceiver(defaultMode)
        this.decoder = newDecoder
        val modeName = uiState.value.decoderState.modeName
        newDecoder.selectMode(modeName)
        // modeNames is set only here, so the mode list stays empty until a decoder exists.
        uiState.update { k -> k.copy(decoderState = k.decoderState.copy(modeNames = newDecoder.modeNames)) }
        // From now on, DecoderTask copies each decoded picture into currentImage until the scope
        // ends.
        viewModelScope.launch(block = DecoderTask(newDecoder, this, null, 29))
    }

    public suspend fun loadPasses(pass: OrbitalPass): List<Radio> {
        // The pass is shown before the catalog lookup and the track computation finish.
        uiState.update { k -> k.copy(pass = pass) }
        @Suppress("UNCHECKED_CAST")
        val transmitters = repository.catalogStore.findRadioEntries(pass.catalogNumber) as List<Radio>
        // Only transmitters with a known downlink are kept for selection
        val withDownlink = ArrayList<Radio>()
        for (p in transmitters) {
            if (p.downlinkLow != null) {
               withDownlink.add(p)
            }
        }
        
        // When no transmitter has a downlink, passes becomes empty and the selected id stays as it
        // was.
        this.passes = withDownlink
        // The selection is the first transmitter with a downlink, the first one listed.
        if (withDownlink.isNotEmpty()) {
           val firstId = withDownlink.first().id
           uiState.update { k -> k.copy(transmitterState = k.transmitterState.copy(selectedId = firstId)) }
           val transmitter = passes.firstOrNull { it.id == firstId }
           if (transmitter != null) {
               passTracker.selectTransmitter(transmitter)
           }
        }
        
        // Deep-space passes return before passTrack is computed, so any previous track stays in
        // the state.
        if (pass.isDeepSpace) return transmitters
        
        // The track is computed on the repository's dispatcher; LOS goes first because
        // PassTrackTask takes end before start.
        val result = withContext(repository.dispatcher, PassTrackTask(pass.losTime, pass.aosTime, pass.orbitalObject, location, null))
        uiState.update { k -> k.copy(passTrack = result) }

        // Returns the unfiltered list, not the downlink-only one stored in passes.
        return transmitters
    }

    /**
     * state is a snapshot taken on entry and only SelectTransmitter uses it; the other handlers
     * read uiState.value again.
     */
    public fun handleEvent(event: RadioEvent): Unit {
        val state = uiState.value
        when (event) {
            is AddToCalendar -> {
                val title = event.title
                val start = event.start
                val end = event.end
                // The extras use CalendarContract's key strings for title, description and the
                // begin and end times in epoch milliseconds.
                val intent = Intent("android.intent.action.INSERT").apply {
                    // NEW_TASK is needed to start an activity from a context that is not an
                    // Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = CalendarContract.Events.CONTENT_URI
                    putExtra("title", title)
                    putExtra("description", "Look4Sat Pass")
                    putExtra("beginTime", start)
                    putExtra("endTime", end)
                }
                // Without an app that handles the insert, the request is silently dropped.
                try {
                    activityLauncher.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) { }
            }
            is SelectTransmitter -> {
                val transmitterId = event.id
                // Selecting the already selected id toggles the selection off and clears the note.
                val shouldClearSelection = transmitterId == state.transmitterState.selectedId
                val note = if (!shouldClearSelection) {
                    var noteText = ""
                    val transmitter = passes.firstOrNull { it.id == transmitterId }
                    if (transmitter != null) {
                        val id = transmitter.catnum
                        if (id != null) {
                            // Notes are kept in preferences as one JSON object keyed by NORAD id
                            // as text. A missing value reads as "{}", and unparsable content
                            // yields an empty note.
                            val string = settings.prefs.getString(settings.notesKey, "{}") ?: "{}"
                            try {
                                // optString returns the default when the key is absent, so a
                                // transmitter with catnum 12345 and no saved note gets an empty
                                // string.
                                noteText = JSONObject(string).optString(id.toString(), "")
                            } catch (e: Exception) { }
                        }
                    }
                    noteText
                } else ""
                // Selection and note are set in one update so observers never see them disagree.
                this.uiState.update { k -> k.copy(transmitterState = k.transmitterState.copy(selectedId = if (shouldClearSelection) null else transmitterId), note = note) }
                if (!shouldClearSelection) {
                     // The controller hears only about a new selection; clearing the selection
                     // does not notify passTracker.
                     val transmitter = passes.firstOrNull { it.id == transmitterId }
                     if (transmitter != null) {
                         passTracker.selectTransmitter(transmitter)
                     }
                }
            }
            is AdjustFrequency -> {
                val deltaHz = event.delta
                val frequency = passTracker.mutableState.value.frequency
                // With no current frequency, the adjustment is ignored.
                if (frequency != null) {
                    // The lambda adds delta to the frequency read above, not to s.frequency;
                    // 145850000 with a delta of 1000 gives 145851000.
                    passTracker.mutableState.update { s -> s.copy(frequency = frequency + deltaHz) }
                }
            }
            is SelectTone -> {
                val tone = event.tone
                // The tone is stored before ToneTask starts, and the task runs on the controller's
                // own scope, not viewModelScope.
                passTracker.mutableState.update { s -> s.copy(tone = tone) }
                passTracker.scope.launch(block = ToneTask(passTracker, tone, null, 4))
            }
            is SetDecoderEnabled -> {
                uiState.update { k -> k.copy(decoderState = k.decoderState.copy(isEnabled = event.enabled)) }
                // Disabling only clears the flag; an existing decoder is kept.
                if (event.enabled) startDecoder()
            }
            is SelectMode -> {
                // Without a decoder, only the state and saved settings change; startDecoder later
                // picks this mode up from the state.
                decoder?.selectMode(event.mode)
                uiState.update { k -> k.copy(decoderState = k.decoderState.copy(modeName = event.mode)) }
                // The mode is saved so that the next view model starts its decoder with it.
                settings.updateDisplaySettings(SettingsEdit(event, 25))
            }
            is UpdateNote -> {
                val selectedId = uiState.value.transmitterState.selectedId
                val noradId = if (selectedId != null) {
                      val transmitter = passes.firstOrNull { it.id == selectedId }
                        transmitter?.catnum
                } else null

                // Without a selected transmitter that has a NORAD id, the note changes only in the
                // UI and is not persisted.
                if (noradId != null) {
                   val idInt = noradId.toInt()
                   val note = event.note
                   val preferences = settings.prefs
                   val key = settings.notesKey
                   val string = preferences.getString(key, "{}") ?: "{}"
                   // If the stored notes are not valid JSON, they are replaced by an object
                   // holding only this note, and every other saved note is dropped.
                   val json = try {
                       // With stored {"12345":"old"}, an empty note writes {}, and the note "new"
                       // writes {"12345":"new"}.
                       val obj = JSONObject(string)
                       // An empty note deletes the entry instead of storing an empty string.
                       if (note.length == 0) {
                           obj.remove(idInt.toString())
                       } else {
                           obj.put(idInt.toString(), note)
                       }
                       obj.toString()
                   } catch (e: Exception) {
                       JSONObject().put(idInt.toString(), note).toString()
                   }
                   // apply saves asynchronously without blocking the caller.
                   preferences.edit().putString(key, json).apply()
                }
                // The screen's note changes whether or not it was saved.
                uiState.update { k -> k.copy(note = event.note) }
            }
            SaveImage -> {
                // Reads the current state, not the snapshot taken on entry.
                val image = uiState.value.decoderState.currentImage
                val pixels = image?.pixels
                // Nothing is saved when there is no image or it has no pixels.
                if (pixels == null) return
                // isSaving is set before the task starts, so the UI reflects it at once.
                uiState.update { k -> k.copy(decoderState = k.decoderState.copy(isSaving = true)) }
                // The checked pixels array goes to the task; ImageSaveTask clears isSaving and
                // stores the path when it is done.
                viewModelScope.launch(block = ImageSaveTask(this, pixels, image, null, 15))
            }
            // Each request launches a new job on viewModelScope that calls the controller's
            // connect.
            ConnectRequested -> viewModelScope.launch(block = RadioControlTask(this, null, 4))
            DisconnectRequested -> viewModelScope.launch(block = RadioControlTask(this, null, 5))
            StartRecording -> {
                 // Only one recording job runs at a time. startDecoder makes sure a decoder exists
                 // before recording.
                 if (recordingJob?.isActive == true) return
                 startDecoder()
                 uiState.update { k -> k.copy(decoderState = k.decoderState.copy(state = DecoderStatus.Recording)) }
                 // Kind 7 is the microphone loop, which runs on Dispatchers.IO; the job is kept
                 // for StopRecording.
                 recordingJob = viewModelScope.launch(block = RadioControlTask(this, null, 7))
            }
            StopRecording -> {
                 // Cancelling ends the record loop, and its finally releases the microphone; the
                 // status returns to Idle even if no job was running.
                 recordingJob?.cancel()
                 recordingJob = null
                 uiState.update { k -> k.copy(decoderState = k.decoderState.copy(state = DecoderStatus.Idle)) }
            }
            ClearImage -> {
                 decoder?.let { activeDecoder ->
                     val buffer = activeDecoder.outputBuffer
                     // Resetting the cursor, buffer and sync counters makes the next image start
                     // from an empty frame. The UI image is cleared even without a decoder.
                     buffer.cursor = -1
                     val data = buffer.data
                     // Zeroed pixels are transparent black in ARGB.
                     data.fill(0, 0, data.size)
                     val detector = activeDecoder.engine.syncDetector
                     detector.lastSync = 0
                     detector.syncCount = 0
                     detector.lineCount = 0
                     detector.sampleCount = 0
                     detector.pulseStart = 0
                     detector.pulseLength = 0
                 }
                 uiState.update { k -> k.copy(decoderState = k.decoderState.copy(currentImage = null)) }
            }
            ToggleTracking -> {
                 // The check reads passTracker.state, while the writes below go through
                 // passTracker.mutableState.
                 val controllerState = passTracker.state.value
                 if (controllerState.isTracking) {
                     passTracker.stopTracking()
                 } else {
                     val selectedPass = uiState.value.pass
                     // Tracking starts only when both a pass and a controller transmitter are
                     // present; otherwise the toggle does nothing.
                     if (selectedPass != null) {
                         val transmitter = controllerState.transmitter
                         if (transmitter != null) {
                             val frequency = controllerState.frequency
                             // The frequency stays the controller's current one, which may be
                             // null; the transmitter and pass are stored along with the tracking
                             // flag.
                             passTracker.mutableState.update { s -> s.copy(isTracking = true, frequency = frequency, transmitter = transmitter, pass = selectedPass) }
                             val timingJob = passTracker.trackingJob
                             if (timingJob != null) {
                                 // Any running tracking job is cancelled first, so at most one is
                                 // active.
                                 timingJob.cancel()
                             }
                             // The rig settings choose the TrackingTask kind: 0 for the one model
                             // named here with Bluetooth on, and 1 for every other setup.
                             val selectedTracker = passTracker.settings.rigSettings.value
                             passTracker.trackingJob = if (selectedTracker.model == "Icom IC-705" && selectedTracker.useBluetooth) {
                                 passTracker.scope.launch(block = TrackingTask(passTracker, transmitter, frequency, null, 0))
                             } else passTracker.scope.launch(block = TrackingTask(passTracker, transmitter, frequency, null, 1))
                         }
                     }
                 }
            }
        }
    }

    /**
     * The transmitters arrive as the unshifted passes list on every tick, so shifts never build up
     * from one second to the next.
     */
    public suspend fun refreshSchedule(transmitters: List<Radio>, satellite: OrbitalObject, time: Long): Unit {
        // DopplerTask runs on the repository's dispatcher.
        val result = withContext(repository.dispatcher, DopplerTask(satellite, location, time, transmitters, null))
        uiState.update { k ->
            val old = k.transmitterState
            val selectedId = old.selectedId
            // The published frequency is the midpoint of the selected transmitter's downlink
            // range. For example, low 145800000 and high 145900000 give 145850000. With only a low
            // edge, the low edge is used. With no low edge, or when the selection is not in the
            // result, it is null.
            val frequency: Long? = if (selectedId != null) {
                 val item = result.firstOrNull { it.id == selectedId }
                 if (item != null) {
                     val low = item.downlinkLow
                     val high = item.downlinkHigh
                     // Integer division truncates, so low 145800000 and high 145800001 give
                     // 145800000.
                     if (low != null && high != null) {
                         (high + low) / 2
                     } else low
                 } else null
            } else null

            // When neither the list nor the frequency changed, the existing state instance is
            // kept.
            if (old.transmitters == result && old.frequency == frequency) {
                 // Returning k leaves the state object as it was for this tick.
                 k
            } else {
                 k.copy(transmitterState = old.copy(transmitters = result, frequency = frequency))
            }
        }
    }

    public fun publishPosition(
        client: ControlClient,
        position: SatPos,
        positionEnabled: Boolean,
        positionTarget: String,
        frequencyEnabled: Boolean,
        frequencyTarget: String
    ): Unit {
        // Azimuth and elevation arrive in radians and are converted with 180/π, then rounded to
        // two decimals. For example, 0.5 rad becomes 28.65. The position is sent only while the
        // satellite is above the horizon.
        if (positionEnabled && position.isAboveHorizon) {
            val azimuth = Formatter.round(position.azimuth * 57.29577951308232, 2)
            val elevation = Formatter.round(position.elevation * 57.29577951308232, 2)
            // target is the address string the caller built for this client.
            client.sendPosition(positionTarget, azimuth, elevation)
        }
        // The frequency goes out whenever it is enabled and known, even below the horizon; it is
        // the Doppler-corrected midpoint set by refreshSchedule.
        if (frequencyEnabled) {
            val frequency = uiState.value.transmitterState.frequency
             if (frequency != null) {
                 client.sendFrequency(frequencyTarget, frequency)
                 return
             }
        }
        return
    }

    public suspend fun updateCountdown(pass: OrbitalPass, transmitters: List<Radio>): Unit {
        val currentTimeMillis = System.currentTimeMillis()
        val coordinate = location
        val previousPass = pass.orbitalObject
        // The satellite's position at this instant; it is stored as position below and sent to
        // both clients.
        val highestHeight = repository.positionAt(previousPass, coordinate, currentTimeMillis)
        // Sun and moon times are recomputed at most once every 60 seconds. Because
        // lastUpdateMillis starts at 0, the first call always computes them.
        if (currentTimeMillis - 60000 >= lastUpdateMillis) {
             solarTimes = Astronomy.computeSolarTimes(location, currentTimeMillis)
             lunarTimes = Astronomy.computeLunarTimes(location, currentTimeMillis)
             lastUpdateMillis = currentTimeMillis
        }
        // Deep-space objects always show a zero countdown. Otherwise the countdown runs to AOS
        // until it passes, then to LOS.
        val msToEvent: Pair<String, Boolean> = if (pass.isDeepSpace) {
             // Deep-space objects take this branch even before their AOS time.
             Pair(0L.formatCountdown(), false)
        } else if (pass.aosTime > currentTimeMillis) {
             Pair((pass.aosTime - currentTimeMillis).formatCountdown(), true)
        } else {
             // After LOS the difference is negative and is formatted as it is; SelectionTask keeps
             // ticking until another pass is selected.
             Pair((pass.losTime - currentTimeMillis).formatCountdown(), false)
        }
        val timeFormatted = msToEvent.first
        val isAos = msToEvent.second

        // The sun and moon times here are the cached ones, fresh or up to 60 s old.
        this.uiState.update { k -> k.copy(
            countdown = timeFormatted,
            isCountingToAos = isAos,
            position = highestHeight,
            solarTimes = this.solarTimes,
            lunarTimes = this.lunarTimes
        ) }

        // This must run before the two publish calls: publishPosition reads
        // transmitterState.frequency, which refreshSchedule sets for this tick.
        refreshSchedule(transmitters, pass.orbitalObject, currentTimeMillis)

        // One snapshot of the radio settings serves both publish calls; each network target is a
        // host and port joined by a colon.
        val radioSettings = settings.rotatorFlow.value
        // The network outputs drive the network client and the Bluetooth outputs the Bluetooth
        // client.
        publishPosition(
            networkOutput, highestHeight,
            radioSettings.rotatorState, radioSettings.rotatorAddress + ":" + radioSettings.rotatorPort,
            radioSettings.frequencyState, radioSettings.frequencyAddress + ":" + radioSettings.frequencyPort
        )
        // Bluetooth targets are plain device addresses with no port.
        publishPosition(
            bluetoothOutput, highestHeight,
            radioSettings.bluetoothState, radioSettings.bluetoothAddress,
            radioSettings.bluetoothFrequencyState, radioSettings.bluetoothFrequencyAddress
        )
    }
    
    public companion object {
        /**
         * Used only to construct the decoder; startDecoder replaces it right away with the saved
         * mode name.
         */
        public val defaultMode: SstvMode = SstvMode.Robot36Compatible

        /**
         * Standard CTCSS tone frequencies in hertz, in ascending order.
         */
        public val ctcssTones: List<Double> = listOf(
            67.0, 69.3, 71.9, 74.4, 77.0, 79.7, 82.5, 85.4, 88.5, 91.5, 94.8, 97.4, 100.0, 103.5, 107.2, 110.9, 114.8,
            118.8, 123.0, 127.3, 131.8, 136.5, 141.3, 146.2, 151.4, 156.7, 162.2, 167.9, 173.8, 179.9, 186.2, 192.8,
            203.5, 210.7, 218.1, 225.7, 233.6, 241.8, 250.3
        )
    }
}
