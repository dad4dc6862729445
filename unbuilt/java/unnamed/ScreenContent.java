/*
 * Composes a screen layout node and then its text handles. The node gets a ScreenMeasurePolicy
 * built from the stored navigator, back stack, theme and callbacks. Then handles are drawn, with
 * visibility decided by the back stack's handle state, its coordinates and enabled. A cursor
 * handle is added only in cursor mode when enabled is true. When the composer reports no work is
 * needed, the whole group is skipped and its earlier output is kept.
 */
package unnamed;

public final class ScreenContent implements SuspendFunction2 {
    public final FieldManager navigator;
    public final FieldState backStack;
    public final boolean enabled;
    public final ThemeSpec theme;
    public final ActionHandler handler;
    public final Listener onClick;
    public final StateModel state;
    public final ModifierChain modifier;
    public final ScopeContext scope;
    public final LifecycleRef lifecycle;
    public final int flags;

    public ScreenContent(FieldManager navigator, FieldState backStack, boolean enabled, ThemeSpec theme, ActionHandler handler, Listener onClick, StateModel state, ModifierChain modifier, ScopeContext scope, LifecycleRef lifecycle, int flags) {
        this.navigator = navigator;
        this.backStack = backStack;
        this.enabled = enabled;
        this.theme = theme;
        this.handler = handler;
        this.onClick = onClick;
        this.state = state;
        this.modifier = modifier;
        this.scope = scope;
        this.lifecycle = lifecycle;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeContext composer = (ComposeContext) obj;
        boolean z = true;
        // The first check passes bit 0 of the change mask. The second asks whether the low two
        // bits differ from 2.
        if (composer.shouldExecute(((Integer) obj2).intValue() & 1, (((Number) obj2).intValue() & 3) != 2)) {
            FieldState fieldState = this.backStack;
            ScreenMeasurePolicy measurePolicy = new ScreenMeasurePolicy(fieldState, this.navigator, this.theme, this.handler, this.onClick, this.state, this.modifier, this.scope, this.lifecycle, this.flags);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            PersistentLocalMap locals = composer.currentLocals();
            MaterializedModifier currentCompositionLocalMap = ModifierUtils.materialize(composer, ModifierRoot.INSTANCE);
            UiNodeDefaults.COMPANION.getClass();
            composer.startReusableNode();
            // A new node is created only while the composer is inserting; otherwise the existing
            // node is reused.
            if (composer.inserting) {
                composer.createNode(NodeConstructors.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            // Measure policy, locals and key hash are set before commit, and the modifier after
            // it. The node group is then closed.
            Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            Updater.set(NodeSetters.SET_LOCALS, composer, locals);
            Updater.set(NodeSetters.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
            Updater.commit(composer);
            Updater.set(NodeSetters.SET_MODIFIER, composer, currentCompositionLocalMap);
            composer.end(true);
            boolean z2 = this.enabled;
            // Handles are shown only when the handle state is not None, coordinates exist and are
            // attached, and enabled is true; otherwise z becomes false.
            if (fieldState.getHandleState() != HandleMode.None && fieldState.getCoordinates() != null) {
                NodeCoordinates c2 = fieldState.getCoordinates();
                c2.getClass();
                if (!c2.isAttached() || !z2) {
                    z = false;
                }
            } else {
                z = false;
            }
            SharedUtils.drawHandles(this.navigator, z, composer, 0);
            if (fieldState.getHandleState() == HandleMode.Cursor && z2) {
                // Each branch opens its own group with a different key, so the slot structure
                // stays consistent when cursor mode turns on or off.
                composer.startGroup(-713510518);
                SharedUtils.drawCursorHandle(this.navigator, composer, 0);
                composer.end(false);
            } else {
                composer.startGroup(-713433638);
                composer.end(false);
            }
        } else {
            // Skips to the end of the group, keeping what was composed before.
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
