package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class AudioViewModel {
    public final SampleClock audioClock;
    public final ImageBuffer outputBuffer;
    public float playbackSpeed;
    public final ArrayList<String> satelliteNames;
    public final Decoder engine;

    public float volume;
    public final EventFlow events;
    public final EventFlow sharedEvents;
    public final float gain;

    public AudioViewModel(DecoderHost host) {
        host.getClass();
        // The input buffer is 320 by 512, twice the 256-row height of the output buffer.
        ImageBuffer inputBuffer = new ImageBuffer(320, 512);
        this.outputBuffer = new ImageBuffer(320, 256);
        this.engine = new Decoder(inputBuffer, this.outputBuffer, host);
        // Once the flow is full, the oldest event is dropped instead of the sender being
        // suspended.
        this.events = Flows.sharedFlow(2, OverflowPolicy.DROP_OLDEST);
        this.volume = 1.0f;
        StateHolder state = StateFlows.stateOf(null);
        this.audioClock = new SampleClock(44100.0d);
        new ReadOnlyState(state);
        this.sharedEvents = this.events;
        // Names are listed as primary, then secondary, then extra modes. selectSatellite searches
        // in the same order, so the first match wins for duplicate names.
        ArrayList modes = ListOps.plus(ListOps.plus(this.engine.primaryModes, this.engine.secondaryModes), this.engine.extraModes);
        ArrayList arrayList = new ArrayList(IterableUtils.sizeOrDefault(modes, 10));
        Iterator it = modes.iterator();
        while (it.hasNext()) {
            arrayList.add(((DecoderMode) it.next()).getName());
        }
        this.satelliteNames = arrayList;
        // 0.45 lies inside [0.05, 0.8], so gain is 0.45.
        this.gain = StdUtils.coerceIn(0.45f, 0.05f, 0.8f);
    }

    public final void selectSatellite(String str) {
        DecoderMode next;
        // A null name throws NullPointerException.
        str.getClass();
        Decoder decoder = this.engine;
        Iterator it = ListOps.plus(ListOps.plus(decoder.primaryModes, decoder.secondaryModes), decoder.extraModes).iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            } else {
                next = (DecoderMode) it.next();
                if (Equality.areEqual(next.getName(), str)) {
                    break;
                }
            }
        }
        DecoderMode mode = next;
        // Reselecting the current mode, or a missing name while no mode is set, only marks a
        // selection. Settings and tracker stay as they are.
        if (Equality.areEqual(mode, decoder.currentMode)) {
            decoder.modeSelected = true;
            return;
        }
        if (mode == null) {
            // An unknown name clears the selected flag but keeps the previous mode.
            decoder.modeSelected = false;
            return;
        }
        decoder.modeSelected = true;
        // A new mode resets the tracker row to -1 before its settings are loaded.
        decoder.tracker.row = -1;
        decoder.currentMode = mode;
        decoder.activeSettings = mode.settings();
    }
}
