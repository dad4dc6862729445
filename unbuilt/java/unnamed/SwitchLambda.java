// Out of the build: the bodies of SwitchLambda other than kinds 12 (the CSV row) and 23 (the map
// overlays), which are in src/main/java/unnamed/SwitchLambda.java. Kinds 24 and 28 are app bodies
// that wait for their screens; the others are library bodies that no app code reaches.
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixrera.look4sat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Callback whose behaviour is chosen by {@code kind}; {@code first} and {@code second} are the captured values.
 */
public final class SwitchLambda implements Listener
{
    /**
     * Captured value whose expected type depends on kind, read with a cast inside each branch of
     * invoke.
     */
    public final Object first;
    /**
     * Second captured value, cast by each branch to the type that branch needs; kind 19 passes it
     * on uncast.
     */
    public final Object second;
    /**
     * Selects the branch of invoke; the switch compares this byte directly, so only values 0 to 28
     * can reach a numbered case.
     */
    public final byte kind;

    /**
     * The constructor stores the three values without checks, so a wrong pairing of kind and
     * captured types only shows up as a ClassCastException on the first invoke.
     */
    public SwitchLambda(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Each kind expects fixed types for first, second and arg; a mismatch throws
     * ClassCastException. Most branches return the shared s63.a value.
     */
    @Override
    public final Object invoke(Object arg) {
        // Kinds 0 to 28 have their own branch; any other kind runs the default branch.
        switch(this.kind) {
            case 0: {
                Registry registry = (Registry) this.first;
                // The same registry call as kind 14, but with the captured client holder as the
                // key.
                DelegateHolder clientId = (DelegateHolder) this.second;
                Throwable cause = (Throwable) arg;
                // The cause is not inspected, so the registration is removed whether the owner
                // ended normally, failed or passed null.
                registry.unregister(clientId);
                return s63.a;
            }
            case 1: {
                ScrollNode node = (ScrollNode) this.first;
                AnimateScope animateScope = (AnimateScope) this.second;
                // Arg is a PackedVector whose long holds two float bit patterns, the horizontal
                // component in the high 32 bits and the vertical one in the low 32 bits.
                long packed = ((PackedVector) arg).packed;
                long velocity;
                // The velocity is negated before the axis is picked, so a reversed node flings the
                // other way along the same axis.
                if (node.isReversed()) {
                    velocity = VectorMath.scale(-1.0F, packed);
                } else {
                    velocity = VectorMath.scale(1.0F, packed);
                }
                // pick the component of the packed velocity that lies along the scroll axis
                long flingAnimation;
                if (node.orientation == Axis.Vertical) {
                    // The mask keeps the low 32 bits. For a packed value of 0x3F800000_40000000 a
                    // vertical node keeps 0x40000000, read as 2.0F, while a horizontal node shifts
                    // down 0x3F800000, read as 1.0F.
                    flingAnimation = velocity & 0xffffffffL;
                } else {
                    // The shift and int cast keep only the high 32 bits, which are then read back
                    // as a float.
                    flingAnimation = velocity >> 32;
                }
                // The chosen float goes through scroller.adjust first, and its result, not the raw
                // velocity, is the target handed to animateTo.
                AnimateScope.animateTo(animateScope, node.scroller.adjust(Float.intBitsToFloat((int) flingAnimation)));
                return s63.a;
            }
            case 2: {
                Binding binding = (Binding) this.first;
                BindScope bindScope = (BindScope) this.second;
                TaskScope launchScope = (TaskScope) arg;
                // The launch scope in arg is not used; every invoke builds a new action over the
                // captured bind scope and a new BoundHandle.
                ScopeAction action = new ScopeAction(bindScope, (byte) 1);
                return new BoundHandle(binding, action);
            }
            case 3: {
                PopupLayout popup = (PopupLayout) this.first;
                PositionProvider surfacePositionProvider = (PositionProvider) this.second;
                DisposeScope disposeScope = (DisposeScope) arg;
                // The provider is set before updatePosition, so the position update already uses
                // the new provider.
                popup.setPositionProvider(surfacePositionProvider);
                popup.updatePosition();
                // The returned NoOpEffect is the dispose result, so disposing this effect undoes
                // nothing set here.
                return new NoOpEffect((byte) 0);
            }
            case 4: {
                ViewportAnimator animator = (ViewportAnimator) this.first;
                Viewport targetViewport = (Viewport) this.second;
                // Order matters: arg is combined with the target, not the target with arg.
                animator.setViewport(((Viewport) arg).combine(targetViewport));
                return s63.a;
            }
            case 5: {
                UpdateTarget target = (UpdateTarget) this.first;
                LifecycleWatcher lifecycleObserver = (LifecycleWatcher) this.second;
                // The effect scope in arg is not used; only the captured target and observer are
                // touched.
                EffectScope effectScope = (EffectScope) arg;
                // The task is cancelled and then cleared, so a later run does not cancel it again.
                Task pending = target.pendingTask;
                if (pending != null) {
                    pending.cancel();
                }

                target.pendingTask = null;
                // The continuation is resumed at most once, because it is cleared right after
                // resuming.
                Resumable continuation = lifecycleObserver.continuation;
                if (continuation != null) {
                    continuation.resume(s63.a);
                }

                lifecycleObserver.continuation = null;
                return s63.a;
            }
            case 6: {
                TaskScope scope = (TaskScope) this.first;
                RefreshState pullToRefreshState = (RefreshState) this.second;
                RefreshEvent event = (RefreshEvent) arg;
                // Every refresh event launches a new task in the captured scope.
                Launcher.launch(scope, null, new RefreshTask(event, pullToRefreshState, null, (byte) 5), 3);
                return s63.a;
            }
            case 7: {
                ShapePath focusPath = (ShapePath) this.first;
                DragState dragState = (DragState) this.second;
                DrawTarget target = (DrawTarget) arg;
                // The focus path is drawn inside the current drag bounds, read at draw time, so
                // the drawing follows the drag as the bounds change.
                DrawTarget.drawPathDefault(target, focusPath, dragState.bounds, 4);
                return s63.a;
            }
            case 8: {
                // Unlike kind 9, the text layout is captured directly, so a later change to the
                // label's layout is not seen here.
                TextLayout popUpLabelSize = (TextLayout) this.first;
                FillStyle centeredHighlightData = (FillStyle) this.second;
                ContentDrawer drawer = (ContentDrawer) arg;
                // Content is drawn first so the highlight layout lands on top of it.
                drawer.drawContent();
                DrawUtils.drawLayout(drawer, popUpLabelSize, centeredHighlightData, 0.0F, null, null, 0, 60);
                return s63.a;
            }
            case 9: {
                LabelHolder popUpLabel = (LabelHolder) this.first;
                FillStyle centeredHighlightData = (FillStyle) this.second;
                ContentDrawer drawer = (ContentDrawer) arg;
                drawer.drawContent();
                // The layout is read from the label holder on every draw, so it always uses the
                // holder's current layout.
                DrawUtils.drawLayout(drawer, popUpLabel.layout, centeredHighlightData, 0.0F, null, null, 0, 60);
                return s63.a;
            }
            case 10: {
                FlowJobHolder sharedFlowCollectJob = (FlowJobHolder) this.first;
                FlowObserver observer = (FlowObserver) this.second;
                Throwable cause = (Throwable) arg;
                // The cause is ignored; the observer is detached from the shared job whenever this
                // completion callback runs.
                sharedFlowCollectJob.job.detach(observer);
                return s63.a;
            }
            case 11: {
                HighlightState state = (HighlightState) this.first;
                FillStyle centeredHighlightData = (FillStyle) this.second;
                ContentDrawer drawer = (ContentDrawer) arg;
                drawer.drawContent();
                // The highlight is filled only while either flag is true; a null value would fail
                // on unboxing.
                if ((Boolean) state.firstActive.getValue() || (Boolean) state.secondActive.getValue()) {
                    // Only the highlight fill depends on the flags; the content above is drawn on
                    // every call.
                    DrawUtils.fillRect(drawer, centeredHighlightData, 0L, 0L, 0.0F, null, null, 0, 126);
                }

                return s63.a;
            }
            case 13: {
                AppInitializer registry = (AppInitializer) this.first;
                LinkedHashMap settingsCache = (LinkedHashMap) this.second;
                // The factory is looked up by arg's class kind; an entry that is not an
                // EntryFactory counts as no factory.
                Object factoryEntry = ((LinkedHashMap) registry.auxiliary).get(TypeRegistry.kindOf(arg.getClass()));
                EntryFactory factory;
                if (factoryEntry instanceof EntryFactory) {
                    // The factory supplies three things below: the settings provider, the value
                    // provider and the options.
                    factory = (EntryFactory) factoryEntry;
                } else {
                    factory = null;
                }

                ((LinkedHashMap) registry.context).get(arg);
                Object cached = settingsCache.get(arg);
                // Settings are computed once per arg. A missing factory or a null result is cached
                // as BlankMap.INSTANCE, so the provider is never asked again for that arg.
                if (cached == null) {
                    if (factory == null || (cached = (Map) factory.settingsProvider.invoke(arg)) == null) {
                        cached = BlankMap.INSTANCE;
                    }

                    settingsCache.put(arg, cached);
                }

                Map settings = (Map) cached;
                ConfigEntry entry;
                if (factory != null) {
                    // The value provider runs on every invoke, while the settings come from the
                    // cache. A first call for arg A with no factory caches BlankMap.INSTANCE and
                    // returns the store's entry, and later calls for A reuse that blank map
                    // without asking a provider.
                    entry = new ConfigEntry(arg, factory.valueProvider.invoke(arg), settings, factory.options);
                } else {
                    // Without a factory, the whole entry comes from the registry's store listener
                    // instead.
                    entry = (ConfigEntry) ((Listener) registry.store).invoke(arg);
                }

                return entry;
            }
            case 14: {
                Registry registry = (Registry) this.first;
                OutputChannel channelOut = (OutputChannel) this.second;
                Throwable cause = (Throwable) arg;
                // The cause is ignored, so the output channel is unregistered on any completion,
                // as in kind 0.
                registry.unregister(channelOut);
                return s63.a;
            }
            case 15: {
                ShutterController controller = (ShutterController) this.first;
                ShutterRunnable shutterRunnable = (ShutterRunnable) this.second;
                Throwable cause = (Throwable) arg;
                // Once the owner completes, the pending shutter runnable is removed so it cannot
                // fire afterwards.
                controller.handler.removeCallbacks(shutterRunnable);
                return s63.a;
            }
            case 16: {
                AnimationController controller = (AnimationController) this.first;
                AnimationSpecEntry animationSpec = (AnimationSpecEntry) this.second;
                // The dispose scope is only the receiver of this effect; nothing is read from it.
                DisposeScope disposeScope = (DisposeScope) arg;
                // The spec is added and running is set before the dispose action is handed back;
                // that action receives the same controller and spec.
                controller.specs.add(animationSpec);
                controller.running.setValue(Boolean.TRUE);
                // Each invoke adds the spec once more and sets running to true, so the list grows
                // by one spec per invoke.
                return new DisposeAction(controller, animationSpec, (byte) 0);
            }
            case 17: {
                SpanLayout spanLayout = (SpanLayout) this.first;
                SuccinctFingerprintTries lineProvider = (SuccinctFingerprintTries) this.second;
                // Item indices start at the line's firstIndex and rise by one per span, while
                // start sums the span widths. Spans 2, 1, 3 from firstIndex 10 give items 10, 11,
                // 12 at starts 0, 2, 3.
                LineInfo info = spanLayout.lineInfo((Integer) arg);
                int itemIndex = info.firstIndex;
                List spans = (List) info.spans;
                // The list is sized to the number of spans, since exactly one IndexedItem is added
                // per span.
                ArrayList childIndices = new ArrayList<>(spans.size());
                int count = spans.size();
                int start = 0;
                for (int index = 0; index < count; index++) {
                    // The span field is narrowed to int before it is used as both width and start
                    // offset.
                    int span = (int) ((SpanSize) spans.get(index)).span;
                    Integer boxedIndex = itemIndex;
                    // The constraints depend on the start column and the width, so the same span
                    // width gives different constraints at different columns.
                    long constraints = lineProvider.constraintsFor(start, span);
                    childIndices.add(new IndexedItem(boxedIndex, new PackedConstraints(constraints)));
                    itemIndex++;
                    start += span;
                }

                return childIndices;
            }
            case 18: {
                SuccinctFingerprintTries lineProvider = (SuccinctFingerprintTries) this.first;
                LineMeasurer measurer = (LineMeasurer) this.second;
                int lineIndex = (Integer) arg;
                SpanLayout spanLayout = (SpanLayout) lineProvider.spanProvider;
                int spanCount = spanLayout.spanCount;
                // Arg is used as the item index here, and its span is looked up from the span
                // layout held by the line provider.
                int span = spanLayout.spanOf(lineIndex);
                // A single item is measured from column 0 across its whole span.
                return measurer.measure(lineIndex, lineProvider.constraintsFor(0, span), 0, span, measurer.spacing);
            }
            case 19: {
                AnalyticsSession session = (AnalyticsSession) this.first;
                DisposeScope disposeScope = (DisposeScope) arg;
                // The captured value is registered uncast, so any type accepted by the listener
                // registry works here.
                session.listeners.register(this.second);
                // The dispose action gets the same session and listener, so it can undo this
                // registration.
                return new DisposeAction(session, this.second, (byte) 1);
            }
            case 20: {
                AnalyticsSource analytics = (AnalyticsSource) this.first;
                AnalyticsClient analyticsClient = (AnalyticsClient) this.second;
                Map properties = (Map) arg;
                // A new session is built on every invoke, with arg as its property map.
                return (new AnalyticsSession(analytics, properties, analyticsClient));
            }
            case 21: {
                CallbackRegistry callbacks = (CallbackRegistry) this.first;
                BackPressDispatcher onBackPressedDispatcher = (BackPressDispatcher) this.second;
                DisposeScope disposeScope = (DisposeScope) arg;
                // A new BackCallback is made on every invoke, and the dispose action gets that
                // same instance.
                BackCallback callback = new BackCallback(onBackPressedDispatcher, (byte) 0);
                callbacks.addCallback(callback);
                return new BackDisposeAction(callbacks, callback, onBackPressedDispatcher, (byte) 1);
            }
            case 22: {
                CallbackRegistry callbacks = (CallbackRegistry) this.first;
                BackPressCallback onBackPressedCallback = (BackPressCallback) this.second;
                DisposeScope disposeScope = (DisposeScope) arg;
                // Unlike kind 21, the captured callback itself is added, so repeated invokes add
                // the same instance again.
                callbacks.addCallback(onBackPressedCallback);
                // The dispose action is built from the same registry and callback that were just
                // paired here.
                return new DisposeAction(callbacks, onBackPressedCallback, (byte) 2);
            }
            case 24: {
                ArrowIndicator indicator = (ArrowIndicator) this.first;
                AnimatedValue rotationDegrees = (AnimatedValue) this.second;
                LayerScope layer = (LayerScope) arg;
                // The width is read on every call, so a change of layout is picked up at the next
                // layer update.
                float arrowWidthPx = indicator.layout.width.value();
                // the layer height is kept in the low 32 bits of the packed size
                float height = Float.intBitsToFloat((int) (layer.size & 0xffffffffL));
                // This is skipped while the width or height is NaN or the height is zero, since
                // the pivot divides by the height.
                if (!Float.isNaN(arrowWidthPx) && !Float.isNaN(height) && height != 0.0F) {
                    // The rotation is the current animated value on each layer update, so the
                    // offsets track the animation frame by frame.
                    float rotation = ((Number) rotationDegrees.current()).floatValue();
                    // Both offsets are worked out from the same rotation value for the same layer.
                    layer.setOffsetX(RotationMath.offsetX(layer, rotation));
                    layer.setOffsetY(RotationMath.offsetY(layer, rotation));
                    // The pivot's y fraction is (width + height) / height. For a width of 20 and a
                    // height of 40 that gives 1.5, below the bottom edge.
                    layer.setOrigin(PivotMath.pivot(0.5F, (arrowWidthPx + height) / height));
                }

                return s63.a;
            }
            case 25: {
                String tag = (String) this.first;
                ClickEvent event = (ClickEvent) this.second;
                SemanticsReceiver semantics = (SemanticsReceiver) arg;
                PropertyRef[] properties = SemanticsSetters.PROPERTIES;
                PropertyKey levelKey = SemanticsProps.level;
                PropertyRef property = SemanticsSetters.PROPERTIES[11];
                // The level is set as a boxed Float of 1.0 before the tag and the click action.
                semantics.set(levelKey, Float.valueOf(1.0F));
                SemanticsSetters.setTag(semantics, tag);
                EventAction action = new EventAction(event, (byte) 1);
                // The click action has a null label and wraps an EventAction over the captured
                // event, so each invoke installs a new action object.
                semantics.set(ActionKeys.onClick, new LabeledAction(null, action));
                return s63.a;
            }
            case 26: {
                Replacements replacements = (Replacements) this.first;
                Substitution substitution = (Substitution) this.second;
                // Arg is appended together with the captured substitution.
                replacements.entries.add(new Replacement(arg, substitution));
                return s63.a;
            }
            case 27: {
                FocusIndicator indicator = (FocusIndicator) this.first;
                ShapePath focusIndicatorPath = (ShapePath) this.second;
                DrawTarget target = (DrawTarget) arg;
                // Both radii are read from the indicator on every draw and converted to pixels by
                // the target.
                boolean rounded = indicator.rounded;
                float radiusX = indicator.radiusX;
                // Rounded indicators are stroked and the others are filled, both using the radii
                // converted to pixels.
                if (rounded) {
                    DrawTarget.strokePath(target, focusIndicatorPath, target.toPx(radiusX), target.toPx(indicator.radiusY));
                } else {
                    target.fillPath(focusIndicatorPath, target.toPx(radiusX), target.toPx(indicator.radiusY), 0.0F);
                }

                return s63.a;
            }
            case 28: {
                cj0 requestPermissions = (cj0) this.first;
                AppInitializer initializer = (AppInitializer) this.second;
                // The permission value from arg and the initializer's current state are read at
                // the moment of the call and passed together.
                requestPermissions.g(((PermissionRequest) arg).value, initializer.state().current);
                return s63.a;
            }
            // Kinds 12 and 23 have no case in this switch, so they reach this branch like any kind
            // above 28, and here first must be a LazyState and second an ArrayList.
            default: {
                LazyState state = (LazyState) this.first;
                ArrayList items = (ArrayList) this.second;
                DrawTarget target = (DrawTarget) arg;
                // A new ForEachAction over the captured items, with mode byte 2, is built on every
                // draw.
                Listener onEach = new ForEachAction(items, (byte) 2);
                // The drawing flag is true only while onEach runs on the target.
                target.drawing = true;
                onEach.invoke(target);
                // The flag is reset right after onEach returns; if onEach throws, it stays true.
                target.drawing = false;
                state.getValue();
                return s63.a;
            }
        }
    }
}
