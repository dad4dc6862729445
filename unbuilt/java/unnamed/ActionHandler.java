/*
 * Turns one incoming value into work on one of several receivers, with the branch of i picked by
 * the kind fixed at construction. Many branches build a job object from the receiver and the value
 * and hand it to kj.F. Others rewrite an immutable state in a loop that reads the flow, builds a
 * copy and retries until the flow's i accepts it. The Filter branches that save (kinds 7 and 9)
 * write the store before publishing the state, so both hold the same text. The default branch
 * turns a key event into committed text, resolving dead keys, or runs a matching key binding
 * against a snapshot of the input, and reports whether the event was handled.
 */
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
    /**
     * Final, so one instance runs the same branch of i on every call.
     */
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
        // Read only by the default branch. There it stays true only when text is committed, takes
        // the binding's flag when a binding runs, and is set false on every other path.
        boolean handled = true;
        boolean found = false;
        s63 result = s63.a;
        // Every branch casts this same h to its own receiver type, so a kind paired with a
        // receiver of another type fails with ClassCastException at that cast.
        Object receiver = h;
        // There is no case for 3 or 11, so those kinds run the key-event branch like any value
        // outside 0 to 13 and must be given a jx0 argument.
        switch (kind) {
            case 0: {
                // The argument must be a non-null Boolean, since unboxing null throws
                // NullPointerException.
                boolean running = ((Boolean) _args).booleanValue();
                tp node = (tp) receiver;
                qf1 pressInteractions = node.K;
                if (running) {
                    // When running is true only k1 is called, and both the map and M are left as
                    // they are.
                    node.k1();
                } else {
                    // With node.w null, no jobs are launched, but the map is still cleared and M
                    // dropped below.
                    if (node.w != null) {
                        Object[] values = pressInteractions.c;
                        long[] metadata = pressInteractions.a;
                        // The scan covers words 0 to length inclusive, so the final long of
                        // metadata is never read. With 3 longs, length is 1 and words 0 and 1 are
                        // scanned; with fewer than 2 longs, length is negative and the scan is
                        // skipped.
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
                                            // Each filled slot gets its own kj.F call with a new l
                                            // built from node, that slot's interaction and byte 0,
                                            // while M below uses byte 1.
                                            kj.F(node.Q0(), null, new l(node, interaction, null, (byte) 0), 3);
                                        }
                                        // The shift is signed, but only the low 8 bits are ever
                                        // tested, so the bits copied in from the sign make no
                                        // difference.
                                        current >>= 8;
                                    }
                                    // A short scan only happens on the last word, so nothing is
                                    // left to read after it.
                                    if (lengthInner != 8) {
                                        break;
                                    }
                                }
                                // Checked after the word is handled, which makes the bound
                                // inclusive: the word at index length is scanned too.
                                if (i == length) {
                                    break;
                                }
                                i++;
                            }
                        }
                        // M is read after the map scan, so it gets its kj.F call even when the map
                        // was empty or the scan was skipped, as long as node.w is non-null.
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
                    // Idle only touches settings; the state flow keeps its current value.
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
                    // ModeUpdate takes the Timed fields in its own order, with active first and
                    // upper and step after enabled, so keep the two in step when either side
                    // changes.
                    kj.F(xb1.y(radioControlViewModel), null, new ModeUpdate(radioControlViewModel, active, number, lower, from, to, enabled, upper, step, null), 3);
                } else if (command instanceof Batch) {
                    // The command's own list is handed on; this branch makes no copy of it.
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
                        // Same copy call as Select, except that null stands where Select passes
                        // its selection.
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
                    // Unlike kinds 7 and 8, the raw text goes in without at2.k0, without
                    // upper-casing and without a store save. It fills the second Query.copy
                    // position, where kind 7 fills the third and kind 8 the fourth.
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
                    // Unlike kind 7, the category is only published to the state flow and is never
                    // saved to store.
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
                // submitted is tested on one read of the state, but the copy loop below reads it
                // again, so any fields changed in between are carried into the new state.
                Query query2 = ((FilterState) filterState2.getValue()).query;
                // Once a query is submitted, later calls do nothing until submitted is cleared
                // elsewhere. A call where findMatch returns null also leaves everything unchanged.
                if (!query2.submitted) {
                    // findMatch sees the query as read above, not the state the loop later copies.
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
                        // kj.F is called only after the loop's i has accepted the new state, so
                        // submitted is already true in the flow by then.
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
                    // Clear only touches settings; the playback state flow keeps its current
                    // value.
                    tracker.settings.update(new Toast2((byte) 25));
                } else if (action.equals(Record.INSTANCE)) {
                    kj.F(xb1.y(tracker), null, new Job4(tracker, null, (byte) 2), 3);
                } else if (action instanceof Track) {
                    String name2 = ((Track) action).name;
                    kj.F(xb1.y(tracker), null, new Job5(tracker, name2, null, (byte) 3), 3);
                } else if (action.equals(Pause.INSTANCE)) {
                    // Pause and Resume both build Job6 with byte 0 and differ only in the boolean,
                    // which is true here and false for Resume.
                    kj.F(xb1.y(tracker), null, new Job6(tracker, true, null, (byte) 0), 3);
                } else if (action instanceof Seek) {
                    Seek seek = (Seek) action;
                    int progress = seek.progress;
                    boolean fromUser = seek.fromUser;
                    // Job7 gets both seek fields and takes no byte, unlike the other job objects
                    // in this branch.
                    kj.F(xb1.y(tracker), null, new Job7(tracker, progress, fromUser, null), 3);
                } else if (action instanceof Batch2) {
                    List satellites = ((Batch2) action).items;
                    // Track and Batch2 both build Job5 and are told apart by the byte: 3 comes
                    // with a single name, 4 with a list of items.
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
            case 12: {
                // Only the long a is kept from the wm1 argument.
                long id = ((wm1) _args).a;
                mx2 node = (mx2) receiver;
                node.getClass();
                rx2 local = (rx2) b00.u(node, sx2.a);
                // When b00.u finds no rx2 for sx2.a, the id is dropped and nothing is launched.
                if (local != null) {
                    // The same id goes to both lx2 and i, and i also receives the lx2 itself.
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
                // input.d is read once at the start. It decides both whether text is committed and
                // whether a binding with g set may run.
                boolean newDown = input.d;
                mr commit;
                // Only key-down events (action 0) whose Unicode char is not an ISO control
                // character can produce committed text.
                if (event.getAction() == 0 && !Character.isISOControl(event.getUnicodeChar())) {
                    n00 composer = input.i;
                    composer.getClass();
                    // A dead key's value has its top bit set, which makes the int negative, so it
                    // passes the isISOControl test above and reaches this point.
                    int current = event.getUnicodeChar();
                    Integer chars;
                    // the high bit marks a dead key waiting for the next character
                    if ((0x80000000 & current) != 0) {
                        // For example, 0x80000041 is stored as 0x41 and chars stays null, so the
                        // dead key itself commits nothing.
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
                        // appendCodePoint writes a code point above 0xFFFF as two chars, so data
                        // can be two chars long.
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
                        // snapshot holds the input as it was before runner.i runs, so the checks
                        // after it compare the binding's result with that earlier state.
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
                // The Boolean is boxed on return, unlike the s63 or null results of the other
                // branches.
                return handled;
            }
        }
    }
}
