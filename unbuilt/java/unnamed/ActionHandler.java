package unnamed;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixrera.look4sat.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * Dispatcher whose branch is picked by kind; h supplies the receiver, and each branch casts it and
 * the argument to the types that branch needs.
 */
public final class ActionHandler extends nj0 implements yi0 {
    public final byte kind;

    /**
     * kind picks the switch branch in i: 0 to 13 each have their own case, and any other value
     * falls through to the key-event branch.
     */
    public ActionHandler(int length, Object object, Class kclass, String name, String signature, int id, byte kind) {
        super(length, object, kclass, name, signature, id);
        this.kind = kind;
    }

    /**
     * Returns s63.a from every branch except two. An unmatched command, action or intent returns
     * null after ve.r(). The default key branch returns a Boolean saying whether the event was
     * handled.
     */
    @Override
    public final Object i(Object _args) {
        boolean handled = true;
        boolean found = false;
        s63 result = s63.a;
        Object receiver = h;
        switch (kind) {
            case 0: {
                boolean running = ((Boolean) _args).booleanValue();
                tp node = (tp) receiver;
                qf1 pressInteractions = node.K;
                if (running) {
                    node.k1();
                } else {
                    // With node.w null, no jobs are launched, but the map is still cleared and M
                    // dropped below.
                    if (node.w != null) {
                        Object[] values = pressInteractions.c;
                        long[] metadata = pressInteractions.a;
                        int length = metadata.length - 2;
                        if (length >= 0) {
                            int i = 0;
                            while (true) {
                                long current = metadata[i];
                                // Each long in metadata holds eight one-byte slot tags. A word
                                // that fails this mask test is skipped whole without reading its
                                // bytes.
                                if ((((~current) << 7) & current & -9187201950435737472L) != -9187201950435737472L) {
                                    // Only the last word is short. With i below length this gives
                                    // 8 - 0 = 8 bytes. With i == length, ~0 >>> 31 is 1, so 8 - 1
                                    // = 7 bytes are scanned.
                                    int lengthInner = 8 - (~(i - length) >>> 31);
                                    for (int index = 0; index < lengthInner; index++) {
                                        // A tag byte under 128 marks a filled slot. Its value sits
                                        // at values[i * 8 + index], matching the shift on the next
                                        // line.
                                        if ((255 & current) < 128) {
                                            f02 interaction = (f02) values[(i << 3) + index];
                                            kj.F(node.Q0(), null, new l(node, interaction, null, (byte) 0), 3);
                                        }
                                        current >>= 8;
                                    }
                                    // A short scan only happens on the last word, so nothing is
                                    // left to read after it.
                                    if (lengthInner != 8) {
                                        break;
                                    }
                                }
                                if (i == length) {
                                    break;
                                }
                                i++;
                            }
                        }
                        f02 interaction2 = node.M;
                        if (interaction2 != null) {
                            kj.F(node.Q0(), null, new l(node, interaction2, null, (byte) 1), 3);
                        }
                    }
                    // Clearing comes after the launches; each job was handed its interaction
                    // object directly, so emptying the map does not take it from them.
                    pressInteractions.a();
                    node.M = null;
                }
                return result;
            }
            case 1: {
                ((Set) _args).getClass();
                uu0 registry = (uu0) receiver;
                ReentrantLock reentrantLock = registry.d;
                reentrantLock.lock();
                Iterable observers;
                try {
                    // The values are copied while the lock is held and iterated after it is
                    // released, so observers are never walked under the lock.
                    observers = eq.p0((Iterable) registry.c.values());
                } finally {
                    reentrantLock.unlock();
                }
                Iterator iterator = observers.iterator();
                if (iterator.hasNext()) {
                    ((vm1) iterator.next()).getClass();
                    throw null;
                }
                return result;
            }
            case 2: {
                ((dv0) receiver).n((Throwable) _args);
                return result;
            }
            case 4: {
                Command command = (Command) _args;
                command.getClass();
                RadioControlViewModel radioControlViewModel = (RadioControlViewModel) receiver;
                is2 stateFlow = radioControlViewModel.state;
                if (command.equals(Idle.INSTANCE)) {
                    radioControlViewModel.settings.update(new Toast2((byte) 24));
                } else if (command instanceof Timed) {
                    Timed timed = (Timed) command;
                    int number = timed.number;
                    double lower = timed.lower;
                    double upper = timed.upper;
                    double step = timed.step;
                    int from = timed.from;
                    int to = timed.to;
                    boolean enabled = timed.enabled;
                    boolean active = timed.active;
                    kj.F(xb1.y(radioControlViewModel), null, new ModeUpdate(radioControlViewModel, active, number, lower, from, to, enabled, upper, step, null), 3);
                } else if (command instanceof Batch) {
                    List items = ((Batch) command).items;
                    kj.F(xb1.y(radioControlViewModel), null, new Toast3(radioControlViewModel, items, null, (byte) 25), 3);
                } else if (command.equals(Start.INSTANCE)) {
                    kj.F(xb1.y(radioControlViewModel), null, new Job3(radioControlViewModel, null, (byte) 3), 3);
                } else if (command.equals(Stop.INSTANCE)) {
                    Object next;
                    Object uiState;
                    // This and the similar loops below rebuild the copy from a fresh getValue() on
                    // every retry until i accepts it. Keep the body free of side effects, because
                    // it may run more than once.
                    do {
                        uiState = stateFlow.getValue();
                        UiState dialState = (UiState) uiState;
                        // Stop flips stopped from whatever the current state holds, so two Stop
                        // commands cancel out.
                        next = UiState.copy(dialState, !dialState.stopped, false, false, false, null, null, false, 0, 0.0, 0.0, 0.0, 0, 0, false, false, null, null, null, false, null, null, 2097150);
                    } while (!stateFlow.i(uiState, next));
                } else if (command.equals(Mute.INSTANCE)) {
                    Object next;
                    Object uiState;
                    do {
                        uiState = stateFlow.getValue();
                        UiState dialState = (UiState) uiState;
                        // Mute toggles muted in the same way, independent of stopped.
                        next = UiState.copy(dialState, false, !dialState.muted, false, false, null, null, false, 0, 0.0, 0.0, 0.0, 0, 0, false, false, null, null, null, false, null, null, 2097149);
                    } while (!stateFlow.i(uiState, next));
                } else if (command instanceof Select) {
                    Object next;
                    Object uiState;
                    do {
                        uiState = stateFlow.getValue();
                        next = UiState.copy((UiState) uiState, false, false, false, false, null, null, false, 0, 0.0, 0.0, 0.0, 0, 0, false, false, null, null, null, false, null, ((Select) command).selection, 1048575);
                    } while (!stateFlow.i(uiState, next));
                } else if (command.equals(Reset.INSTANCE)) {
                    Object next;
                    Object uiState;
                    do {
                        uiState = stateFlow.getValue();
                        next = UiState.copy((UiState) uiState, false, false, false, false, null, null, false, 0, 0.0, 0.0, 0.0, 0, 0, false, false, null, null, null, false, null, null, 1048575);
                    } while (!stateFlow.i(uiState, next));
                } else {
                    ve.r();
                    result = null;
                }
                return result;
            }
            case 5: {
                Request request = (Request) _args;
                request.getClass();
                ((RadioViewModel) receiver).onAction(request);
                return result;
            }
            case 6: {
                String query = (String) _args;
                query.getClass();
                Filter filterRepository = (Filter) receiver;
                filterRepository.getClass();
                is2 filterFlow = filterRepository.state;
                Object next;
                Object filter;
                do {
                    filter = filterFlow.getValue();
                    FilterState filterState = (FilterState) filter;
                    Query queryState = filterState.query;
                    next = FilterState.copy(filterState, false, false, null, null, 0L, null, Query.copy(queryState, false, query, null, null, false, false, null, null, 29), 63);
                } while (!filterFlow.i(filter, next));
                return result;
            }
            case 7: {
                String text = (String) _args;
                text.getClass();
                Filter filter2 = (Filter) receiver;
                filter2.getClass();
                // The text is upper-cased with Locale.US, so the stored query does not depend on
                // the device locale's case rules.
                String trimmed = at2.k0(text).toString();
                Locale US = Locale.US;
                US.getClass();
                String addQuery = trimmed.toUpperCase(US);
                addQuery.getClass();
                // The value is saved to the store before the state flow is updated, so both hold
                // the same upper-cased text.
                filter2.store.save(addQuery);
                is2 stateFlow2 = filter2.state;
                Object next2;
                Object currentState;
                do {
                    currentState = stateFlow2.getValue();
                    FilterState filterState2 = (FilterState) currentState;
                    next2 = FilterState.copy(filterState2, false, false, null, null, 0L, null, Query.copy(filterState2.query, false, null, addQuery, null, false, false, null, null, 27), 63);
                } while (!stateFlow2.i(currentState, next2));
                return result;
            }
            case 8: {
                String category = (String) _args;
                category.getClass();
                Filter filter = (Filter) receiver;
                filter.getClass();
                String categoryAdd = at2.k0(category).toString();
                Locale locale = Locale.US;
                locale.getClass();
                // Same Locale.US normalisation as the query text, so category matching behaves the
                // same on every device.
                String newCategory = categoryAdd.toUpperCase(locale);
                newCategory.getClass();
                is2 filterState = filter.state;
                Object next3;
                Object filter3;
                do {
                    filter3 = filterState.getValue();
                    FilterState filterState3 = (FilterState) filter3;
                    Query queryState2 = filterState3.query;
                    next3 = FilterState.copy(filterState3, false, false, null, null, 0L, null, Query.copy(queryState2, false, null, null, newCategory, false, false, null, null, 23), 63);
                } while (!filterState.i(filter3, next3));
                return result;
            }
            case 9: {
                String string = (String) _args;
                string.getClass();
                Filter filter4 = (Filter) receiver;
                filter4.getClass();
                is2 filterState2 = filter4.state;
                Query query2 = ((FilterState) filterState2.getValue()).query;
                // Once a query is submitted, later calls do nothing until submitted is cleared
                // elsewhere. A call where findMatch returns null also leaves everything unchanged.
                if (!query2.submitted) {
                    Match match = filter4.findMatch(query2);
                    if (match != null) {
                        String name = match.name;
                        // Store, state and the launched job all receive the match's name rather
                        // than the string argument. The argument only goes to Get1.
                        filter4.store.save(name);
                        Object next4;
                        Object filter5;
                        do {
                            filter5 = filterState2.getValue();
                            FilterState filterState4 = (FilterState) filter5;
                            Query queryState3 = filterState4.query;
                            // This sets submitted to true, which is what stops the check above
                            // from handling the same query twice.
                            next4 = FilterState.copy(filterState4, false, false, null, null, 0L, null, Query.copy(queryState3, false, null, name, match.code, true, false, null, null, 3), 63);
                        } while (!filterState2.i(filter5, next4));
                        kj.F(xb1.y(filter4), null, new Get1(filter4, string, match, null, (byte) 17), 3);
                    }
                }
                return result;
            }
            case 10: {
                Action action = (Action) _args;
                action.getClass();
                Tracker tracker = (Tracker) receiver;
                tracker.getClass();
                if (action.equals(Clear.INSTANCE)) {
                    tracker.settings.update(new Toast2((byte) 25));
                } else if (action.equals(Record.INSTANCE)) {
                    kj.F(xb1.y(tracker), null, new Job4(tracker, null, (byte) 2), 3);
                } else if (action instanceof Track) {
                    String name2 = ((Track) action).name;
                    kj.F(xb1.y(tracker), null, new Job5(tracker, name2, null, (byte) 3), 3);
                } else if (action.equals(Pause.INSTANCE)) {
                    kj.F(xb1.y(tracker), null, new Job6(tracker, true, null, (byte) 0), 3);
                } else if (action instanceof Seek) {
                    Seek seek = (Seek) action;
                    int progress = seek.progress;
                    boolean fromUser = seek.fromUser;
                    kj.F(xb1.y(tracker), null, new Job7(tracker, progress, fromUser, null), 3);
                } else if (action instanceof Batch2) {
                    List satellites = ((Batch2) action).items;
                    kj.F(xb1.y(tracker), null, new Job5(tracker, satellites, null, (byte) 4), 3);
                } else if (action.equals(Stop2.INSTANCE)) {
                    Object next2;
                    Object playback;
                    is2 stateFlow2 = tracker.state;
                    do {
                        playback = stateFlow2.getValue();
                        // Stop2 toggles playing rather than forcing it off, so repeating it
                        // resumes playback.
                        next2 = Playback.copy((Playback) playback, !((Playback) playback).playing, false, null, null, 62);
                    } while (!stateFlow2.i(playback, next2));
                } else if (action.equals(Resume.INSTANCE)) {
                    kj.F(xb1.y(tracker), null, new Job6(tracker, false, null, (byte) 0), 3);
                } else {
                    ve.r();
                    result = null;
                }
                return result;
            }
            case 11: {
                Intent intent = (Intent) _args;
                intent.getClass();
                Setup setup = (Setup) receiver;
                is2 stateFlow3 = setup.state;
                Settings settings = setup.settings;
                if (intent.equals(Locate.INSTANCE)) {
                    String fallbackProvider = settings.fallbackProvider;
                    LocationManager locationManager = settings.locationManager;
                    String secondaryProvider = settings.secondaryProvider;
                    String preferredProvider = settings.preferredProvider;
                    int ignored = g61.a;
                    int sdk = Build.VERSION.SDK_INT;
                    boolean located;
                    // Below API 28, location counts as off only when both the network and gps
                    // providers are disabled; one enabled provider is enough to continue.
                    if (sdk >= 28 ? !s40.j(locationManager) : !locationManager.isProviderEnabled("network") && !locationManager.isProviderEnabled("gps")) {
                        located = false;
                    } else {
                        try {
                            boolean hasPreferred;
                            // Provider order: preferred if available, else secondary, else
                            // fallback. Below API 31, a provider counts as available if
                            // getAllProviders lists it or getProvider returns non-null. A
                            // SecurityException there counts as unavailable.
                            if (sdk >= 31) {
                                hasPreferred = a7.e(locationManager, preferredProvider);
                            } else if (!locationManager.getAllProviders().contains(preferredProvider)) {
                                try {
                                    if (locationManager.getProvider(preferredProvider) != null) {
                                        hasPreferred = true;
                                    } else {
                                        hasPreferred = false;
                                    }
                                } catch (SecurityException e) {
                                    hasPreferred = false;
                                }
                            } else {
                                hasPreferred = true;
                            }
                            if (Build.VERSION.SDK_INT >= 31) {
                                found = a7.e(locationManager, secondaryProvider);
                            } else if (!locationManager.getAllProviders().contains(secondaryProvider)) {
                                try {
                                    if (locationManager.getProvider(secondaryProvider) != null) {
                                        found = true;
                                    }
                                } catch (SecurityException e) {
                                }
                            } else {
                                found = true;
                            }
                            String locationReq = hasPreferred ? preferredProvider : found ? secondaryProvider : fallbackProvider;
                            // The cached fix always comes from fallbackProvider, even when
                            // locationReq names another provider.
                            Location location = locationManager.getLastKnownLocation(fallbackProvider);
                            // A cached fix is used only when it is at most 600000 ms (10 minutes)
                            // old. Otherwise updates are requested with zero minimum time and
                            // distance, and settings receives them as the listener.
                            if (location != null && System.currentTimeMillis() - location.getTime() <= 600000) {
                                settings.setPosition(location.getLatitude(), location.getLongitude(), location.getAltitude());
                            } else {
                                String str2 = "Requesting location for " + locationReq + " provider";
                                System.out.println((Object) str2);
                                locationManager.requestLocationUpdates(locationReq, 0, 0.0f, settings);
                            }
                        } catch (SecurityException e) {
                            String str3 = "No permissions were given - " + e;
                            System.out.println((Object) str3);
                        }
                        // located is set after the try, so it is true whenever the enabled check
                        // above passed, including when a SecurityException was caught.
                        located = true;
                    }
                    int messageId = located ? R.string.prefs_loc_success : R.string.prefs_loc_gps_error;
                    Object next;
                    Object uiState;
                    do {
                        uiState = stateFlow3.getValue();
                        SetupUiState locateUiState = (SetupUiState) uiState;
                        Message nextState = Message.copy(locateUiState.message, located, null, messageId, 2);
                        next = SetupUiState.copy(locateUiState, nextState, null, null, null, null, null, null, 509);
                    } while (!stateFlow3.i(uiState, next));
                } else if (intent instanceof Coords) {
                    Coords coords = (Coords) intent;
                    double argLatitude = coords.latitude;
                    double argLongitude = coords.longitude;
                    // Manually entered coordinates carry altitude 0.0. setPosition's result alone
                    // decides between the success and input-error messages.
                    boolean valid = setup.settings.setPosition(argLatitude, argLongitude, 0.0d);
                    int messageId = valid ? R.string.prefs_loc_success : R.string.prefs_loc_input_error;
                    Object next;
                    Object uiState;
                    do {
                        uiState = stateFlow3.getValue();
                        SetupUiState coordUiState = (SetupUiState) uiState;
                        Message coordsState = Message.copy(coordUiState.message, valid, null, messageId, 2);
                        next = SetupUiState.copy(coordUiState, coordsState, null, null, null, null, null, null, 509);
                    } while (!stateFlow3.i(uiState, next));
                } else if (intent instanceof Grid) {
                    String qth = ((Grid) intent).locator;
                    settings.getClass();
                    // The pattern is matched with matches(), so the string passed to it must be
                    // exactly six characters in letter-letter-digit-digit-letter-letter order, in
                    // either case.
                    String substring = at2.j0(qth, 6);
                    Pattern compile = Pattern.compile("[a-xA-X][a-xA-X]\\d\\d[a-xA-X][a-xA-X]");
                    compile.getClass();
                    Coordinates coordinate;
                    if (!compile.matcher(substring).matches()) {
                        coordinate = null;
                    } else {
                        // Maidenhead locator: field, square and subsquare, taken at the subsquare's centre
                        int lonField = (Character.toUpperCase(substring.charAt(0)) - 65) * 20;
                        int latField = (Character.toUpperCase(substring.charAt(1)) - 65) * 10;
                        int lonSquare = Integer.parseInt(String.valueOf(substring.charAt(2))) * 2;
                        int latSquare = Integer.parseInt(String.valueOf(substring.charAt(3)));
                        int lonSubsquare = Character.toLowerCase(substring.charAt(4)) - 97;
                        int latSubsquare = Character.toLowerCase(substring.charAt(5)) - 97;
                        // The added 0.041666... is 1/24, half of a 1/12-degree subsquare, and
                        // 0.0208333... is 1/48, half of 1/24. Example "JO65ha": longitude 180 + 12
                        // + 7/12 + 1/24 - 180 = 12.625, latitude 140 + 5 + 0 + 1/48 - 90 =
                        // 55.0208...
                        double longitude = yd3.K(lonField + lonSquare + (lonSubsquare / 12.0 + 0.041666666666666664 - 180.0), 4);
                        double latitude = yd3.K(latField + latSquare + (latSubsquare / 24.0 + 0.020833333333333332 - 90.0), 4);
                        coordinate = new Coordinates(latitude, longitude);
                    }
                    boolean valid;
                    if (coordinate == null) {
                        valid = false;
                    } else {
                        // The locator as the user typed it is stored alongside the position, not
                        // the six characters that were parsed.
                        settings.setQthPosition(coordinate.latitude, coordinate.longitude, 0.0d, qth);
                        valid = true;
                    }
                    int qthMessage = valid ? R.string.prefs_loc_success : R.string.prefs_loc_qth_error;
                    Object next;
                    Object uiState;
                    do {
                        uiState = stateFlow3.getValue();
                        SetupUiState qthUiState = (SetupUiState) uiState;
                        Message nextState = Message.copy(qthUiState.message, valid, null, qthMessage, 2);
                        next = SetupUiState.copy(qthUiState, nextState, null, null, null, null, null, null, 509);
                    } while (!stateFlow3.i(uiState, next));
                } else if (intent.equals(Clear2.INSTANCE)) {
                    Object next6;
                    Object setupUiState;
                    do {
                        setupUiState = stateFlow3.getValue();
                        SetupUiState invalidState = (SetupUiState) setupUiState;
                        // Clearing resets the message to false with id 0 instead of removing it.
                        Message newState = Message.copy(invalidState.message, false, null, 0, 2);
                        next6 = SetupUiState.copy(invalidState, newState, null, null, null, null, null, null, 509);
                    } while (!stateFlow3.i(setupUiState, next6));
                } else if (intent.equals(Save.INSTANCE)) {
                    Draft draft = new Draft((byte) 0, null, setup);
                    kj.F(xb1.y(setup), null, new Job5(setup, draft, null, (byte) 8), 3);
                } else if (intent instanceof Import) {
                    String path = ((Import) intent).path;
                    Saver saver = new Saver(setup, intent, null, (byte) 0);
                    kj.F(xb1.y(setup), null, new Get1(setup, saver, path, null, (byte) 22), 3);
                } else if (intent instanceof Export) {
                    String path2 = ((Export) intent).path;
                    Saver saver = new Saver(setup, intent, null, (byte) 1);
                    kj.F(xb1.y(setup), null, new Get1(setup, saver, path2, null, (byte) 22), 3);
                } else if (intent.equals(Reset2.INSTANCE)) {
                    kj.F(xb1.y(setup), null, new Job8(setup, null, (byte) 7), 3);
                } else if (intent instanceof Option1) {
                    settings.update(new Update1(intent, (byte) 0));
                } else if (intent instanceof Option2) {
                    settings.update(new Update1(intent, (byte) 1));
                } else if (intent instanceof Option3) {
                    settings.update(new Update1(intent, (byte) 2));
                } else if (intent instanceof Option4) {
                    settings.update(new Update1(intent, (byte) 3));
                } else if (intent instanceof Option5) {
                    settings.update(new Update1(intent, (byte) 4));
                } else if (intent instanceof Option6) {
                    settings.update(new Update1(intent, (byte) 5));
                } else if (intent instanceof Option7) {
                    settings.update(new Update1(intent, (byte) 6));
                } else if (intent instanceof Option8) {
                    settings.update(new Update1(intent, (byte) 7));
                } else if (intent instanceof Rotator) {
                    RotatorState rotatorState = ((Rotator) intent).state;
                    settings.getClass();
                    // The value passed through mb1.j with bounds of -50000 and 50000 is what gets
                    // written to prefs and published in the flow, so the two agree even when the
                    // incoming offset differs.
                    long longValue = mb1.j(rotatorState.frequencyOffsetHz, -50000L, 50000L);
                    SharedPreferences.Editor editor = settings.preferences.edit();
                    editor.getClass();
                    editor.putBoolean("rotatorState", rotatorState.rotatorState);
                    editor.putString("rotatorAddress", rotatorState.rotatorAddress);
                    editor.putString("rotatorPort", rotatorState.rotatorPort);
                    editor.putString("rotatorFormat", rotatorState.rotatorFormat);
                    editor.putBoolean("frequencyState", rotatorState.frequencyState);
                    editor.putString("frequencyAddress", rotatorState.frequencyAddress);
                    editor.putString("frequencyPort", rotatorState.frequencyPort);
                    editor.putString("frequencyFormat", rotatorState.frequencyFormat);
                    editor.putLong("frequencyOffsetHz", longValue);
                    editor.putBoolean("bluetoothState", rotatorState.bluetoothState);
                    editor.putString("bluetoothFormat", rotatorState.bluetoothFormat);
                    editor.putString("bluetoothName", rotatorState.bluetoothName);
                    editor.putString("bluetoothAddress", rotatorState.bluetoothAddress);
                    editor.putBoolean("bluetoothFrequencyState", rotatorState.bluetoothFrequencyState);
                    editor.putString("bluetoothFrequencyFormat", rotatorState.bluetoothFrequencyFormat);
                    editor.putString("bluetoothFrequencyAddress", rotatorState.bluetoothFrequencyAddress);
                    // apply() writes to disk asynchronously. The flow is published right after it,
                    // so observers may see the new state before the write finishes.
                    editor.apply();
                    is2 stateFlow7 = settings.rotatorFlow;
                    // Only frequencyOffsetHz is replaced in the published copy. Every other field
                    // keeps the incoming state's value.
                    RotatorState rotatorState2 = RotatorState.copy(rotatorState, false, null, null, null, false, null, null, null, longValue, false, null, null, false, null, null, 65279);
                    stateFlow7.getClass();
                    stateFlow7.k(null, rotatorState2);
                } else if (intent instanceof Transceiver) {
                    Device transceiver = ((Transceiver) intent).device;
                    settings.getClass();
                    SharedPreferences.Editor editor = settings.preferences.edit();
                    editor.getClass();
                    // The key names come from settings fields, so reads of the device must use
                    // those same fields.
                    editor.putBoolean(settings.deviceEnabledKey, transceiver.enabled);
                    editor.putString(settings.deviceNameKey, transceiver.name);
                    editor.putString(settings.deviceAddressKey, transceiver.address);
                    editor.putString(settings.deviceHostKey, transceiver.host);
                    editor.putString(settings.devicePortKey, transceiver.port);
                    editor.putString(settings.deviceFormatKey, transceiver.format);
                    editor.putInt(settings.deviceNumberKey, transceiver.number);
                    editor.putBoolean(settings.deviceAutomaticKey, transceiver.automatic);
                    editor.apply();
                    is2 stateFlow8 = settings.deviceFlow;
                    stateFlow8.getClass();
                    stateFlow8.k(null, transceiver);
                } else if (intent instanceof UrlsChange) {
                    Urls urls = ((UrlsChange) intent).urls;
                    settings.getClass();
                    List satellites = urls.satellitesUrls;
                    List enabledSatellites = Settings.filterEnabled(satellites, urls.satellitesUrlsEnabled);
                    List transceivers = urls.transceiversUrls;
                    List enabledTransceivers = Settings.filterEnabled(transceivers, urls.transceiversUrlsEnabled);
                    // The published Urls holds the enabled lists as filtered by
                    // Settings.filterEnabled, which may differ from the incoming ones.
                    Urls urls2 = new Urls(satellites, transceivers, enabledSatellites, enabledTransceivers);
                    SharedPreferences.Editor editor = settings.preferences.edit();
                    editor.getClass();
                    // Full URL lists are joined with newlines and the enabled subsets with commas.
                    // An entry containing its list's separator would be split wrongly when read
                    // back.
                    editor.putString("satellitesUrls", eq.d0(satellites, "\n", null, null, null, 62));
                    editor.putString("transceiversUrls", eq.d0(transceivers, "\n", null, null, null, 62));
                    editor.putString("satellitesUrlsEnabled", eq.d0(enabledSatellites, ",", null, null, null, 62));
                    editor.putString("transceiversUrlsEnabled", eq.d0(enabledTransceivers, ",", null, null, null, 62));
                    editor.apply();
                    is2 stateFlow9 = settings.urlsFlow;
                    stateFlow9.getClass();
                    stateFlow9.k(null, urls2);
                } else if (intent instanceof Toast1) {
                    Toaster toaster = setup.toaster;
                    String stringValue = ((Toast1) intent).message;
                    toaster.getClass();
                    stringValue.getClass();
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(toaster.context, stringValue, 0).show();
                } else {
                    ve.r();
                    result = null;
                }
                return result;
            }
            case 12: {
                long id = ((wm1) _args).a;
                mx2 node = (mx2) receiver;
                node.getClass();
                rx2 local = (rx2) b00.u(node, sx2.a);
                // When b00.u finds no rx2 for sx2.a, the id is dropped and nothing is launched.
                if (local != null) {
                    lx2 callback = new lx2(node, id);
                    kj.F(node.Q0(), null, new i(node, id, local, callback, null), 3);
                }
                return result;
            }
            case 13: {
                yi0 listener = (yi0) _args;
                ((fx2) receiver).b.a(listener);
                return result;
            }
            default: {
                KeyEvent event = ((jx0) _args).a;
                ly2 input = (ly2) receiver;
                g03 preparedSelection = input.f;
                boolean newDown = input.d;
                mr commit;
                // Only key-down events (action 0) whose Unicode char is not an ISO control
                // character can produce committed text.
                if (event.getAction() == 0 && !Character.isISOControl(event.getUnicodeChar())) {
                    n00 composer = input.i;
                    composer.getClass();
                    int current = event.getUnicodeChar();
                    Integer chars;
                    // the high bit marks a dead key waiting for the next character
                    if ((0x80000000 & current) != 0) {
                        composer.a = current & 0x7fffffff;
                        chars = null;
                    } else {
                        // A pending dead key is cleared by the next printable key, whether or not
                        // the two combine.
                        Integer val = composer.a;
                        if (val != null) {
                            composer.a = null;
                            int combined = KeyCharacterMap.getDeadChar(val, current);
                            Integer num = combined;
                            // getDeadChar returns 0 when the pair does not combine. The plain
                            // character is then committed and the pending accent is dropped.
                            if (combined == 0) {
                                num = null;
                            }
                            chars = num != null ? num.intValue() : current;
                        } else {
                            chars = current;
                        }
                    }
                    if (chars != null) {
                        int character = chars;
                        String data = new StringBuilder().appendCodePoint(character).toString();
                        commit = new mr(data, 1);
                    } else {
                        commit = null;
                    }
                } else {
                    commit = null;
                }
                if (commit != null) {
                    // Text is committed only when input.d is true. Otherwise the event is reported
                    // unhandled so it can go elsewhere.
                    if (newDown) {
                        input.a(b00.C(commit));
                        // The prepared selection is reset after text is inserted, so the next
                        // command starts from the new state.
                        preparedSelection.a = null;
                    } else {
                        handled = false;
                    }
                } else if (v6.H(event) == 2) {
                    ix0 binding = kj.l.s(event);
                    // A binding with g set runs only when input.d is true.
                    if (binding != null && (!binding.g || newDown)) {
                        u52 flag = new u52();
                        // flag.g starts true, and the runner may clear it. Its final value becomes
                        // the handled result.
                        flag.g = true;
                        ib runner = new ib(binding, input, flag, (byte) 23);
                        mz2 snapshot = input.c;
                        oy2 context = new oy2(snapshot, input.g, input.a.d(), preparedSelection);
                        runner.i(context);
                        boolean sameSelection = h03.b(context.f, snapshot.b);
                        be text = context.g;
                        // The snapshot is replaced only when the selection or the text actually
                        // changed. The h.e flag below is set in either case.
                        if (!sameSelection || !ju0.n(text, snapshot.a)) {
                            input.j.i(mz2.a(snapshot, text, context.f, 4));
                        }
                        input.h.e = true;
                        handled = flag.g;
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return handled;
            }
        }
    }
}
