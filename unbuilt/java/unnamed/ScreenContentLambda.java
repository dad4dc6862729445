// Out of the build: the kinds of ScreenContentLambda other than 1 (the settings content), 2 (the
// radar header), 4 (the Satellites screen's select bar) and 5 (the radio card's baud-rate chips),
// which are in src/main/java/unnamed/ScreenContentLambda.java.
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
    /**
     * Per kind: 0 takes the leading block, 3 the choice list, 6 the screen state, and the default
     * branch the list state.
     */
    public final Object first;
    /**
     * Second input: the content block for 0, the selection for 3, the event handler for 6, and the
     * padding for the default branch.
     */
    public final Object second;
    /**
     * Third input: the trailing block for 0, the selection callback for 3, the task scope for 6,
     * and the item callback for the default branch.
     */
    public final Object third;

    /**
     * Stores the three inputs without checking them. The casts happen in invoke.
     */
    public ScreenContentLambda(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * arg is the layout scope, composerArg the composer and flagsArg the change bits, all cast per
     * kind. Each branch either draws or skips its group and returns unit.
     */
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
                // Dereferences scope, so a null scope fails before anything is drawn.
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
                    // Reached, for example, from flags 0 with a changed scope: flags becomes 4,
                    // and 4 & 0x13 is 4, not 18, so the three blocks are drawn in order.
                    leading.render(composer, zero);
                    // Only content gets the scope's bits (flags & 0xe); leading and trailing get
                    // 0.
                    content.renderScoped(scope, composer, flags & 0xe);
                    trailing.render(composer, zero);
                } else {
                    // Taken when shouldCompose returns false. None of the three blocks is called.
                    composer.skipGroup();
                }
                return unit;
            }
            case 3: {
                // A raw List iterated below as ColorChoice items, so an element of another type
                // throws ClassCastException inside the loop.
                Iterable choices = (List) first;
                SelectionState selection = (SelectionState) second;
                Func1 onSelect = (Func1) third;
                FlowLayoutScope scope = (FlowLayoutScope) arg;
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                scope.getClass();
                // 0x11 is 17, the bits 1 and 16. The test is false only for bit 16 set with bit 1
                // clear, so flags 16 skips the group and flags 17 draws it. Unlike kind 0, this
                // branch does not fold the scope's changed state into flags.
                if (composer.shouldCompose(flags & 1, (flags & 0x11) != 16)) {
                    // One chip is drawn per choice, in list order.
                    for (ColorChoice choice : (Iterable<ColorChoice>) choices) {
                        String selectedId = selection.selectedId;
                        String id = choice.id;
                        // The same color feeds the 10% container, the selected container and both
                        // colors of the border.
                        long color = choice.color;
                        // selectedId is dereferenced, so a null selection throws
                        // NullPointerException.
                        boolean selected = selectedId.equals(id);
                        // | rather than || makes both changed() checks run every time.
                        boolean changed = composer.changed(onSelect) | composer.changed(choice);
                        // Takes the next remembered slot. The empty marker means nothing was
                        // stored there yet.
                        Object onClick = composer.remembered();
                        // The click action is rebuilt only when its inputs changed or nothing is
                        // stored yet. Otherwise the stored instance is reused across
                        // recompositions.
                        if (changed || onClick == empty) {
                            // ClickAction kind 3 is built from the selection callback and this
                            // choice.
                            onClick = new ClickAction(onSelect, choice, (byte) 3);
                            composer.updateRemembered(onClick);
                        }
                        Func0 clickAction = (Func0) onClick;
                        // A new ChipLabel carrying selected and the choice is made on every pass,
                        // under a fixed key.
                        ComposableBlock label = JvmBridge.composableLambda(1575891871, new ChipLabel(selected, choice, (byte) 3), composer);
                        // The container uses the choice color at 10% alpha, and the border below
                        // uses 60%.
                        long container = Colors.withAlpha(0.1F, color);
                        LocalKey colorsKey = ThemeLocals.COLORS;
                        // colorsKey is read twice: once here for the content color and once below
                        // for the default palette.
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
                        // Selected and unselected icons both take baseTone, so with a specified
                        // baseTone only the container and the label change with selection.
                        long selectedLeadingIcon = baseTone != 16L ? baseTone : defaults.selectedLeadingIcon;
                        long selectedTrailingIcon = baseTone != 16L ? baseTone : defaults.selectedTrailingIcon;
                        // The palette values are passed in constructor order. false, the nulls,
                        // 384 and 2808 are passed as is.
                        Chips.filterChip(selected, clickAction, label, null, false, null,
                                new ChipPalette(container, labelColor, leadingIcon, trailingIcon, disabledContainer, disabledLabel, disabledLeadingIcon, disabledTrailingIcon, selectedContainer, disabledSelectedContainer, selectedLabel, selectedLeadingIcon, selectedTrailingIcon), null,
                                ChipStyles.chipBorder(true, selected, Colors.withAlpha(0.6F, color), choice.color, composer, 240), composer, 384, 2808);
                    }
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            case 6: {
                // Only state.data is used from the state.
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
                    // Each remembered slot needs its own changed call, so onEvent is checked twice
                    // and both actions are rebuilt together when it changes.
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
                        // LaunchAction kind 4 wraps the task scope.
                        launchAction = new LaunchAction(taskScope, (byte) 4);
                        composer.updateRemembered(launchAction);
                    }
                    // ButtonAction kinds 20 and 21 reach controls as its second and third
                    // arguments, the launch action as the fourth, and 0 as flags.
                    ScreenViews.controls(data, onFirst, onSecond, (Func0) launchAction, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return unit;
            }
            // Any kind other than 0 to 6 renders the item list.
            default: {
                // listState, padding and onItem go straight to itemList with 0 as flags. Nothing
                // is remembered in this branch.
                ListState listState = (ListState) first;
                ContentPadding padding = (ContentPadding) second;
                Func1 onItem = (Func1) third;
                AnimatedScope animatedScope = (AnimatedScope) arg;
                UiComposer composer = (UiComposer) composerArg;
                int flags = (Integer) flagsArg;
                // animatedScope is only null-checked.
                animatedScope.getClass();
                // Same 0x11 test as kind 3: flags 16 skips, and any value with bit 1 set draws.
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
