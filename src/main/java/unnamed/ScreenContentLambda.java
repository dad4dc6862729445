/*
 * Draws one of several Compose screen fragments from a single Function3 class. The kind byte picks
 * the branch, and first, second and third are cast to the objects that branch captured. invoke
 * receives a scope or value, the Composer, and an Int of change flags. Each branch asks the
 * composer whether to run and otherwise skips to the end of its group. Callbacks built inside a
 * branch are cached in the composer's remembered slots and rebuilt only when their keys change.
 */
package unnamed;

import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import com.ixrera.look4sat.R;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScreenContentLambda implements Function3 {
    // Selects which screen fragment this lambda renders.
    public final byte kind;
    /**
     * Per kind: 1 is the settings state, onChange and onAction; 2 is onBack, the header and
     * onCalendar; 4 is onAction and the select-none and select-all labels; 5 is the list of
     * values, the selection holder and the enabled state.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ScreenContentLambda(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * arg is a Boolean for kind 1, a RowScope for kinds 2 and 4, and a FlowRowScope for kind 5.
     * The return value is always Unit.
     */
    @Override
    public final Object invoke(Object arg, Object composerArg, Object flagsArg) {
        byte kind = this.kind;
        Modifier modifier = Modifier.Companion;
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 1: {
                SettingsUiState state = (SettingsUiState) first;
                Function2 onChange = (Function2) second;
                Function1 onAction = (Function1) third;
                ((Boolean) arg).booleanValue();
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                // The first argument is false only when flags & 0x11 equals 16. For example, flags
                // 16 gives false, while flags 17 or 0 give true. Bit 0 is passed on as the second
                // argument.
                if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
                    SettingsViews.content(state.getBusy(), state.getLocation(), state.getUrls(), state.getRotator(), state.getDevice(), state.getOptions(), onChange, onAction, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Function0 onBack = (Function0) first;
                HeaderState header = (HeaderState) second;
                Function0 onCalendar = (Function0) third;
                RowScope scope = (RowScope) arg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                scope.getClass();
                // When the caller left bits 1–2 empty, the scope is checked here: 4 is recorded if
                // it changed and 2 if it did not. The test below then skips only when flags & 0x13
                // equals 18. For example, incoming flags 16 with an unchanged scope become 18.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(scope) ? 4 : 2;
                }
                if (composer.shouldExecute((flags & 0x13) != 18, flags & 1)) {
                    CommonViews.iconButton(onBack, R.drawable.ic_back, null, false, 0L, composer, 0, 28);
                    // flags & 0xe passes the scope's change bits on, so headerText can skip its
                    // own work when the scope is unchanged.
                    CommonViews.headerText(scope, header.title, header.subtitle, composer, flags & 0xe);
                    CommonViews.iconButton(onCalendar, R.drawable.ic_calendar, null, false, 0L, composer, 0, 28);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                Function1 onAction = (Function1) first;
                String selectNoneLabel = (String) second;
                String selectAllLabel = (String) third;
                RowScope scope = (RowScope) arg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                scope.getClass();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(scope) ? 4 : 2;
                }
                if (composer.shouldExecute((flags & 0x13) != 18, flags & 1)) {
                    // The search callback is rebuilt only when onAction changed or the slot is
                    // still empty. It wraps each query string in SatellitesAction.Search.
                    boolean toggleChanged = composer.changed(onAction);
                    Object onSearch = composer.rememberedValue();
                    if (toggleChanged || onSearch == empty) {
                        onSearch = (Function1) query -> onAction.invoke(new SatellitesAction.Search((String) query));
                        composer.updateRememberedValue(onSearch);
                    }
                    // The search field gets weight 1.0 from the row scope; the two icon buttons
                    // follow it.
                    SatellitesScreenKt.SearchField((Function1) onSearch, scope.weight(modifier, 1.0F, true), composer, 0);
                    // The off and on buttons each store their own action keyed on onAction. Their
                    // semantics are keyed on the label text.
                    boolean offChanged = composer.changed(onAction);
                    // Each rememberedValue call reads the next slot of this group. The four
                    // remember blocks must therefore keep this order on every recomposition, or
                    // they would read one another's cached objects.
                    Object offAction = composer.rememberedValue();
                    if (offChanged || offAction == empty) {
                        offAction = (Function0) () -> onAction.invoke(SatellitesAction.SelectNone.INSTANCE);
                        composer.updateRememberedValue(offAction);
                    }
                    Function0 onOff = (Function0) offAction;
                    // The semantics lambda is keyed on the label, not on onAction, so a new label
                    // rebuilds the content description even when the action is unchanged.
                    boolean offLabelChanged = composer.changed(selectNoneLabel);
                    Object offSemantics = composer.rememberedValue();
                    if (offLabelChanged || offSemantics == empty) {
                        offSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> description(receiver, selectNoneLabel);
                        composer.updateRememberedValue(offSemantics);
                    }
                    CommonViews.iconButton(onOff, R.drawable.ic_check_off, SemanticsModifierKt.semantics(modifier, false, (Function1) offSemantics), false, 0L, composer, 0, 24);
                    boolean onChanged = composer.changed(onAction);
                    Object onButtonAction = composer.rememberedValue();
                    if (onChanged || onButtonAction == empty) {
                        onButtonAction = (Function0) () -> onAction.invoke(SatellitesAction.SelectAll.INSTANCE);
                        composer.updateRememberedValue(onButtonAction);
                    }
                    Function0 onOn = (Function0) onButtonAction;
                    boolean onLabelChanged = composer.changed(selectAllLabel);
                    Object onSemantics = composer.rememberedValue();
                    if (onLabelChanged || onSemantics == empty) {
                        onSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> description(receiver, selectAllLabel);
                        composer.updateRememberedValue(onSemantics);
                    }
                    // Mirrors the select-none button: this one sends SelectAll and describes
                    // itself with selectAllLabel.
                    CommonViews.iconButton(onOn, R.drawable.ic_check_on, SemanticsModifierKt.semantics(modifier, false, (Function1) onSemantics), false, 0L, composer, 0, 24);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                Iterable values = (List) first;
                BaudRateSelection holder = (BaudRateSelection) second;
                State enabledState = (MutableState) third;
                FlowRowScope scope = (FlowRowScope) arg;
                Composer composer = (Composer) composerArg;
                int flags = (Integer) flagsArg;
                scope.getClass();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(scope) ? 4 : 2;
                }
                // Draws one FilterChip per value. For values [9600, 19200] with holder.selected()
                // returning 19200, only the second chip is drawn as selected.
                if (composer.shouldExecute((flags & 0x13) != 18, flags & 1)) {
                    for (Number number : (Iterable<Number>) values) {
                        int value = number.intValue();
                        boolean selected = value == holder.selected();
                        // The enabled state is read inside the loop, so every chip shares the same
                        // enabled value for this pass.
                        boolean enabled = (Boolean) enabledState.getValue();
                        // Each chip gets weight 1.0 with fill, so chips on the same line share its
                        // width equally.
                        Modifier itemModifier = scope.weight(modifier, 1.0F, true);
                        // The non-short-circuit | makes both changed calls run every time, so the
                        // composer records both keys. The click lambda is rebuilt when either the
                        // holder or the value differs.
                        boolean changed = composer.changed(holder) | composer.changed(value);
                        Object onClick = composer.rememberedValue();
                        if (changed || onClick == empty) {
                            onClick = (Function0<Unit>) () -> {
                                holder.select(value);
                                return Unit.INSTANCE;
                            };
                            composer.updateRememberedValue(onClick);
                        }
                        // The chip label is the value in decimal, for example "9600".
                        ChipKt.FilterChip(selected, (Function0) onClick, (Function2) ComposableLambdaKt.rememberComposableLambda(-413138185, true, RadioSettingsCardKt.chipLabel(String.valueOf(value)), composer, 54), itemModifier, enabled, null, null,
                                null, null, null, null, null, composer, 384, 0, 4064);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default:
                // The other kinds wait in unbuilt/java/unnamed/ScreenContentLambda.java.
                return unit;
        }
    }

    /** A button's semantics: its label as the content description. */
    private static Unit description(SemanticsPropertyReceiver receiver, String label) {
        SemanticsPropertiesKt.setContentDescription(receiver, label);
        return Unit.INSTANCE;
    }
}
