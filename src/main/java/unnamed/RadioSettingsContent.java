/*
 * Composes one padded column of radio-link settings and writes back to the shared MutableState
 * objects only through remembered toggle and click handlers. The enable flag decides whether the
 * model chips are enabled and, together with $allowSplitMode, whether the split-mode switch is. It
 * is also handed to the baud-rate row. The TX and RX buttons put "tx" or "rx" into the selection
 * target, and while that target is non-blank a paired-device list appears. Picking a device fills
 * the matching address and name states, then blanks the target so the list goes away. With
 * $sameRadio set, RX has no picker of its own and follows TX.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.SwitchKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import com.ixrera.look4sat.R;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Settings block for the radio link: enable switch, model chips, split-mode switch, TX/RX picker
 * buttons, paired-device list and the baud-rate flow row. Every value shown or edited lives in the
 * MutableState delegates passed in; this class only reads them and hands them to handlers.
 */
public final class RadioSettingsContent implements Function2 {
    /**
     * Combined with the enable flag: the split switch is active, and its label drawn at full
     * strength, only when both are true.
     */
    public final boolean $allowSplitMode;
    /**
     * Passed unchanged, with $baudRates and the enable state, to the flow row's content lambda;
     * this class never calls it.
     */
    public final BaudRateSelection $callbacks;
    public final List $baudRates;
    /**
     * Pairs of strings read as first = name and second = address. An empty list shows a pairing
     * hint instead of rows.
     */
    public final List $nearbyPairedDevices;
    /**
     * Written by a device pick when the target is anything but "tx", or when the radio is shared.
     * A blank value hides the RX line.
     */
    public final MutableState $radioConfigAddressRx$delegate;
    public final MutableState $radioConfigAddressTx$delegate;
    /**
     * Holds "tx", "rx" or blank. A non-blank value shows the device list, and a pick treats every
     * value other than "tx" as an RX pick before blanking it.
     */
    public final MutableState $deviceSelectionTarget$delegate;
    /**
     * Changed by the enable switch. It is read again as enabledState by the chips, the split-mode
     * check and the baud row.
     */
    public final MutableState $radioConfigIsEnabled$delegate;
    public final MutableState $radioConfigIsSplitMode$delegate;
    public final MutableState $radioConfigNameRx$delegate;
    public final MutableState $radioConfigNameTx$delegate;
    /**
     * The chosen model. A chip is selected when Intrinsics.areEqual matches its model, so a null
     * or unlisted value selects no chip.
     */
    public final MutableState $radioConfigType$delegate;
    /**
     * One radio serves both directions. It relabels both buttons, stops the RX button from
     * changing the target, and makes a TX pick fill the RX slots too.
     */
    public final boolean $sameRadio;

