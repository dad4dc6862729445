package unnamed;

import com.ixrera.look4sat.R;

import java.util.List;

/**
 * Settings block for the radio link: enable switch, model chips, split-mode switch, TX/RX picker
 * buttons, paired-device list and the baud-rate flow row. Every value shown or edited lives in the
 * MutableValueState delegates passed in; this class only reads them and hands them to handlers.
 */
public final class RadioSettingsContent implements SuspendFunction2 {
    public final boolean $allowSplitMode;
    public final SettingsCallbacks $callbacks;
    public final List $devicesList;
    public final List $nearbyPairedDevices;
    public final MutableValueState $radioConfigAddressRx$delegate;
    public final MutableValueState $radioConfigAddressTx$delegate;
    public final MutableValueState $deviceSelectionTarget$delegate;
    public final MutableValueState $radioConfigIsEnabled$delegate;
    public final MutableValueState $radioConfigIsSplitMode$delegate;
    public final MutableValueState $radioConfigNameRx$delegate;
    public final MutableValueState $radioConfigNameTx$delegate;
    public final MutableValueState $radioConfigType$delegate;
    public final boolean $sameRadio;

    /**
     * Parameter order differs from the field declaration order, so callers must follow this order:
     * isEnabled first and callbacks last.
     */
    public RadioSettingsContent(MutableValueState isEnabled, boolean allowSplitMode, MutableValueState addressTx, MutableValueState nameTx, boolean sameRadio, MutableValueState addressRx, MutableValueState nameRx, MutableValueState selectionTarget, List nearbyPairedDevices, MutableValueState type, MutableValueState isSplitMode, List devicesList, SettingsCallbacks callbacks) {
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
        this.$devicesList = devicesList;
        this.$callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PropertySetter setModifier = UiDefaults.setModifier;
        PropertySetter setCompositeHash = UiDefaults.setCompositeHash;
        PropertySetter setLocalMap = UiDefaults.setLocalMap;
        PropertySetter setMeasurePolicy = UiDefaults.setMeasurePolicy;
        UiComposer composer = (UiComposer) obj;
        int intValue = (Integer) obj2;
        RowAlignment top = UiDefaults.top;
        RowAlignment centerVertically = UiDefaults.centerVertically;
        SharedConstant spaceBetween = Arrangements.spaceBetween;
        // Runs unless the composer may skip; the second argument is false only when the low two
        // flag bits are exactly 2 (for example 6 & 3 = 2).
        if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
            BaseModifier modifier = BaseModifier.INSTANCE;
            UiModifier padded = PaddingModifiers.padding(modifier, 12.0f, 0.0f, 2);
            // Every layout node below follows the same order: build the policy, hash, locals and
            // materialized modifier, then start a reusable node, create it when inserting or reuse
            // it otherwise, then set policy, locals, hash and modifier. Each startReusableNode is
            // closed by a later endGroup(true).
            ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.top, UiDefaults.start, composer, 0);
            int columnHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocals = composer.currentLocalMap();
            UiModifier columnModifier = ModifierMaterializer.materialize(composer, padded);
            composer.startReusableNode();
            boolean inserting = composer.inserting;
            NodeConstructor nodeConstructor = NodeFactory.nodeConstructor;
            if (inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocals);
            Helpers.applyCompositeHash(columnHash, composer, setCompositeHash, composer);
            NodeUpdater.set(setModifier, composer, columnModifier);
            UiModifier switchRow = SizeModifiers.fillMaxWidth(modifier, 1.0f);
            RowPolicy switchRowPolicy = RowLayouts.rowMeasurePolicy(spaceBetween, centerVertically, composer, 54);
            int switchRowHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap switchRowLocals = composer.currentLocalMap();
            UiModifier switchRowModifier = ModifierMaterializer.materialize(composer, switchRow);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, switchRowPolicy);
            NodeUpdater.set(setLocalMap, composer, switchRowLocals);
            Helpers.applyCompositeHash(switchRowHash, composer, setCompositeHash, composer);
            NodeUpdater.set(setModifier, composer, switchRowModifier);
            TextComponents.text(StringResources.stringResource(R.string.rc_enable_switch, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            MutableValueState isEnabled = this.$radioConfigIsEnabled$delegate;
            boolean enabledValue = (Boolean) isEnabled.getValue();
            boolean enabledChanged = composer.changed(isEnabled);
            Object enabledToggle = composer.rememberedValue();
            SharedConstant empty = ComposerConstants.EMPTY;
            // The toggle is rebuilt only when the state object changes or the slot is still empty;
            // otherwise the remembered instance is passed again.
            if (enabledChanged || enabledToggle == empty) {
                enabledToggle = new StateSetterLambda(isEnabled, (byte) 26);
                composer.updateRememberedValue(enabledToggle);
            }
            Switches.switchControl(enabledValue, (Listener) enabledToggle, null, false, null, composer, 0, 124);
            composer.endGroup(true);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 6.0f));
            String modelLabel = StringResources.stringResource(R.string.rc_radio_model, composer);
            TextWeight emphasized = TextWeight.emphasized;
            long primary = ((ColorPalette) composer.consume(PaletteLocals.localPalette)).primary;
            // Second reference to the enabled state; the chip loop, the split check and the
            // baud-rate row all read it through this name.
            ValueState enabledState = isEnabled;
            TextComponents.text(modelLabel, null, primary, 0L, emphasized, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 262074);
            SpacedArrangement chipSpacing = new SpacedArrangement(2.0f, true, new AlignLambda((byte) 0));
            UiModifier chipRow = SizeModifiers.fillMaxWidth(modifier, 1.0f);
            RowPolicy chipRowPolicy = RowLayouts.rowMeasurePolicy(chipSpacing, top, composer, 6);
            int chipRowHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap chipRowLocals = composer.currentLocalMap();
            UiModifier chipRowModifier = ModifierMaterializer.materialize(composer, chipRow);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, chipRowPolicy);
            NodeUpdater.set(setLocalMap, composer, chipRowLocals);
            Helpers.applyCompositeHash(chipRowHash, composer, setCompositeHash, composer);
            NodeUpdater.set(setModifier, composer, chipRowModifier);
            // The whole model loop sits in one replace group, and each model takes its own
            // remembered slot in list order.
            composer.startReplaceGroup(2037986146);
            for (String model : (List<String>) RadioCatalog.models) {
                ValueState type = this.$radioConfigType$delegate;
                boolean selected = Checks.areEqual(type.getValue(), model);
                // While radio control is off, chips stay visible but are disabled.
                boolean chipEnabled = (Boolean) enabledState.getValue();
                WeightModifier chipWeight = new WeightModifier(1.0f, true);
                boolean changed = composer.changed(type) | composer.changed(model);
                Object onSelect = composer.rememberedValue();
                // Rebuilt when either the type state or this model string changes.
                if (changed || onSelect == empty) {
                    onSelect = new SelectionLambda(type, model, (byte) 10);
                    composer.updateRememberedValue(onSelect);
                }
                Chips.chip(selected, (Action) onSelect, ComposableLambdas.remember(132002191, new LabelLambda(model, (byte) 1), composer), chipWeight, chipEnabled, null, null, null, null, composer, 384, 4064);
            }
            composer.endGroup(false);
            composer.endGroup(true);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 6.0f));
            // Split mode is editable only when radio control is on and split mode is allowed.
            // Otherwise the label uses onSurface at 0.56 alpha and the switch below is disabled.
            boolean splitEnabled = (Boolean) enabledState.getValue() && this.$allowSplitMode;
            long splitColor;
            LocalKey paletteKey;
            // Each colour branch uses its own replace-group key. Both branches leave paletteKey
            // pointing at the same palette local, which the paired-devices header reuses later.
            if (splitEnabled) {
                composer.startReplaceGroup(1806491576);
                paletteKey = PaletteLocals.localPalette;
                splitColor = ((ColorPalette) composer.consume(paletteKey)).onSurface;
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(1806564612);
                paletteKey = PaletteLocals.localPalette;
                splitColor = ColorValue.withAlpha(0.56f, ((ColorPalette) composer.consume(paletteKey)).onSurface);
                composer.endGroup(false);
            }
            UiModifier splitRow = SizeModifiers.fillMaxWidth(modifier, 1.0f);
            RowPolicy splitRowPolicy = RowLayouts.rowMeasurePolicy(spaceBetween, centerVertically, composer, 54);
            int splitRowHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap splitRowLocals = composer.currentLocalMap();
            UiModifier splitRowModifier = ModifierMaterializer.materialize(composer, splitRow);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, splitRowPolicy);
            NodeUpdater.set(setLocalMap, composer, splitRowLocals);
            Helpers.applyCompositeHash(splitRowHash, composer, setCompositeHash, composer);
            NodeUpdater.set(setModifier, composer, splitRowModifier);
            String splitLabel = StringResources.stringResource(R.string.settings_split_mode, composer);
            TextWeight splitWeight = TextWeight.emphasized;
            TextComponents.text(splitLabel, null, splitColor, 0L, splitWeight, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 262074);
            MutableValueState isSplitMode = this.$radioConfigIsSplitMode$delegate;
            boolean splitValue = (Boolean) isSplitMode.getValue();
            boolean splitChanged = composer.changed(isSplitMode);
            Object splitToggle = composer.rememberedValue();
            if (splitChanged || splitToggle == empty) {
                splitToggle = new StateSetterLambda(isSplitMode, (byte) 27);
                composer.updateRememberedValue(splitToggle);
            }
            Switches.switchControl(splitValue, (Listener) splitToggle, null, splitEnabled, null, composer, 0, 108);
            composer.endGroup(true);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 6.0f));
            TextComponents.text("Radio devices", null, 0L, 0L, splitWeight, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572870, 0, 262078);
            SpacedArrangement buttonSpacing = new SpacedArrangement(6.0f, true, new AlignLambda((byte) 0));
            UiModifier buttonRow = SizeModifiers.fillMaxWidth(modifier, 1.0f);
            RowPolicy buttonRowPolicy = RowLayouts.rowMeasurePolicy(buttonSpacing, top, composer, 6);
            int buttonRowHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap buttonRowLocals = composer.currentLocalMap();
            UiModifier buttonRowModifier = ModifierMaterializer.materialize(composer, buttonRow);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, buttonRowPolicy);
            NodeUpdater.set(setLocalMap, composer, buttonRowLocals);
            Helpers.applyCompositeHash(buttonRowHash, composer, setCompositeHash, composer);
            NodeUpdater.set(setModifier, composer, buttonRowModifier);
            MutableValueState selectionTarget = this.$deviceSelectionTarget$delegate;
            boolean targetChanged = composer.changed(selectionTarget);
            Object selectTx = composer.rememberedValue();
            if (targetChanged || selectTx == empty) {
                selectTx = new StateClickLambda(selectionTarget, (byte) 8);
                composer.updateRememberedValue(selectTx);
            }
            Action selectTxAction = (Action) selectTx;
            boolean sameRadio = this.$sameRadio;
            // With sameRadio, the first button picks the single radio and the second is labelled
            // "RX = TX".
            String txLabel = sameRadio ? "Select Radio" : "Select TX";
            if (!(1.0f > 0.0)) {
                Preconditions.illegalArgument("invalid weight; must be greater than zero");
            }
            ScreenParts.textButton(0, 0, selectTxAction, composer, new WeightModifier(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), txLabel);
            // The RX handler also captures sameRadio, so it is rebuilt when that flag flips.
            boolean rxChanged = composer.changedFlag(sameRadio) | composer.changed(selectionTarget);
            Object selectRx = composer.rememberedValue();
            if (rxChanged || selectRx == empty) {
                selectRx = new FlagStateLambda(sameRadio, selectionTarget, (byte) 4);
                composer.updateRememberedValue(selectRx);
            }
            Action selectRxAction = (Action) selectRx;
            String rxLabel = sameRadio ? "RX = TX" : "Select RX";
            if (!(1.0f > 0.0)) {
                Preconditions.illegalArgument("invalid weight; must be greater than zero");
            }
            ScreenParts.textButton(0, 0, selectRxAction, composer, new WeightModifier(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0f, true), rxLabel);
            composer.endGroup(true);
            MutableValueState addressTx = this.$radioConfigAddressTx$delegate;
            boolean txBlank = StringChecks.isBlank((CharSequence) addressTx.getValue());
            MutableValueState nameTx = this.$radioConfigNameTx$delegate;
            // The TX line appears only when a non-blank TX address is stored. The else branch
            // opens and closes its own empty group under a different key.
            if (!txBlank) {
                composer.startReplaceGroup(1808106521);
                Object txName = nameTx.getValue();
                Object txAddress = addressTx.getValue();
                TextComponents.text("TX: " + txName + " \u2014 " + txAddress, null, 0L, CommonComponents.sp(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262126);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(1808200699);
                composer.endGroup(false);
            }
            MutableValueState addressRx = this.$radioConfigAddressRx$delegate;
            MutableValueState nameRx = this.$radioConfigNameRx$delegate;
            // RX line order of precedence: with sameRadio and a non-blank TX address, show "same
            // as TX". Otherwise show the RX name and address if the RX address is non-blank, or
            // nothing. With sameRadio but a blank TX address, a stored RX address is still shown.
            if (sameRadio && !StringChecks.isBlank((CharSequence) addressTx.getValue())) {
                composer.startReplaceGroup(1808266419);
                TextComponents.text("RX: same as TX", null, 0L, CommonComponents.sp(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24582, 0, 262126);
                composer.endGroup(false);
            } else if (!StringChecks.isBlank((CharSequence) addressRx.getValue())) {
                composer.startReplaceGroup(1808378329);
                Object rxName = nameRx.getValue();
                Object rxAddress = addressRx.getValue();
                TextComponents.text("RX: " + rxName + " \u2014 " + rxAddress, null, 0L, CommonComponents.sp(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262126);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(1808472507);
                composer.endGroup(false);
            }
            Spacers.spacer(composer, SizeModifiers.height(modifier, 6.0f));
            // The paired-device section appears only while the selection target holds non-blank
            // text.
            if (!StringChecks.isBlank((CharSequence) selectionTarget.getValue())) {
                composer.startReplaceGroup(1808643379);
                TextComponents.text(StringResources.stringResource(R.string.settings_paired_devices, composer), null, ((ColorPalette) composer.consume(paletteKey)).primary, 0L, splitWeight, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 262074);
                Spacers.spacer(composer, SizeModifiers.height(modifier, 2.0f));
                List pairedDevices = this.$nearbyPairedDevices;
                // An empty paired list shows a hint text instead of any cards.
                if (pairedDevices.isEmpty()) {
                    composer.startReplaceGroup(1808923681);
                    TextComponents.text("No paired devices found. Pair your BT adapter in Android Bluetooth settings first.", null, 0L, CommonComponents.sp(13), null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24582, 0, 262126);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(1809187026);
                    for (ValuePair device : (List<ValuePair>) pairedDevices) {
                        // Each pair is read as first = name and second = address; elements of any
                        // other type fail these casts.
                        String deviceName = (String) device.first;
                        String deviceAddress = (String) device.second;
                        UiModifier deviceRow = SizeModifiers.fillMaxWidth(modifier, 1.0f);
                        // The click handler captures all eight inputs, so a change to any one
                        // rebuilds it; otherwise the remembered instance is reused.
                        boolean changed = composer.changed(selectionTarget) | composer.changed(addressTx) | composer.changed(deviceAddress) | composer.changed(nameTx) | composer.changed(deviceName) | composer.changedFlag(sameRadio) | composer.changed(addressRx) | composer.changed(nameRx);
                        Object onDeviceSelect = composer.rememberedValue();
                        if (changed || onDeviceSelect == empty) {
                            onDeviceSelect = new DeviceSelectLambda(selectionTarget, addressTx, deviceAddress, nameTx, deviceName, sameRadio, addressRx, nameRx);
                            composer.updateRememberedValue(onDeviceSelect);
                        }
                        Surfaces.card(PaddingModifiers.padding(ClickModifiers.clickable(deviceRow, false, null, (Action) onDeviceSelect, 15), 0.0f, 4.0f, 1), null, 0L, 0L, 0.0f, 0.0f, ComposableLambdas.remember(965492082, new DeviceRowLambda(deviceName, deviceAddress), composer), composer, 12582912, 126);
                    }
                    composer.endGroup(false);
                }
                Spacers.spacer(composer, SizeModifiers.height(modifier, 6.0f));
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(1810742203);
                composer.endGroup(false);
            }
            TextComponents.text("Baud Rate:", null, 0L, 0L, TextWeight.emphasized, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1572870, 0, 262078);
            SpacedArrangement baudSpacing = new SpacedArrangement(2.0f, true, new AlignLambda((byte) 0));
            // Flow row content is built from $devicesList, $callbacks and the shared enabled
            // state.
            FlowLayouts.flowRow(SizeModifiers.fillMaxWidth(modifier, 1.0f), baudSpacing, null, null, 6, 0, ComposableLambdas.remember(324465954, new ListLambda(this.$devicesList, this.$callbacks, enabledState, (byte) 5), composer), composer, 1597494, 44);
            Spacers.spacer(composer, SizeModifiers.height(modifier, 6.0f));
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
