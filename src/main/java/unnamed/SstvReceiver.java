/*
 * Wraps an SSTV Decoder together with its image buffers, an event flow and a list of mode names to
 * choose from. The constructor builds the decoder around a 320 by 512 input buffer and a 320 by
 * 256 output buffer, sets a sample clock of 44 100 per second and derives modeNames from the
 * decoder's three mode lists. selectMode later looks a name up in those same lists and switches
 * the decoder's current mode and settings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SstvReceiver {
    public final SampleClock audioClock;
    public final ImageBuffer outputBuffer;
    public float playbackSpeed;
    /**
     * This list is copied once in the constructor, so later changes to the decoder's mode lists do
     * not show up here.
     */
    public final ArrayList<String> modeNames;
    public final Decoder engine;

    public float volume;
    public final MutableSharedFlow events;
    /**
     * This is the same flow object as events, assigned in the constructor.
     */
    public final MutableSharedFlow sharedEvents;
    public final float gain;

    public SstvReceiver(SstvMode mode) {
        mode.getClass();
        // The input buffer is 320 by 512, twice the 256-row height of the output buffer.
        ImageBuffer inputBuffer = new ImageBuffer(320, 512);
        this.outputBuffer = new ImageBuffer(320, 256);
        this.engine = new Decoder(inputBuffer, this.outputBuffer, mode);
        // Once the flow is full, the oldest event is dropped instead of the sender being
        // suspended.
        this.events = SharedFlowKt.MutableSharedFlow(0, 2, BufferOverflow.DROP_OLDEST);
        this.volume = 1.0f;
        MutableStateFlow state = StateFlowKt.MutableStateFlow(null);
        this.audioClock = new SampleClock(44100.0d);
        FlowKt.asStateFlow(state);
        this.sharedEvents = this.events;
        // Names are listed as primary, then secondary, then extra modes. selectMode searches
        // in the same order, so the first match wins for duplicate names.
        List modes = CollectionsKt.plus(CollectionsKt.plus(this.engine.primaryModes, this.engine.secondaryModes), this.engine.extraModes);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(modes, 10));
        Iterator it = modes.iterator();
        while (it.hasNext()) {
            // One name per mode, duplicates included, in the same order selectMode searches.
            arrayList.add(((DecoderMode) it.next()).getName());
        }
        this.modeNames = arrayList;
        // 0.45 lies inside [0.05, 0.8], so gain is 0.45.
        this.gain = RangesKt.coerceIn(0.45f, 0.05f, 0.8f);
    }

    /**
     * Searches by exact, case-sensitive name and then updates the decoder's selection flag,
     * current mode and settings.
     */
    public final void selectMode(String name) {
        DecoderMode next;
        // A null name throws NullPointerException.
        name.getClass();
        Decoder decoder = this.engine;
        // The combined list is rebuilt on each call, so it reflects the decoder's lists as they
        // are at that moment.
        Iterator it = CollectionsKt.plus(CollectionsKt.plus(decoder.primaryModes, decoder.secondaryModes), decoder.extraModes).iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            } else {
                next = (DecoderMode) it.next();
                if (Intrinsics.areEqual(next.getName(), name)) {
                    break;
                }
            }
        }
        DecoderMode mode = next;
        // Reselecting the current mode, or a missing name while no mode is set, only marks a
        // selection. Settings and tracker stay as they are.
        if (Intrinsics.areEqual(mode, decoder.currentMode)) {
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
        // Settings are read from the mode each time it is chosen, replacing any earlier
        // activeSettings.
        decoder.activeSettings = mode.settings();
    }
}
