// Out of the build: the kinds of ScreenContentLambda other than 2 (the Radar header, in
// src/main/java/unnamed/ScreenContentLambda.java).
package unnamed;

import com.ixrera.look4sat.R;

import java.util.List;

/**
 * kind selects the fragment. first, second and third are cast per case, so the constructor must
 * get types that match kind or invoke throws ClassCastException.
 */
public final class ScreenContentLambda implements Func3 {
    // Selects which screen fragment this lambda renders.
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ScreenContentLambda(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object arg, Object composerArg, Object flagsArg) {
        byte kind = this.kind;
        EmptyModifier modifier = EmptyModifier.INSTANCE;
        EmptyMarker empty = ComposerDefaults.EMPTY;
        UnitValue unit = UnitValue.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                ComposableBlock leading = (ComposableBlock) first;
                ComposableBlock content = (ComposableBlock) second;
                ComposableBlock trailing = (ComposableBlock) third;
                RowLayoutScope scope = (RowLayoutScope) arg;
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                Integer zero = 0;
                scope.getClass();
                // Flags carry the composer's change bits for the scope argument.
                if ((flags & 6) == 0) {
                    // When neither bit 2 nor bit 4 is set, the scope's state is computed here: 4
                    // if it changed, 2 otherwise.
                    flags |= composer.changed(scope) ? 4 : 2;
                }
                // 0x13 is 19, the bits 1, 2 and 16. The test is false only when bits 2 and 16 are
                // set and bit 1 is clear, which lets the composer skip the group.
                if (composer.shouldCompose(flags & 1, (flags & 0x13) != 18)) {
                    leading.render(composer, zero);
                    // Only content gets the scope's bits (flags & 0xe); leading and trailing get
                    // 0.
                    content.renderScoped(scope, composer, flags & 0xe);
                    trailing.render(composer, zero);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 1: {
                SettingsState state = (SettingsState) first;
                Func2 onChange = (Func2) second;
                Func1 onAction = (Func1) third;
                ((Boolean) arg).booleanValue();
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                // Without a scope check the mask is 0x11, bits 1 and 16, compared with 16.
                if (composer.shouldCompose(flags & 1, (flags & 0x11) != 16)) {
                    // The six state fields are passed in declaration order.
                    SettingsViews.content(state.first, state.second, state.third, state.fourth, state.fifth, state.sixth, onChange, onAction, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 3: {
                Iterable choices = (List) first;
                SelectionState selection = (SelectionState) second;
                Func1 onSelect = (Func1) third;
                FlowLayoutScope scope = (FlowLayoutScope) arg;
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                scope.getClass();
                if (composer.shouldCompose(flags & 1, (flags & 0x11) != 16)) {
                    // One chip is drawn per choice, in list order.
                    for (ColorChoice choice : (Iterable<ColorChoice>) choices) {
                        String selectedId = selection.selectedId;
                        String id = choice.id;
                        long color = choice.color;
                        // selectedId is dereferenced, so a null selection throws
                        // NullPointerException.
                        boolean selected = selectedId.equals(id);
                        // | rather than || makes both changed() checks run every time.
                        boolean changed = composer.changed(onSelect) | composer.changed(choice);
                        Object onClick = composer.remembered();
                        // The click action is rebuilt only when its inputs changed or nothing is
                        // stored yet. Otherwise the stored instance is reused across
                        // recompositions.
                        if (changed || onClick == empty) {
                            onClick = new ClickAction(onSelect, choice, (byte) 3);
                            composer.updateRemembered(onClick);
                        }
                        Func0 clickAction = (Func0) onClick;
                        ComposableBlock label = JvmBridge.composableLambda(1575891871, new ChipLabel(selected, choice, (byte) 3), composer);
                        // The container uses the choice color at 10% alpha, and the border below
                        // uses 60%.
                        long container = Colors.withAlpha(0.1F, color);
                        LocalKey colorsKey = ThemeLocals.COLORS;
                        long labelColor = ((ThemeColors) composer.read(colorsKey)).contentColor;
                        long altTone = Colors.ALT_TONE;
                        long baseTone = Colors.BASE_TONE;
                        ChipPalette defaults = ChipStyles.defaultPalette((ThemeColors) composer.read(colorsKey));
                        // 16L marks an unspecified color, which falls back to the default palette.
                        if (container == 16L) {
                            container = defaults.container;
                        }
                        if (labelColor == 16L) {
                            labelColor = defaults.label;
                        }
                        // Icon and disabled slots take baseTone unless it is the unspecified
                        // value.
                        long leadingIcon = baseTone != 16L ? baseTone : defaults.leadingIcon;
                        long trailingIcon = baseTone != 16L ? baseTone : defaults.trailingIcon;
                        long disabledContainer = baseTone != 16L ? baseTone : defaults.disabledContainer;
                        long disabledLabel = baseTone != 16L ? baseTone : defaults.disabledLabel;
                        long disabledLeadingIcon = baseTone != 16L ? baseTone : defaults.disabledLeadingIcon;
                        long disabledTrailingIcon = baseTone != 16L ? baseTone : defaults.disabledTrailingIcon;
                        // The selected container uses the full choice color, and the selected
                        // label uses altTone.
                        long selectedContainer = color != 16L ? color : defaults.selectedContainer;
                        long disabledSelectedContainer = baseTone != 16L ? baseTone : defaults.disabledSelectedContainer;
                        long selectedLabel = altTone != 16L ? altTone : defaults.selectedLabel;
                        long selectedLeadingIcon = baseTone != 16L ? baseTone : defaults.selectedLeadingIcon;
                        long selectedTrailingIcon = baseTone != 16L ? baseTone : defaults.selectedTrailingIcon;
                        Chips.filterChip(selected, clickAction, label, null, false, null,
                                new ChipPalette(container, labelColor, leadingIcon, trailingIcon, disabledContainer, disabledLabel, disabledLeadingIcon, disabledTrailingIcon, selectedContainer, disabledSelectedContainer, selectedLabel, selectedLeadingIcon, selectedTrailingIcon), null,
                                ChipStyles.chipBorder(true, selected, Colors.withAlpha(0.6F, color), choice.color, composer, 240), composer, 384, 2808);
                    }
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 4: {
                Func1 onToggle = (Func1) first;
                String offLabel = (String) second;
                String onLabel = (String) third;
                RowLayoutScope scope = (RowLayoutScope) arg;
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                scope.getClass();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(scope) ? 4 : 2;
                }
                if (composer.shouldCompose(flags & 1, (flags & 0x13) != 18)) {
                    boolean toggleChanged = composer.changed(onToggle);
                    Object toggleAction = composer.remembered();
                    if (toggleChanged || toggleAction == empty) {
                        toggleAction = new ToggleAction(onToggle, (byte) 7);
                        composer.updateRemembered(toggleAction);
                    }
                    // The switch gets weight 1.0 from the row scope; the two icon buttons follow
                    // it.
                    Toggles.toggleSwitch(0, (Func1) toggleAction, composer, scope.weight(modifier, 1.0F));
                    // The off and on buttons each store their own action keyed on onToggle. Their
                    // semantics are keyed on the label text.
                    boolean offChanged = composer.changed(onToggle);
                    Object offAction = composer.remembered();
                    if (offChanged || offAction == empty) {
                        offAction = new ButtonAction(onToggle, (byte) 13);
                        composer.updateRemembered(offAction);
                    }
                    Func0 onOff = (Func0) offAction;
                    boolean offLabelChanged = composer.changed(offLabel);
                    Object offSemantics = composer.remembered();
                    if (offLabelChanged || offSemantics == empty) {
                        offSemantics = new SemanticsAction(offLabel, (byte) 6);
                        composer.updateRemembered(offSemantics);
                    }
                    CommonViews.iconButton(onOff, R.drawable.ic_check_off, Semantics.semantics(modifier, false, (Func1) offSemantics), false, 0L, composer, 0, 24);
                    boolean onChanged = composer.changed(onToggle);
                    Object onAction = composer.remembered();
                    if (onChanged || onAction == empty) {
                        onAction = new ButtonAction(onToggle, (byte) 14);
                        composer.updateRemembered(onAction);
                    }
                    Func0 onOn = (Func0) onAction;
                    boolean onLabelChanged = composer.changed(onLabel);
                    Object onSemantics = composer.remembered();
                    if (onLabelChanged || onSemantics == empty) {
                        onSemantics = new SemanticsAction(onLabel, (byte) 7);
                        composer.updateRemembered(onSemantics);
                    }
                    CommonViews.iconButton(onOn, R.drawable.ic_check_on, Semantics.semantics(modifier, false, (Func1) onSemantics), false, 0L, composer, 0, 24);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 5: {
                Iterable values = (List) first;
                SelectionHolder holder = (SelectionHolder) second;
                ObservableValue enabledState = (MutableValue) third;
                FlowLayoutScope scope = (FlowLayoutScope) arg;
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                scope.getClass();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(scope) ? 4 : 2;
                }
                if (composer.shouldCompose(flags & 1, (flags & 0x13) != 18)) {
                    for (Number number : (Iterable<Number>) values) {
                        int value = number.intValue();
                        // Each value is compared as an int with the holder's current selection.
                        boolean selected = value == holder.selected();
                        // enabledState is read for every chip, so all chips share its current
                        // value.
                        boolean enabled = (Boolean) enabledState.getValue();
                        ElementModifier itemModifier = scope.weight(modifier, 1.0F);
                        // changedInt(value) makes the click action rebuild when the chip's value
                        // changes.
                        boolean changed = composer.changed(holder) | composer.changedInt(value);
                        Object onClick = composer.remembered();
                        if (changed || onClick == empty) {
                            onClick = new SelectAction(holder, value, (byte) 1);
                            composer.updateRemembered(onClick);
                        }
                        Chips.filterChip(selected, (Func0) onClick, JvmBridge.composableLambda(-413138185, new IndexLabel(value), composer), itemModifier, enabled, null, null,
                                null, null, composer, 384, 4064);
                    }
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 6: {
                ScreenState state = (ScreenState) first;
                Func1 onEvent = (Func1) second;
                TaskScope taskScope = (TaskScope) third;
                BoxLayoutScope box = (BoxLayoutScope) arg;
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                box.getClass();
                if (composer.shouldCompose(flags & 1, (flags & 0x11) != 16)) {
                    ScreenData data = state.data;
                    // Both button actions are keyed only on onEvent.
                    boolean firstChanged = composer.changed(onEvent);
                    Object firstAction = composer.remembered();
                    if (firstChanged || firstAction == empty) {
                        firstAction = new ButtonAction(onEvent, (byte) 20);
                        composer.updateRemembered(firstAction);
                    }
                    Func0 onFirst = (Func0) firstAction;
                    boolean secondChanged = composer.changed(onEvent);
                    Object secondAction = composer.remembered();
                    if (secondChanged || secondAction == empty) {
                        secondAction = new ButtonAction(onEvent, (byte) 21);
                        composer.updateRemembered(secondAction);
                    }
                    Func0 onSecond = (Func0) secondAction;
                    // The launch action is keyed only on taskScope.
                    boolean scopeChanged = composer.changed(taskScope);
                    Object launchAction = composer.remembered();
                    if (scopeChanged || launchAction == empty) {
                        launchAction = new LaunchAction(taskScope, (byte) 4);
                        composer.updateRemembered(launchAction);
                    }
                    ScreenViews.controls(data, onFirst, onSecond, (Func0) launchAction, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            // Any kind other than 0 to 6 renders the item list.
            default: {
                ListState listState = (ListState) first;
                ContentPadding padding = (ContentPadding) second;
                Func1 onItem = (Func1) third;
                AnimatedScope animatedScope = (AnimatedScope) arg;
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                // animatedScope is only null-checked.
                animatedScope.getClass();
                if (composer.shouldCompose(flags & 1, (flags & 0x11) != 16)) {
                    ListViews.itemList(listState, padding, onItem, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
        }
    }
}
