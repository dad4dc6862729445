/*
 * Reads UTF-8 text from a buffered stream inside a coroutine and turns its lines into a list, in
 * one of two modes picked by kind. Kind 0 parses the first line with the parser into a header map,
 * then maps each remaining line through a SwitchLambda built from the parser and that header,
 * keeping the non-null results. Any other kind groups the lines in threes as TLE sets and parses
 * fixed columns into SatelliteEntry objects, skipping sets that fail. invoke always goes through
 * create, so each run gets a fresh instance with the same stream, parser and kind.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class ElementReader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invokeSuspend; create copies 0 as 0 and any other value as 1, which
     * takes the same default branch.
     */
    public final byte kind;
    /**
     * Each run reads this to its end and closes it, on success or on failure.
     */
    public final BufferedInputStream stream;
    public final ElementParser parser;

    public ElementReader(BufferedInputStream stream, ElementParser parser, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.stream = stream;
        this.parser = parser;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Both cases do the same: bind a new copy to the given continuation and start it
                // with Unit as the resume value, which throwOnFailure accepts.
                return ((ElementReader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ElementReader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        byte b = this.kind;
        ElementParser recordParser = this.parser;
        BufferedInputStream bufferedInputStream = this.stream;
        switch (b) {
            case 0:
                return new ElementReader(bufferedInputStream, recordParser, continuation, (byte) 0);
            default:
                return new ElementReader(bufferedInputStream, recordParser, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    // A header line followed by records mapped through the parsed header
                    ResultKt.throwOnFailure(obj);
                    Charset charset = Charsets.UTF_8;
                    InputStreamReader inputStreamReader = new InputStreamReader(this.stream, charset);
                    Closeable closeable = new BufferedReader(inputStreamReader, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    List result;
                    try {
                        Iterator it = TextStreamsKt.lineSequence((BufferedReader) closeable).iterator();
                        // An empty stream gives an empty list without ever calling parseHeader.
                        if (!it.hasNext()) {
                            result = CollectionsKt.emptyList();
                        } else {
                            Map header = this.parser.parseHeader((String) it.next());
                            Sequence rows = SequencesKt.asSequence(it);
                            Sequence mapped = SequencesKt.map(rows, new SwitchLambda(this.parser, header, (byte) 12));
                            // toList forces the lazy map over the reader's lines here, so every
                            // row is read before the reader is closed below.
                            result = SequencesKt.toList(SequencesKt.filterNotNull(mapped));
                        }
                    } catch (Throwable th) {
                        // On any error, closeFinally closes the reader and the original throwable
                        // is rethrown, with a failing close added as suppressed rather than
                        // replacing it.
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(closeable, th);
                        }
                    }
                    // Reached only on success, since the error path has already closed the reader.
                    closeable.close();
                    return result;
                }
                default: {
                    // Three-line TLE sets: name, line 1, line 2
                    ResultKt.throwOnFailure(obj);
                    // All lines are buffered first because chunking needs the whole list.
                    ArrayList arrayList = new ArrayList();
                    Closeable closeable = new BufferedReader(new InputStreamReader(this.stream, Charsets.UTF_8), ConstantsKt.DEFAULT_BUFFER_SIZE);
                    try {
                        Iterator it = TextStreamsKt.lineSequence((BufferedReader) closeable).iterator();
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            arrayList.add(str);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(closeable, th);
                        }
                    }
                    closeable.close();
                    // chunked keeps a short final group: 7 lines give groups of 3, 3 and 1, and
                    // the size check below drops the last one.
                    List chunks = CollectionsKt.chunked(arrayList, 3);
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it2 = chunks.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        List list = (List) next;
                        if (list.size() == 3) {
                            // A group whose second line is a name rather than a line starting with
                            // '1' is dropped here instead of being parsed.
                            if (StringsKt.startsWith((String) list.get(1), "1", false) && StringsKt.startsWith((String) list.get(2), "2", false)) {
                                arrayList2.add(next);
                            }
                        }
                    }
                    ArrayList arrayList3 = new ArrayList();
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        List list2 = (List) it3.next();
                        Object obj2 = null;
                        // Any failure in one set, such as a short line or an unparsable number,
                        // becomes a Result.Failure. It is printed, and only that set is skipped.
                        try {
                            String line1 = (String) list2.get(1);
                            String line2 = (String) list2.get(2);
                            CharSequence trimmed = StringsKt.trim((CharSequence) list2.get(0));
                            String trimmedName = trimmed.toString();
                            // Example: '  0 SAT A ' trims to '0 SAT A' and becomes 'SAT A'; names
                            // without the prefix pass unchanged.
                            String name = StringsKt.removePrefix(trimmedName, "0 ");
                            // substring indices are zero-based with an exclusive end, so (18, 32)
                            // takes 14 characters; a line shorter than an end index throws and
                            // only this set is skipped.
                            double epoch = Double.parseDouble(line1.substring(18, 32));
                            double meanMotion = Double.parseDouble(line2.substring(52, 63));
                            double eccentricityDigits = Double.parseDouble(line2.substring(26, 33));
                            // The field holds digits with an implied leading decimal point:
                            // '0006703' parses as 6703 and divides to 0.0006703.
                            double eccentricity = eccentricityDigits / 10000000.0d;
                            double inclination = Double.parseDouble(line2.substring(8, 16));
                            double raan = Double.parseDouble(line2.substring(17, 25));
                            double argPerigee = Double.parseDouble(line2.substring(34, 42));
                            double meanAnomaly = Double.parseDouble(line2.substring(43, 51));
                            int catalogNumber = this.parser.parseCatnum(line1.substring(2, 7));
                            // The mantissa field times 1e-5 is divided by ten to the single digit
                            // after it: ' 34123' and '4' give 0.34123 / 10^4 = 3.4123e-5.
                            double bstar = (Double.parseDouble(line1.substring(53, 59)) * 1.0E-5d) / Math.pow(10.0d, Double.parseDouble(line1.substring(60, 61)));
                            String substring = line1.substring(33, 43);
                            String trimmedDerivative = StringsKt.trim((CharSequence) substring).toString();
                            // The trimmed field, such as '.00012345', parses to 1.2345e-4.
                            double meanMotionDot = Double.parseDouble(trimmedDerivative);
                            obj2 = new SatelliteEntry(name, epoch, meanMotion, eccentricity, inclination, raan, argPerigee, meanAnomaly, catalogNumber, bstar, meanMotionDot);
                        } catch (Throwable th) {
                            obj2 = new Result.Failure(th);
                        }
                        // The Result.Failure only carries the error: its exception is printed to
                        // standard output, then the slot is set to null so the cast below succeeds
                        // and the set is left out.
                        Throwable failure = obj2 instanceof Result.Failure ? ((Result.Failure) obj2).exception : null;
                        if (failure != null) {
                            System.out.println((Object) ("TLE parsing exception: " + failure));
                        }
                        if (obj2 instanceof Result.Failure) {
                            obj2 = null;
                        }
                        SatelliteEntry record = (SatelliteEntry) obj2;
                        if (record != null) {
                            arrayList3.add(record);
                        }
                    }
                    return arrayList3;
                }
            }
        } catch (Throwable thrown) {
            // Whatever escapes either branch, including the rethrow after closeFinally, leaves
            // through sneakyThrow unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from close()) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
