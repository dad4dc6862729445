package unnamed;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Row content for a list of strings. Variant 0 and every other variant differ only in the group
 * key of the row, so both lists draw the same row: its number, the text, and a check.
 */
public final class ListItemContent implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    public final byte variant;
    public final List items;
    public final Function1 onClick;
    public final State selected;

    public ListItemContent(List list, Function1 onClick, State selected, byte variant) {
        this.variant = variant;
        this.items = list;
        this.onClick = onClick;
        this.selected = selected;
    }

    @Override
    public final Unit invoke(LazyItemScope itemScope, Integer indexArg, Composer composer, Integer changedArg) {
        // Every path returns this same Unit value.
        Unit result = Unit.INSTANCE;
        State selected = this.selected;
        Function1 callback = this.onClick;
        Object empty = Composer.Companion.getEmpty();
        List list = this.items;
        int index = indexArg;
        int changed = changedArg;
        int dirty;
        // When the caller left bits 6 clear, the item scope's state is computed here: 4 if
        // composer.changed reports it changed, otherwise 2.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(itemScope) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Likewise for the index in bits 48: 32 if composer.changed reports it changed,
        // otherwise 16.
        if ((changed & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // (dirty & 147) equals 146 only when the bits are 2 and 16 (both reported
        // unchanged), bit 128 is set and bit 1 is clear. Any other mix enters the body;
        // otherwise skipToGroupEnd is called.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // index must lie within list, or get throws IndexOutOfBoundsException. A
            // non-String element fails the cast.
            String itemText = (String) list.get(index);
            composer.startReplaceGroup(variant == 0 ? -974973053 : -2009096784);
            boolean textChanged = composer.changed(itemText);
            Object clickHandler = composer.rememberedValue();
            // recreate the click handler only when the item text changed
            if (textChanged || clickHandler == empty) {
                // The handler captures callback and this row's text, so it is rebuilt
                // whenever the text at this index differs from the last pass.
                clickHandler = (Function0<Unit>) () -> {
                    callback.invoke(itemText);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(clickHandler);
            }
            // index is zero-based, so index 0 shows "1)." and index 9 shows "10).".
            String numberText = (index + 1) + ").";
            // The checkmark reads the current set on every pass. contains compares string
            // values, so duplicate texts in list always share one checked state.
            SatellitesScreenKt.NumberedRow(numberText, itemText, ((Set) selected.getValue()).contains(itemText), (Function0) clickHandler, composer, 0);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return result;
    }
}