    /**
     * The parameter order differs from the field order. Several neighbouring parameters share a
     * type, so callers must keep the positions exactly.
     */
    public RadioSettingsContent(MutableState isEnabled, boolean allowSplitMode, MutableState addressTx, MutableState nameTx, boolean sameRadio, MutableState addressRx, MutableState nameRx, MutableState selectionTarget, List nearbyPairedDevices, MutableState type, MutableState isSplitMode, List baudRates, BaudRateSelection callbacks) {
        this.$radioConfigIsEnabled$delegate = isEnabled;
        this.$allowSplitMode = allowSplitMode;
        this.$radioConfigAddressTx$delegate = addressTx;
        this.$radioConfigNameTx$delegate = nameTx;
        this.$sameRadio = sameRadio;
        this.$radioConfigAddressRx$delegate = addressRx;
        this.$radioConfigNameRx$delegate = nameRx;
        this.$deviceSelectionTarget$delegate = selectionTarget;
        this.$nearbyPairedDevices = nearbyPairedDevices;
        this.$radioConfigType$delegate = type;
        this.$radioConfigIsSplitMode$delegate = isSplitMode;
        this.$baudRates = baudRates;
        this.$callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The four node setters, and the node constructor below, are fetched once and reused by
        // every layout node in this method.
        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
        Function2 setCompositeHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        Alignment.Vertical top = Alignment.Companion.getTop();
        Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
        Arrangement.HorizontalOrVertical spaceBetween = Arrangement.INSTANCE.getSpaceBetween();
        // False only when the two low flag bits equal 2 (bit 1 set, bit 0 clear), for example
        // intValue 2 or 6; the group is then skipped.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            Modifier modifier = Modifier.Companion;
            Modifier padded = PaddingModifiers.padding(modifier, 12.0f, 0.0f);
            // Every layout node below follows the same order: build the policy, hash, locals and
            // materialized modifier, then start a reusable node, create it when inserting or reuse
            // it otherwise, then set policy, locals, hash and modifier. Each startReusableNode is
            // closed by a later endNode().
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, padded);
            composer.startReusableNode();
            boolean inserting = composer.getInserting();
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocals);
            NodeUpdater.set(setCompositeHash, composer, columnHash);
            NodeUpdater.set(setModifier, composer, columnModifier);
            // Full-width row with space-between and vertical centring, which places the label at
            // the start and the switch at the end.
            Modifier switchRow = SizeKt.fillMaxWidth(modifier, 1.0f);
            MeasurePolicy switchRowPolicy = RowKt.rowMeasurePolicy(spaceBetween, centerVertically, composer, 54);
            int switchRowHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap switchRowLocals = composer.getCurrentCompositionLocalMap();
            Modifier switchRowModifier = ComposedModifierKt.materializeModifier(composer, switchRow);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, switchRowPolicy);
            NodeUpdater.set(setLocalMap, composer, switchRowLocals);
            NodeUpdater.set(setCompositeHash, composer, switchRowHash);
            NodeUpdater.set(setModifier, composer, switchRowModifier);
            MaterialText.text(StringResources_androidKt.stringResource(R.string.rc_enable_switch, composer, 0), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            MutableState isEnabled = this.$radioConfigIsEnabled$delegate;
            boolean enabledValue = (Boolean) isEnabled.getValue();
            // The toggle is remembered against the state object, not its value, so flipping the
            // switch keeps the same handler; the handler writes the new boolean straight into the
            // state.
            boolean enabledChanged = composer.changed(isEnabled);
            Object enabledToggle = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (enabledChanged || enabledToggle == empty) {
                enabledToggle = (Function1<Boolean, Unit>) on -> {
                    isEnabled.setValue(on);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(enabledToggle);
            }
            SwitchKt.Switch(enabledValue, (Function1) enabledToggle, null, null, false, null, null, composer, 0, 124);
            // This closes the enable row; the spacer and model label that follow are children of
            // the column.
            composer.endNode();
            SpacerKt.Spacer(SizeModifiers.height(modifier, 6.0f), composer, 0);
            String modelLabel = StringResources_androidKt.stringResource(R.string.rc_radio_model, composer, 0);
            FontWeight emphasized = FontWeight.Companion.getBold();
            // The label colour is the primary colour of the current Material colour scheme.
            long primary = ColorPalette.primary((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme()));
            // The same object as isEnabled, typed as State for the readers further down.
            State enabledState = isEnabled;
            MaterialText.text(modelLabel, null, primary, 0L, emphasized, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 262074);
            Arrangement.HorizontalOrVertical chipSpacing = SpacedArrangement.spacedBy(2.0f);
            Modifier chipRow = SizeKt.fillMaxWidth(modifier, 1.0f);
            MeasurePolicy chipRowPolicy = RowKt.rowMeasurePolicy(chipSpacing, top, composer, 6);
            int chipRowHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap chipRowLocals = composer.getCurrentCompositionLocalMap();
            Modifier chipRowModifier = ComposedModifierKt.materializeModifier(composer, chipRow);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, chipRowPolicy);
            NodeUpdater.set(setLocalMap, composer, chipRowLocals);
            NodeUpdater.set(setCompositeHash, composer, chipRowHash);
            NodeUpdater.set(setModifier, composer, chipRowModifier);
            // The chips sit in their own replace group, and the remembered slots inside the loop
            // follow the order of RadioCatalog.models.
            composer.startReplaceGroup(2037986146);
            for (String model : (List<String>) RadioCatalog.models) {
                MutableState type = this.$radioConfigType$delegate;
                boolean selected = Intrinsics.areEqual(type.getValue(), model);
                // Every chip is disabled while the link is off, but the selected chip stays
                // marked.
                boolean chipEnabled = (Boolean) enabledState.getValue();
                // Every chip has weight 1 with fill, so the models split the row equally after the
                // 2-unit gaps; 4 chips share the width minus 6 units.
                LayoutWeightElement chipWeight = new LayoutWeightElement(1.0f, true);
                // Keyed on both the state and the model string, since the handler captures both.
                boolean changed = composer.changed(type) | composer.changed(model);
                Object onSelect = composer.rememberedValue();
                if (changed || onSelect == empty) {
                    onSelect = (Function0<Unit>) () -> {
                        type.setValue(model);
                        return Unit.INSTANCE;
                    };
                    composer.updateRememberedValue(onSelect);
                }
                ChipKt.FilterChip(selected, (Function0) onSelect, (Function2) ComposableLambdaKt.rememberComposableLambda(132002191, true, RadioSettingsCardKt.chipLabel(model), composer, 54), chipWeight, chipEnabled, null, null, null, null, null, null, null, composer, 384, 0, 4064);
            }
            composer.endReplaceGroup();
            composer.endNode();
            SpacerKt.Spacer(SizeModifiers.height(modifier, 6.0f), composer, 0);
            // Example: enabled true and allowSplitMode false give false. The label is then dimmed
            // and the switch disabled, though it still shows the stored split value.
            boolean splitEnabled = (Boolean) enabledState.getValue() && this.$allowSplitMode;
            long splitColor;
            // Set in both branches because the paired-device title further down reads it for its
            // colour.
            CompositionLocal paletteKey;
            if (splitEnabled) {
                // The two colour branches have different replace-group keys, which keeps their
                // composition slots apart.
                composer.startReplaceGroup(1806491576);
                paletteKey = ColorSchemeKt.getLocalColorScheme();
                splitColor = ColorPalette.onSurface((ColorScheme) composer.consume(paletteKey));
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1806564612);
                paletteKey = ColorSchemeKt.getLocalColorScheme();
                // The inactive look is onSurface at 0.56 alpha.
                splitColor = ColorValue.withAlpha(0.56f, ColorPalette.onSurface((ColorScheme) composer.consume(paletteKey)));
                composer.endReplaceGroup();
            }
            Modifier splitRow = SizeKt.fillMaxWidth(modifier, 1.0f);
            MeasurePolicy splitRowPolicy = RowKt.rowMeasurePolicy(spaceBetween, centerVertically, composer, 54);
            int splitRowHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap splitRowLocals = composer.getCurrentCompositionLocalMap();
            Modifier splitRowModifier = ComposedModifierKt.materializeModifier(composer, splitRow);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, splitRowPolicy);
            NodeUpdater.set(setLocalMap, composer, splitRowLocals);
            NodeUpdater.set(setCompositeHash, composer, splitRowHash);
            NodeUpdater.set(setModifier, composer, splitRowModifier);
            String splitLabel = StringResources_androidKt.stringResource(R.string.settings_split_mode, composer, 0);
            FontWeight splitWeight = FontWeight.Companion.getBold();
            MaterialText.text(splitLabel, null, splitColor, 0L, splitWeight, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 262074);
            MutableState isSplitMode = this.$radioConfigIsSplitMode$delegate;
            boolean splitValue = (Boolean) isSplitMode.getValue();
            boolean splitChanged = composer.changed(isSplitMode);
            Object splitToggle = composer.rememberedValue();
            if (splitChanged || splitToggle == empty) {
                splitToggle = (Function1<Boolean, Unit>) on -> {
                    isSplitMode.setValue(on);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(splitToggle);
            }
            // splitEnabled goes in as the switch's enabled flag, so taps do nothing unless the
            // link is on and split mode is allowed.
            SwitchKt.Switch(splitValue, (Function1) splitToggle, null, null, splitEnabled, null, null, composer, 0, 108);
            // This closes the split row; the spacer, heading and button row that follow are
            // children of the column.
            composer.endNode();
            SpacerKt.Spacer(SizeModifiers.height(modifier, 6.0f), composer, 0);
            MaterialText.text("Radio devices", null, 0L, 0L, splitWeight, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572870, 0, 262078);
            Arrangement.HorizontalOrVertical buttonSpacing = SpacedArrangement.spacedBy(6.0f);
            Modifier buttonRow = SizeKt.fillMaxWidth(modifier, 1.0f);
            MeasurePolicy buttonRowPolicy = RowKt.rowMeasurePolicy(buttonSpacing, top, composer, 6);
            int buttonRowHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap buttonRowLocals = composer.getCurrentCompositionLocalMap();
            Modifier buttonRowModifier = ComposedModifierKt.materializeModifier(composer, buttonRow);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, buttonRowPolicy);
            NodeUpdater.set(setLocalMap, composer, buttonRowLocals);
            NodeUpdater.set(setCompositeHash, composer, buttonRowHash);
            NodeUpdater.set(setModifier, composer, buttonRowModifier);
            MutableState selectionTarget = this.$deviceSelectionTarget$delegate;
            boolean targetChanged = composer.changed(selectionTarget);
            Object selectTx = composer.rememberedValue();
            if (targetChanged || selectTx == empty) {
                // The TX picker always sets "tx", even when one radio is shared.
                selectTx = (Function0<Unit>) () -> {
                    selectionTarget.setValue("tx");
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(selectTx);
            }
            Function0 selectTxAction = (Function0) selectTx;
            boolean sameRadio = this.$sameRadio;
            String txLabel = sameRadio ? "Select Radio" : "Select TX";
            if (!(1.0f > 0.0)) {
                throw new IllegalArgumentException("invalid weight; must be greater than zero");
            }
            // Both buttons have weight 1 with fill and split the row equally after the 6-unit gap.
            ScreenParts.textButton(selectTxAction, new LayoutWeightElement(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), txLabel, composer, 0);
            // Keyed on sameRadio as well as the target, because the handler captures sameRadio.
            boolean rxChanged = composer.changed(sameRadio) | composer.changed(selectionTarget);
            Object selectRx = composer.rememberedValue();
            if (rxChanged || selectRx == empty) {
                selectRx = (Function0<Unit>) () -> {
                    // One radio does both: its RX is the TX pick.
                    if (!sameRadio) {
                        selectionTarget.setValue("rx");
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(selectRx);
            }
            Function0 selectRxAction = (Function0) selectRx;
            String rxLabel = sameRadio ? "RX = TX" : "Select RX";
            if (!(1.0f > 0.0)) {
                throw new IllegalArgumentException("invalid weight; must be greater than zero");
            }
            ScreenParts.textButton(selectRxAction, new LayoutWeightElement(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), rxLabel, composer, 0);
            composer.endNode();
            MutableState addressTx = this.$radioConfigAddressTx$delegate;
            // isBlank treats both empty and whitespace-only addresses as unset, and either hides
            // the TX line.
            boolean txBlank = StringsKt.isBlank((CharSequence) addressTx.getValue());
            MutableState nameTx = this.$radioConfigNameTx$delegate;
            if (!txBlank) {
                composer.startReplaceGroup(1808106521);
                Object txName = nameTx.getValue();
                Object txAddress = addressTx.getValue();
                // Shown as "TX: ", the name, an em dash and the address, at 13 sp.
                MaterialText.text("TX: " + txName + " \u2014 " + txAddress, null, 0L, TextUnitKt.getSp(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262126);
                composer.endReplaceGroup();
            } else {
                // An empty group with its own key keeps the group structure matched whether or not
                // the line is shown.
                composer.startReplaceGroup(1808200699);
                composer.endReplaceGroup();
            }
            MutableState addressRx = this.$radioConfigAddressRx$delegate;
            MutableState nameRx = this.$radioConfigNameRx$delegate;
            // With a shared radio and a TX address set, the RX line only says it matches TX and
            // ignores the RX slots; otherwise a non-blank RX address is shown. For example,
            // sameRadio true with a blank TX falls through to the RX-address check.
            if (sameRadio && !StringsKt.isBlank((CharSequence) addressTx.getValue())) {
                composer.startReplaceGroup(1808266419);
                MaterialText.text("RX: same as TX", null, 0L, TextUnitKt.getSp(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24582, 0, 262126);
                composer.endReplaceGroup();
            } else if (!StringsKt.isBlank((CharSequence) addressRx.getValue())) {
                composer.startReplaceGroup(1808378329);
                Object rxName = nameRx.getValue();
                Object rxAddress = addressRx.getValue();
                MaterialText.text("RX: " + rxName + " \u2014 " + rxAddress, null, 0L, TextUnitKt.getSp(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262126);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1808472507);
                composer.endReplaceGroup();
            }
            SpacerKt.Spacer(SizeModifiers.height(modifier, 6.0f), composer, 0);
            // Any non-blank target opens the device list.
            if (!StringsKt.isBlank((CharSequence) selectionTarget.getValue())) {
                composer.startReplaceGroup(1808643379);
                // The title colour reads the colour scheme through paletteKey, which both colour
                // branches above set.
                MaterialText.text(StringResources_androidKt.stringResource(R.string.settings_paired_devices, composer, 0), null, ColorPalette.primary((ColorScheme) composer.consume(paletteKey)), 0L, splitWeight, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 262074);
                SpacerKt.Spacer(SizeModifiers.height(modifier, 2.0f), composer, 0);
                List pairedDevices = this.$nearbyPairedDevices;
                if (pairedDevices.isEmpty()) {
                    composer.startReplaceGroup(1808923681);
                    MaterialText.text("No paired devices found. Pair your BT adapter in Android Bluetooth settings first.", null, 0L, TextUnitKt.getSp(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24582, 0, 262126);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1809187026);
                    for (Pair device : (List<Pair>) pairedDevices) {
                        String deviceName = (String) device.getFirst();
                        String deviceAddress = (String) device.getSecond();
                        Modifier deviceRow = SizeKt.fillMaxWidth(modifier, 1.0f);
                        // The key list covers every value the handler captures, so a new state
                        // object or device entry rebuilds that row's handler.
                        boolean changed = composer.changed(selectionTarget) | composer.changed(addressTx) | composer.changed(deviceAddress) | composer.changed(nameTx) | composer.changed(deviceName) | composer.changed(sameRadio) | composer.changed(addressRx) | composer.changed(nameRx);
                        Object onDeviceSelect = composer.rememberedValue();
                        if (changed || onDeviceSelect == empty) {
                            onDeviceSelect = (Function0<Unit>) () -> {
                                // The pick fills the target's slots (both with one radio) and
                                // closes the list.
                                boolean tx = "tx".equals(selectionTarget.getValue());
                                // Trace: target "tx" with sameRadio true fills TX and RX; target
                                // "tx" with sameRadio false fills only TX; target "rx" fills only
                                // RX.
                                if (tx) {
                                    addressTx.setValue(deviceAddress);
                                    nameTx.setValue(deviceName);
                                }
                                if (!tx || sameRadio) {
                                    addressRx.setValue(deviceAddress);
                                    nameRx.setValue(deviceName);
                                }
                                // Blanking the target hides the list on the next recomposition.
                                selectionTarget.setValue("");
                                return Unit.INSTANCE;
                            };
                            composer.updateRememberedValue(onDeviceSelect);
                        }
                        Surfaces.surface(PaddingModifiers.padding(ClickModifiers.clickable(deviceRow, (Function0) onDeviceSelect), 0.0f, 4.0f), (Function2) ComposableLambdaKt.rememberComposableLambda(965492082, true, RadioSettingsCardKt.deviceRow(deviceName, deviceAddress), composer, 54), composer, 0);
                    }
                    composer.endReplaceGroup();
                }
                SpacerKt.Spacer(SizeModifiers.height(modifier, 6.0f), composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1810742203);
                composer.endReplaceGroup();
            }
            // Heading for the baud-rate flow row that follows.
            MaterialText.text("Baud Rate:", null, 0L, 0L, FontWeight.Companion.getBold(), 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572870, 0, 262078);
            Arrangement.HorizontalOrVertical baudSpacing = SpacedArrangement.spacedBy(2.0f);
            // Flow row content is built from $baudRates, $callbacks and the shared enabled
            // state.
            FlowLayoutKt.FlowRow(SizeKt.fillMaxWidth(modifier, 1.0f), baudSpacing, null, null, 6, 0, (Function3) ComposableLambdaKt.rememberComposableLambda(324465954, true, new ScreenContentLambda(this.$baudRates, this.$callbacks, enabledState, (byte) 5), composer, 54), composer, 1597494, 44);
            SpacerKt.Spacer(SizeModifiers.height(modifier, 6.0f), composer, 0);
            // This closes the outer column; everything after the button row was a direct child of
            // it.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
